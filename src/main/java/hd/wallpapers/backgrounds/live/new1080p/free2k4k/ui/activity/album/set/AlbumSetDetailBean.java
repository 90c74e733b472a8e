/*
 * Plain holder of one album set's screen data, filled by setters and read by getters with no
 * checks in between. The two arrays are kept by reference, so the caller that set them and every
 * reader share the same array objects, and nothing makes their lengths agree. Fields stay null, or
 * 0 for the index, until set.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

/**
 * One album set as its screen shows it: title, header picture, description, and the pictures'
 * URLs and descriptions; currentAlbumSetIndex is its place among the albums, for the pager.
 */
public class AlbumSetDetailBean {

    private String albumDetailTitle;

    private String albumHeadUri;

    private String albumDetailDescTxt;

    private String[] albumImgUris;

    private String[] albumImgDescs;

    /**
     * Reads 0 both when never set and for the first album; the bean alone cannot tell these apart.
     */
    private int currentAlbumSetIndex;

    public String getAlbumDetailTitle() {
        return albumDetailTitle;
    }

    public void setAlbumDetailTitle(String albumDetailTitle) {
        this.albumDetailTitle = albumDetailTitle;
    }

    public String getAlbumHeadUri() {
        return albumHeadUri;
    }

    public void setAlbumHeadUri(String albumHeadUri) {
        this.albumHeadUri = albumHeadUri;
    }

    public String getAlbumDetailDescTxt() {
        return albumDetailDescTxt;
    }

    public void setAlbumDetailDescTxt(String albumDetailDescTxt) {
        this.albumDetailDescTxt = albumDetailDescTxt;
    }

    public String[] getAlbumImgUris() {
        return albumImgUris;
    }

    public void setAlbumImgUris(String[] albumImgUris) {
        this.albumImgUris = albumImgUris;
    }

    public String[] getAlbumImgDescs() {
        return albumImgDescs;
    }

    public void setAlbumImgDescs(String[] albumImgDescs) {
        this.albumImgDescs = albumImgDescs;
    }

    public int getCurrentAlbumSetIndex() {
        return currentAlbumSetIndex;
    }

    public void setCurrentAlbumSetIndex(int currentAlbumSetIndex) {
        this.currentAlbumSetIndex = currentAlbumSetIndex;
    }
}
