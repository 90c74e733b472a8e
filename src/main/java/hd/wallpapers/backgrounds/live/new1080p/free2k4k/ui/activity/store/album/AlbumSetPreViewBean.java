/*
 * A plain mutable holder of three strings with getters and setters. It does no validation, and
 * every field is null until set. AlbumStoreAdapter receives a list of these through injection.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

/**
 * One card of the album tab: the album's title, description and header picture.
 */
public class AlbumSetPreViewBean {

    private String title;

    private String descTxt;

    /**
     * Kept as a plain String; nothing here parses or checks it as a URI.
     */
    private String preViewImageUri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setDescTxt(String descTxt) {
        this.descTxt = descTxt;
    }

    public String getPreViewImageUri() {
        return preViewImageUri;
    }

    public void setPreViewImageUri(String preViewImageUri) {
        this.preViewImageUri = preViewImageUri;
    }
}
