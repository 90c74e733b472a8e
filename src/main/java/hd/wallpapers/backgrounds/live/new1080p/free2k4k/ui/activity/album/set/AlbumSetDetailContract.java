package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

/**
 * The album set screen has no presenter; its view is only the module's key to the activity.
 */
public interface AlbumSetDetailContract {

    interface BaseView {
    }
}
