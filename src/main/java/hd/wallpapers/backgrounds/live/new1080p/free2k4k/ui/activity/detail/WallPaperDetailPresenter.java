/*
 * Drives the wallpaper detail screen: it serves a picture from the in-memory bitmap cache when it
 * can, and otherwise starts a download and shows a simulated progress bar until the downloader
 * reports success or failure, then hands the file to the view. Download state lives in fields
 * shared across calls and callbacks: the two URLs that cancelDownloadTask reads, the start time
 * used for the analytics timing, the current simulated progress that the finishing animation picks
 * up, and the downloaded file. requestFilePermission calls the view's startDownload only once both
 * storage permissions are held, and a refusal closes the activity. Preview outcomes go to
 * analytics through one reused map.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.event.UserOpenDetailWithNoPermissionEvent;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressListener;
import com.prisanex.wplibrary.permission.PermissionProxy;
import com.prisanex.wplibrary.permission.PermissionRequestListener;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;
import com.prisanex.wplibrary.utils.FacebookEventTool;
import com.prisanex.wplibrary.utils.NetWorkUtils;
import com.prisanex.wplibrary.utils.PhoneRomUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class WallPaperDetailPresenter implements WallPaperDetailContract.Presenter {

    private static final int WALLPAPER_REQUEST_CODE = 100;
    private final WallPaperSharePreference sharePreference;
    private Context mContext;
    private WallPaperDetailContract.BaseView mBaseView;
    /**
     * Same object as mBaseView, cast so that Activity-only calls (finish, permission rationale)
     * can be made; construction throws ClassCastException if the view is not a
     * WallPaperDetailActivity.
     */
    private final WallPaperDetailActivity activity;
    /**
     * Last simulated progress value, 0 to 80; the finishing animation starts from it, so the bar
     * does not jump back.
     */
    private float mProgress = 0;
    private AmberPicDownload mPicDownload;
    private String bigUrl;
    private String smallUrl;
    private File mDownloadFile;
    /**
     * Lifetime count of successful tagged downloads, read from preferences once here and written
     * back after each increment.
     */
    private int wpDownloadCount;
    private PermissionProxy permissionProxy;
    /**
     * Reused by both analytics senders, so each one clears it first.
     */
    private Map<String, String> map = new HashMap<>();
    private AmberLruCacheBitmap lruCacheBitmap;
    //自上次获取数据开始计时，单位为毫秒
    private long downloadStartTime = 0;

    private boolean isSystemPickPic = false;


    @Inject
    public WallPaperDetailPresenter(Context context, WallPaperDetailContract.BaseView baseView,
                                    AmberPicDownload picDownload, PermissionProxy proxy, WallPaperSharePreference sharedPreferences,
                                    AmberLruCacheBitmap lruCacheBitmap) {
        this.mContext = context;
        this.mBaseView = baseView;
        activity = (WallPaperDetailActivity) mBaseView;
        this.mPicDownload = picDownload;
        this.permissionProxy = proxy;
        this.lruCacheBitmap = lruCacheBitmap;
        sharePreference = sharedPreferences;
        this.wpDownloadCount = sharePreference.getWpDownloadCount();
    }

    @Override
    public void sendEvent(String tag, String pictureId) {
        // Cleared because sendItemOkEvent fills the same map; a leftover loadingtime entry would
        // otherwise go out with this event.
        map.clear();
        map.put("network_type", NetWorkUtils.getNetTypeName(mContext));
        map.put("tags", tag);
        map.put("picture_id", pictureId);
        StatisticalManager.getInstance().sendAllEvent(mContext, "item_preview_start", map);
    }

    @Override
    public void downloadWallPaper(String bigUrl, String smallUrl, String tag, String pictureId, boolean isDirectShow) {
        this.bigUrl = bigUrl;
        this.smallUrl = smallUrl;

        //1.是否有缓存
        Bitmap cacheBitmap = lruCacheBitmap.getBitmapFromMemCache(pictureId);
        // A cache hit returns before any analytics, network check or progress reset, but after the
        // URLs above are stored.
        if (cacheBitmap != null) {
            mBaseView.uploadCacheBitmap(cacheBitmap);
            return;
        }

        isSystemPickPic = false;
        //2.判断网络
        if (!NetWorkUtils.hasNetWork(mContext) && !isDirectShow) {
            mBaseView.uploadFailed();
            sendItemOkEvent(tag, pictureId, false);
            return;
        }

        // Reset both, so each new attempt starts its bar from 0 and measures its loading time from
        // now.
        mProgress = 0;
        downloadStartTime = System.currentTimeMillis();
        //3.开始下载
        mPicDownload.downloadPic(bigUrl, smallUrl, pictureId, new ProgressListener() {

            private ValueAnimator valueAnimator;

            @Override
            public void onStart() {
                // Fakes progress, since the byte counts from onProgress are not used.
                // ValueAnimator passes the elapsed fraction through the log interpolator and
                // scales it to 0..80, so the bar slows down over time: at 10 s it shows 80 × ln
                // 1.5 ≈ 32.4, and it stops at 80 × ln 2 ≈ 55.5 after 20 s.
                valueAnimator = ValueAnimator.ofFloat(0, 80);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mProgress = (float) animation.getAnimatedValue();
                        mBaseView.downloadProgress(mProgress);
                    }
                });
                valueAnimator.setDuration(20 * 1000);
                valueAnimator.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        return (float) Math.log(input + 1);
                    }
                });
                valueAnimator.start();
            }

            @Override
            public void onProgress(long currentBytes) {
            }

            @Override
            public void onSuccess(File downloadFile, boolean isHasDownloaded) {
                mDownloadFile = downloadFile;
                // An already-downloaded file, or a call with no preceding onStart, skips the
                // finishing run and reports success at once. Otherwise the fake bar stops and an
                // 800 ms accelerating run carries it from where it stood to 100, for example from
                // 40 to 100.
                if (valueAnimator != null && !isHasDownloaded) {
                    valueAnimator.cancel();
                    ValueAnimator finishAnimator = ValueAnimator.ofFloat(mProgress, 100f);
                    finishAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
                    finishAnimator.setDuration(800);
                    finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mBaseView.downloadProgress((Float) animation.getAnimatedValue());

                        }
                    });

                    // Success reaches the view only when the bar has reached 100 or the run is
                    // cancelled, so the view's success handling follows the visible completion.
                    finishAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mBaseView.uploadSuccess(mDownloadFile, isHasDownloaded);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            mBaseView.uploadSuccess(mDownloadFile, isHasDownloaded);
                        }
                    });
                    finishAnimator.start();
                } else {
                    mBaseView.uploadSuccess(mDownloadFile, isHasDownloaded);
                }

                // Analytics go out right away, without waiting for the finishing animation.
                sendItemOkEvent(tag, pictureId, true);
                // Only tagged downloads count; the new total is saved to preferences, set as a
                // Firebase user property and passed through FacebookEventTool.
                if (!TextUtils.isEmpty(tag)) {
                    wpDownloadCount += 1;
                    sharePreference.setWpDownloadCount(wpDownloadCount);
                    String downloadCount = String.valueOf(wpDownloadCount);
                    //用户属性：下载次数
                    FirebaseEvent.getInstance(mContext).updateUserProperty("amount_of_downloaded", downloadCount);
                    // A local map, separate from the shared field, so the analytics map is left
                    // alone.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("amount_of_downloaded", downloadCount);
                    FacebookEventTool.initUserDeviceId(mContext, map);
                }
            }

            @Override
            public void onFailed() {
                // The simulated progress stops, or it would bring the bar back over the failure.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
                mBaseView.uploadFailed();
                sendItemOkEvent(tag, pictureId, false);
            }
        });

    }

    @Override
    public void loadSystemPickImage(String path) {
        //图片已经在本地
        mDownloadFile = new File(path);
        // Marks the current file as picked by the user (downloadWallPaper clears this flag) and
        // passes true as the already-downloaded flag, because the file is already local.
        isSystemPickPic = true;
        mBaseView.uploadSuccess(mDownloadFile, true);
    }

    @Override
    public void requestFilePermission() {
        // Read and write storage are both required. The download directory is set up before
        // startDownload on both paths: when permission was already held and when it has just been
        // granted.
        if (permissionProxy.isGrant(Manifest.permission.READ_EXTERNAL_STORAGE)
                && permissionProxy.isGrant(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().initDownloadDir();
            mBaseView.startDownload();
        } else {
            permissionProxy.requestPermission(new PermissionRequestListener() {
                @Override
                public void permissionSuccess() {
                    AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().initDownloadDir();
                    mBaseView.startDownload();
                }

                @Override
                public void permissionFailed() {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    //写权限被永久拒绝且是EMUI系统时，发送事件
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && PhoneRomUtils.isEmuiRom()) {
                        EventBus.getDefault().post(new UserOpenDetailWithNoPermissionEvent());
                    }
                    // The activity closes on any refusal, whether or not the event was posted.
                    activity.finish();
                }


            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Cancels by the URLs from the latest downloadWallPaper call, which are stored even when the
     * picture came from the cache. Null or empty URLs, and calls made before any download, are
     * skipped.
     */
    void cancelDownloadTask() {
        if (mPicDownload != null) {
            if (bigUrl != null && !bigUrl.isEmpty()) {
                mPicDownload.cancelDownload(bigUrl);
            }
            if (smallUrl != null && !smallUrl.isEmpty()) {
                mPicDownload.cancelDownload(smallUrl);
            }
        }
    }

    //isUrlOK 为 true 表示加载成功，记录加载耗时
    private void sendItemOkEvent(String tag, String pictureId, boolean isUrlOK) {
        map.clear();
        map.put("network_type", NetWorkUtils.getNetTypeName(mContext));
        map.put("tags", tag);
        map.put("picture_id", pictureId);
        // Loading time is the milliseconds since downloadStartTime, shown in seconds with one
        // decimal in the device locale: 2345 ms gives 2.3, or 2,3 in comma locales.
        if (isUrlOK) {
            long currentTime = System.currentTimeMillis();
            long dexTime = currentTime - downloadStartTime;
            float excute_time = (float) dexTime / 1000;
            String loadingTime = String.format(Locale.getDefault(), "%.1f", excute_time);
            map.put("loadingtime", loadingTime);
        } else {
            // Every failure, whether offline or a failed download, is labelled network_error.
            map.put("loadingtime", "network_error");
        }
        StatisticalManager.getInstance().sendAllEvent(mContext, "item_preview_ok", map);
    }
}
