/*
 * Defines the presenter that shows the consent dialog and the view callback that ends the guide.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide;

import android.app.Activity;

public interface SubGuideContract {

    public interface Presenter {
        void showGdpr(Activity activity);
    }

    public interface BaseView {
        void guideFinishShowMain();
    }
}
