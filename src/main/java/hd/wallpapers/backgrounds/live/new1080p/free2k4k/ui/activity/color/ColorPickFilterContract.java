package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.color;

/**
 * The colour screen's steps, which its fragments ask the host activity to switch between. A colour
 * is "#RRGGBB" with the ring's progress at which it was picked.
 */
public interface ColorPickFilterContract {
    interface BaseView {
        void changeToColorFilterFragment(String userPickColor, int currentProgress);

        void initColorPickFragment();

        void changeToColorAgainPickFragment(String userPickColor, int currentProgress);

        void selectColorAgain(String userPickColor, int currentProgress);
    }
}
