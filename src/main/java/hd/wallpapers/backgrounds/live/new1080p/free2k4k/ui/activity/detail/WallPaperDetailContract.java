/*
 * Pairs the detail screen's callbacks with presenter requests. The presenter takes download,
 * system-pick load, permission and sendEvent requests. The view receives the start, progress,
 * finished file, cached bitmap and failure callbacks.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import android.graphics.Bitmap;

import java.io.File;

public interface WallPaperDetailContract {
    interface BaseView {
        void startDownload();
        void downloadProgress(float progress);
        void uploadSuccess(File file,boolean isCrop);
        void uploadCacheBitmap(Bitmap bitmap);
        void uploadFailed();
    }

    interface Presenter {
        void downloadWallPaper(String url, String cacheUrl, String tag, String fileName, boolean isFromDownload);
        void loadSystemPickImage(String url);
        void requestFilePermission();
        void sendEvent(String tag, String pictureId);
    }
}
