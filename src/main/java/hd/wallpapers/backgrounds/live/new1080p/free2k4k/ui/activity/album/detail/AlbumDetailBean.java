package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

/**
 * One album in the pager: its pictures' URLs and their descriptions, index for index.
 */
public class AlbumDetailBean {

    private String[] uriArrays;

    private String[] descArrays;

    public String[] getUriArrays() {
        return uriArrays;
    }

    public void setUriArrays(String[] uriArrays) {
        this.uriArrays = uriArrays;
    }

    public String[] getDescArrays() {
        return descArrays;
    }

    public void setDescArrays(String[] descArrays) {
        this.descArrays = descArrays;
    }
}
