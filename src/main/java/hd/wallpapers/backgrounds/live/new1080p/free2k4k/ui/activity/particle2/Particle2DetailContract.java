/*
 * Pairs the detail screen's callbacks with its actions. The presenter drives the UI through View,
 * and the activity forwards clicks, intents and activity results to Presenter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.content.Intent;
import android.graphics.Bitmap;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;

import java.io.File;

public interface Particle2DetailContract {

    interface View {
        void onShowEditParticleView();
        void onHiddenEditParticleView();

        void onLaunchWallpaperChooseOld();
        void onLaunchWallpaperChooseOldException();
        void onActivityFinished();
        void onShowToast(String msg);

        void onUpdateConfigInListener(ParticleAllNewConfig config);
        /**
         * Three ways to set the background: from a picture file, from a bitmap already in memory,
         * or from a system picture file. Each one carries a scale config.
         */
        void onUpdateBackgroundWithFilePicture(File path, PictureScaleConfig config);
        void onUpdateBackgroundWithCachePicture(Bitmap bitmap, PictureScaleConfig config);
        void onUpdateBackgroundWithSystemPicture(File path, PictureScaleConfig config);

        void onUpdateConfig(PictureScaleConfig config, String imageFileName, boolean isSystemPic);
    }

    interface Presenter {
        ParticleAllNewConfig getLastConfig();
        void setParamConfig(Intent intent);
        void onSaveWallpaperConfig(ParticleAllNewConfig config);
        void onBackClick();
        void onReviewSetWallpaper();
        void onBottomArrowClick();
        void onSetWallpaper(int fromScene);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
