/*
 * Fetches a wallpaper file for the particle screen and reports the result back to the view.
 * findWallPaper starts a download through the injected downloader and turns its success or failure
 * callback into uploadSuccess or uploadFailed.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.Activity;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.filedownload.ProgressListener;

import java.io.File;

import javax.inject.Inject;

public class ParticleDetailPresenter implements ParticleDetailContract.BasePresenter {

    public static final int WALLPAPER_REQUEST_CODE = 100;

    private Activity mActivity;

    private ParticleDetailContract.BaseView mBaseView;

    private AmberPicDownload mPicDownload;

    private WallPaperSharePreference sharePreference;

    @Inject
    public ParticleDetailPresenter(Activity activity, ParticleDetailContract.BaseView baseView,
                                   AmberPicDownload picDownload, WallPaperSharePreference sharePreference) {
        this.mActivity = activity;
        this.mBaseView = baseView;
        this.mPicDownload = picDownload;
        this.sharePreference = sharePreference;
    }

    @Override
    public void findWallPaper(String url, String folderName) {
        // Start and progress events are ignored. On success the file is passed on whether or not
        // it came from the cache, since isCache is not checked. Each call starts its own download
        // with a new listener, so overlapping calls each report back to the view.
        mPicDownload.downloadPic(url, "", folderName, new ProgressListener() {
            @Override
            public void onStart() {
                //开始下载
            }

            @Override
            public void onProgress(long progresses) {
            }

            @Override
            public void onSuccess(File fileResource, boolean isCache) {
                mBaseView.uploadSuccess(fileResource);
            }

            @Override
            public void onFailed() {
                //下载失败
                mBaseView.uploadFailed();
            }
        });
    }
}
