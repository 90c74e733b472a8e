/*
 * Drives the live wallpaper store list by fetching pages of preview configs over HTTP. Every page
 * received is kept in one growing list, and that whole list is pushed to the view.
 * loadFirstPageStoreData starts again from page 0 and replaces old items when the result arrives.
 * loadMoreData advances pageIndex only while mHasMoreData is true; an empty page, or a failure
 * other than the null-mapper case, switches that flag off. Item clicks are logged to the
 * statistics service and, once both storage permissions are held, open the detail screen.
 * destroyObservable disposes the latest request so a pending result no longer reaches the view.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

import android.Manifest;
import android.content.Context;

import com.amber.lib.statistical.StatisticalManager;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.permission.PermissionRequestListener;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp.LwpDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LwpStorePresenter implements LwpStoreContract.BasePresenter{

    private Context mContext;
    private LwpStoreContract.BaseView mBaseView;
    private AmberHttp mAmberHttp;
    private PermissionProxy permissionProxy;
    //订阅对象
    private Disposable subscribe;
    //是否有更多数据 默认true
    private boolean mHasMoreData = true;
    //当前页 0开始 默认为0
    private int pageIndex;
    //数据
    private List<ParticlePreviewConfigBean.DataBean> mDataBeans;


    /**
     * Built through dependency injection via LwpStorePresenter_Factory; the list starts empty and
     * is filled only by loadHttpData.
     */
    @Inject
    public LwpStorePresenter(Context context, PermissionProxy permissionProxy, LwpStoreContract.BaseView mBaseView, AmberHttp mAmberHttp) {
        this.mContext = context;
        this.mBaseView = mBaseView;
        this.mAmberHttp = mAmberHttp;
        this.permissionProxy = permissionProxy;
        this.mDataBeans = new ArrayList<>();
    }


    @Override
    public void loadFirstPageStoreData() {
        // Resetting to 0 makes the next loadMoreData request page 1. isFirst is true, so this
        // result replaces the stored list instead of extending it.
        pageIndex = 0;
        loadHttpData(true);
        // Paging is switched back on here, so a store that earlier hit an empty page can load more
        // again after a refresh.
        mHasMoreData = true;
    }

    @Override
    public void loadMoreData() {
        // pageIndex is advanced before the request, so after page 0 the calls ask for pages 1, 2,
        // 3 and so on. Once the flag is off, no request is sent and the view is told at once.
        if(mHasMoreData){
            pageIndex ++;
            loadHttpData(false);
        }else{
            //没有更多数据
            mBaseView.onNoMoreData();
        }
    }

    @Override
    public void destroyObservable() {
        // Only the most recent request is held, because each load overwrites subscribe; it stays
        // null until the first load.
        if(subscribe != null){
            subscribe.dispose();
        }
    }

    @Override
    public void sendHomeItemClickEvent(int position, int id) {
        Map<String, String> map = new HashMap<>();
        // The value joins position and id with an underscore, e.g. position 3 and id 42 give
        // "3_42".
        map.put("postion_id", position + "_" + id);
        StatisticalManager.getInstance().sendAllEvent(mContext, "item_click_livewallpapers", map);
    }

    @Override
    public void requestFilePermission(final Context context, final LwpPreviewItemAdapter.TestVideoPlayer holder, final ParticlePreviewConfigBean.DataBean dataBean) {
        // Both read and write storage permissions must be held; if either is missing, the request
        // path below is taken.
        if (permissionProxy.isGrant(Manifest.permission.READ_EXTERNAL_STORAGE) && permissionProxy.isGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Adapter positions are 0-based, so the logged position is 1-based: the first card
            // logs 1.
            sendHomeItemClickEvent(holder.getAdapterPosition() + 1, dataBean.getId());
            LwpDetailActivity.startActivity(mContext, holder, dataBean, LwpDetailActivity.PREVIEW_TYPE_STORE);
        } else {
            // Asks for both permissions at once. On success the detail screen opens, without
            // sending the click event that the granted path sends. On refusal nothing happens.
            permissionProxy.requestPermission(new PermissionRequestListener() {
                @Override
                public void permissionSuccess() {
                    LwpDetailActivity.startActivity(mContext, holder, dataBean, LwpDetailActivity.PREVIEW_TYPE_STORE);
                }

                @Override
                public void permissionFailed() {
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * 加载Http数据
     */
    private void loadHttpData(final boolean isFirst){
        // Page parameters come from the current pageIndex, so callers set it before calling. The
        // resulting Disposable replaces any earlier one in subscribe.
        Map<String,String> paramsMaps = AmberApiUtils.getParticlePreviewParams(mContext,pageIndex);
        subscribe = mAmberHttp.getParticlePreviewConfigList(paramsMaps,ParticlePreviewConfigBean.class)
                .map(new Function<ParticlePreviewConfigBean, List<ParticlePreviewConfigBean.DataBean>>() {
                    @Override
                    public List<ParticlePreviewConfigBean.DataBean> apply(ParticlePreviewConfigBean particlePreviewConfigBean) throws Exception {
                        // A null response, or one whose data is null, makes the mapper return
                        // null. RxJava rejects that by failing the stream with a
                        // NullPointerException, which the error handler below recognises and
                        // ignores.
                        if(particlePreviewConfigBean != null)
                            return particlePreviewConfigBean.getData();
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ParticlePreviewConfigBean.DataBean>>() {
                    @Override
                    public void accept(List<ParticlePreviewConfigBean.DataBean> dataBeans) throws Exception {
                        // observeOn switches to the Android main thread before this consumer, so
                        // the view calls here run on the UI thread.
                        if(dataBeans != null){
                            // An empty page ends paging: the flag goes false, so later
                            // loadMoreData calls only notify the view and send no request.
                            if(dataBeans.size() == 0){
                                mBaseView.onNoMoreData();
                                mHasMoreData = false;
                            }else{
                                // A first-page result clears what was kept before, and later pages
                                // append. If page 0 and page 1 each return 20 items, the view
                                // receives all 40.
                                if(isFirst){
                                    mDataBeans.clear();
                                }
                                mDataBeans.addAll(dataBeans);
                                mBaseView.refreshStoreData(mDataBeans);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(throwable != null && throwable.getMessage() != null){
                            // This is the message RxJava uses when the mapper returns null, i.e. a
                            // null response or null data. Such a case is dropped without changing
                            // mHasMoreData or telling the view.
                            if(throwable.getMessage().contains("The mapper function returned a null value")){
                                return;
                            }else{
                                // Any other error with a message stops paging and tells the view
                                // there is no more data; an error with a null message is ignored
                                // entirely.
                                mHasMoreData = false;
                                mBaseView.onNoMoreData();
                            }
                        }
                    }
                });
    }


}
