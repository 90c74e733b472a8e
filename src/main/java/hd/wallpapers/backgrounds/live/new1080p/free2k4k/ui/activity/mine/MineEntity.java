/*
 * Holds one tile of the mine grid: a cover, a status flag that the adapter shows as an overlay,
 * and a function type that decides what a tap does. It can also carry a file name, a
 * system-picture flag and a config string. The constructor used fixes the cover type, since no
 * setter changes it: the int constructor gives RES and the String constructor gives PATH.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

public class MineEntity {
    private int mResCover;
    private String mStrCover;
    private boolean mStatus;
    /**
     * Defaults to false. When true, the adapter loads strCover through the options variant of the
     * image loader.
     */
    private boolean isSystemPic = false;
    private String fileName;
    private MineEntity.FuncType mType;
    private CoverType mCoverType;

    private String mConfig;

    /**
     * ALBUM starts picture picking, while PIC and CREATE_EFFECT route to the adapter's detail
     * callbacks.
     */
    enum FuncType {
        ALBUM, PIC, CREATE_EFFECT
    }

    /**
     * RES makes the adapter show a bundled image. PATH makes it load strCover, or fileName when
     * strCover is empty.
     */
    enum CoverType {
       RES, PATH
    }

    public MineEntity(int mResCover, boolean mStatus, MineEntity.FuncType mType) {
        this.mResCover = mResCover;
        this.mStatus = mStatus;
        this.mType = mType;
        this.mCoverType = CoverType.RES;
    }


    public MineEntity(String mStrCover, boolean mStatus, MineEntity.FuncType mType) {
        this.mStrCover = mStrCover;
        this.mStatus = mStatus;
        this.mType = mType;
        this.mCoverType = CoverType.PATH;
    }

    public String getStrCover() {
        return mStrCover;
    }

    public void setStrCover(String mStrCover) {
        this.mStrCover = mStrCover;
    }

    public int getResCover() {
        return mResCover;
    }

    public void setResCover(int mResCover) {
        this.mResCover = mResCover;
    }

    public CoverType getCoverType() {
        return mCoverType;
    }

    public boolean isStatus() {
        return mStatus;
    }

    public void setStatus(boolean mStatus) {
        this.mStatus = mStatus;
    }

    public MineEntity.FuncType getType() {
        return mType;
    }

    public void setType(MineEntity.FuncType mType) {
        this.mType = mType;
    }

    public void setConfig(String mConfig){
        this.mConfig = mConfig;
    }

    public String getConfig() {
        return mConfig;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSystemPic() {
        return isSystemPic;
    }

    public void setSystemPic(boolean systemPic) {
        isSystemPic = systemPic;
    }
}
