/*
 * Pairs the particle screen's presenter, which fetches a wallpaper file, with the view callbacks
 * that report the download result and wallpaper actions.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import java.io.File;

public interface ParticleDetailContract {

    interface BasePresenter {
        void findWallPaper(String url, String folderName);
    }

    interface BaseView {
        void uploadSuccess(File file);

        void uploadFailed();

        void setWallPaper();

        void saveParticleConfig();

        void cancelParticleEffects();
    }

}
