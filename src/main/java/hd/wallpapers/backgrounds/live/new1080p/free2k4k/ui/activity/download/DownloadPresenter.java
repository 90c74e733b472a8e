/*
 * Sits between DownloadActivity and the permission helper. requestPermissionAndLoadData starts the
 * view's loaders at once when both read and write storage permissions are held. Otherwise it
 * requests them, starting the loaders on success or closing the activity on refusal.
 * loadDataFromSd scans the download folder with RxJava on an io thread and hands an ordered list
 * back to the view on the main thread.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.Manifest;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.UserOpenDetailWithNoPermissionEvent;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.permission.PermissionRequestListener;
import com.prisanex.wplibrary.utils.PhoneRomUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class DownloadPresenter implements DownloadContract.Presenter {

    private final DownloadActivity activity;
    private AmberPicDownload mPicDownload;
    private DownloadContract.BaseView mBaseView;
    private PermissionProxy mPermissionProxy;
    private WallPaperSharePreference sharePreference;

    @Inject
    public DownloadPresenter(DownloadContract.BaseView mBaseView, AmberPicDownload mPicDownload, PermissionProxy mPermissionProxy,WallPaperSharePreference sharePreference) {
        super();
        this.mBaseView = mBaseView;
        // The constructor expects the injected view to be a DownloadActivity; any other view type
        // throws ClassCastException here.
        activity = (DownloadActivity)this.mBaseView;
        this.mPicDownload = mPicDownload;
        this.mPermissionProxy = mPermissionProxy;
        this.sharePreference = sharePreference;
    }

    @Override
    public void requestPermissionAndLoadData() {
        // Both permissions are required, and either one missing triggers a request for both.
        if (mPermissionProxy.isGrant(Manifest.permission.READ_EXTERNAL_STORAGE)
                && mPermissionProxy.isGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mBaseView.initLoaderManagerData();
        } else {
            PermissionRequestListener permissionRequestListener = new PermissionRequestListener() {
                @Override
                public void permissionSuccess() {
                    mBaseView.initLoaderManagerData();
                }

                @Override
                public void permissionFailed() {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    //拒绝权限 并且不再提醒 并且是华为手机
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && PhoneRomUtils.isEmuiRom()) {
                        EventBus.getDefault().post(new UserOpenDetailWithNoPermissionEvent());
                    }
                    activity.finish();
                }
            };
            mPermissionProxy.requestPermission(permissionRequestListener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * 从sd卡遍历壁纸
     */
    private void loadDataFromSd() {
        // Read once on the calling thread before the scan moves to the io thread.
        String currentWpUri = sharePreference.getCurrentWpUri();
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) throws Exception {
                File[] files = mPicDownload.getDownloadFilesByFilter();
                List<File> fileList = new ArrayList<>();
                //图片路径特殊处理
                if (files != null && files.length > 0) {
                    // The placeholder is added only when the folder has files, so an empty folder
                    // emits an empty list and the view shows its empty state.
                    fileList.add(new File(""));
                    for (File file : files) {
                        if (file.getName().contains("_preview")) {
                            // For abc_preview, the code checks that abc.jpg has been downloaded.
                            // If not, the preview is skipped.
                            String mineDownloadSrc = file.getName().replace("_preview", "").trim();
                            String wpUri = new File(mineDownloadSrc + ".jpg").toURI().toString().trim() ;
                            if (mPicDownload.haveDownload(mineDownloadSrc+ ".jpg")) {
                                if (wpUri.equals(currentWpUri)) {
                                    // The current wallpaper goes to index 1, right after the
                                    // placeholder. Other previews append while only the
                                    // placeholder is present and otherwise insert at index 2. For
                                    // example, a, b and c in scan order give ["", a, c, b].
                                    fileList.add(1, file);
                                } else if (fileList.size() < 2) {
                                    //当前壁纸下面
                                    fileList.add(file);
                                } else {
                                    //加载前位置优先
                                    fileList.add(2, file);
                                }

                            }
                        } else if (file.getName().contains("_album")){
                            Uri from = Uri.fromFile(file);
                            // An album file is listed only when it is the current wallpaper, and
                            // then at index 1.
                            if (from.toString().equals(currentWpUri)) {
                                //加载前位置优先
                                fileList.add(1, file);
                            }
                        }

                    }
                }
                // The whole ordered list is emitted in a single onNext.
                emitter.onNext(fileList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> fileList) throws Exception {
                        if (fileList != null && fileList.size() > 0) {
                            mBaseView.refreshDownloadData(fileList);
                        } else {
                            mBaseView.showEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the scan shows the empty view.
                        mBaseView.showEmptyView();
                    }
                });
    }
}
