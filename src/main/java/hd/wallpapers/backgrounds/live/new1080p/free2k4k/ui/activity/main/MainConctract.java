/*
 * Pairs the main presenter's three actions with the one view callback fired once storage
 * permission is granted.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

public class MainConctract {


    interface Presenter {
        void sendItemPvEvent(int datapos);

        void requestFilePermission();

        void onTransferToFeedback();
    }

    interface BaseView {
        void grantPermissionSuccessful();
    }
}
