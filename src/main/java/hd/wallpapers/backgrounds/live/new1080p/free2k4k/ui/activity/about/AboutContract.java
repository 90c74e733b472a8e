package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

public interface AboutContract {

    interface Presenter {
        /**
         * Shows or hides the data-collection (GDPR) row of the about screen.
         */
        void initGDPR();
    }

    interface BaseView {
        void showGDPRView();

        void dismissGDPRView();
    }
}
