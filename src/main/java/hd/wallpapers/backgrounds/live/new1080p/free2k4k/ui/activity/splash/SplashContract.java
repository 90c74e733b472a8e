package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash;

/**
 * The splash is a layout inside MainActivity, which is its view.
 */
public interface SplashContract {

    interface Presenter {
        void sendOpenAppEvent();

        void initGDPR();
    }

    /**
     * SplashPresenter casts the implementation to Activity for the privacy dialog, so it must be
     * one.
     */
    interface BaseView {
        void splashAnimFinishShowMain();
    }
}
