/*
 * Holds an item's preview image and video URLs; the adapter tags containers with it, and the
 * scroll listener reads the video URL back.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp;

class LwpMaskViewBinder {
    private String videoUrl;
    private String maskUrl;

    LwpMaskViewBinder(String maskUrl, String videoUrl) {
        this.videoUrl = videoUrl;
        this.maskUrl = maskUrl;
    }

    String getVideoUrl() {
        return videoUrl;
    }

    String getMaskUrl() {
        return maskUrl;
    }
}
