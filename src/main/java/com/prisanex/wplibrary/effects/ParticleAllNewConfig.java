/*
 * Holds the serializable settings of a particle wallpaper: touch-effect switches and id, overlay
 * particle ids with matching names, sticky items, background paths, a picture scale config and a
 * run state. Overlay ids and names are appended in pairs through addOverlayParticleIndex, so the
 * two lists line up by position, and sticky items are added and removed through their own
 * package-private methods. getPictureConfig creates a default PictureScaleConfig on first use.
 * hashCode mixes only a subset of the fields: the overlay and sticky switches, the system-picture
 * and preview flags, the overlay ids, the background name, the picture config and the sticky
 * items, so edits to any other field leave it unchanged.
 */
package com.prisanex.wplibrary.effects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParticleAllNewConfig implements Serializable {
    private boolean rippleTouchEffectOpen;
    private boolean particleTouchEffectOpen;
    private int particleTouchEffectIndex;  //触摸特效id（类型）

    private String particleTouchEffectName;

    private boolean overlayFunctionOpen;

    private List<Integer> overlayParticleIndexs = new ArrayList<>();

    private List<String> overlayParticleNames = new ArrayList<>();

    private boolean stickyFunctionOpen;

    private boolean isPreviewNoTouch = true;

    private boolean isSystemPicImage;

    private String converPath;

    /**
     * Starts at NEW_SETUP; only setParticleState writes it, and no order of states is enforced
     * here.
     */
    private ParticleState particleState = ParticleState.NEW_SETUP;

    private boolean isCurrentSelectedTouch = false;

    private float userPictureShowPercent = -1;

    private String bgFileName;//背景

    private String currentEffectPicturePath;//当前背景路径

    /**
     * Can stay null until getPictureConfig is first called; hashCode reads this field directly and
     * skips it while it is null.
     */
    private PictureScaleConfig pictureConfig;

    private List<StickyInfo> stickyOutputInfos = new ArrayList<>();

    private String imgHashCode = "";

    private String videoPlayUrl = "";

    private boolean isLwp;//是否使用的动态LWP壁纸

    @Override
    public String toString() {
        return "ParticleAllNewConfig{" +
                "rippleTouchEffectOpen=" + rippleTouchEffectOpen +
                ", particleTouchEffectOpen=" + particleTouchEffectOpen +
                ", particleTouchEffectIndex=" + particleTouchEffectIndex +
                ", overlayFunctionOpen=" + overlayFunctionOpen +
                ", overlayParticleIndexs=" + overlayParticleIndexs +
                ", stickyFunctionOpen=" + stickyFunctionOpen +
                ", isPreviewNoTouch=" + isPreviewNoTouch +
                ", isSystemPicImage=" + isSystemPicImage +
                ", particleState=" + particleState +
                ", isCurrentSelectedTouch=" + isCurrentSelectedTouch +
                ", bgFileName='" + bgFileName + '\'' +
                ", currentEffectPicturePath='" + currentEffectPicturePath + '\'' +
                ", pictureConfig=" + pictureConfig +
                ", stickyOutputInfos=" + stickyOutputInfos +
                ", imgHashCode='" + imgHashCode + '\'' +
                ", videoPlayUrl='" + videoPlayUrl + '\'' +
                '}';
    }

    public enum ParticleState{
        NEW_SETUP,
        NEW_RUNNING,
        NEW_CHANG_BACKGROUND
    }

    public String getCurrentEffectPicturePath() {
        return currentEffectPicturePath;
    }

    public void setCurrentEffectPicturePath(String currentEffectPicturePath) {
        this.currentEffectPicturePath = currentEffectPicturePath;
    }

    /**
     * Creates a default instance whenever the field is null, so this never returns null; even
     * after setPictureConfig(null), the next call here builds a fresh one.
     */
    public PictureScaleConfig getPictureConfig() {
        if(pictureConfig == null){
            pictureConfig = new PictureScaleConfig();
        }
        return pictureConfig;
    }

    public void setPictureConfig(PictureScaleConfig pictureConfig) {
        this.pictureConfig = pictureConfig;
    }

    /**
     * Appends at the end and accepts null, which hashCode counts as 0.
     */
    void addStickyParticleInfo(StickyInfo info){
        stickyOutputInfos.add(info);
    }

    /**
     * Removes by position, so an index outside 0..size-1 throws IndexOutOfBoundsException, and
     * later items shift down by one.
     */
    void removeStickyParticleInfo(int index){
        stickyOutputInfos.remove(index);
    }

    boolean isCurrentSelectedTouch() {
        return isCurrentSelectedTouch;
    }

    public void setCurrentSelectedTouch(boolean currentSelectedTouch) {
        isCurrentSelectedTouch = currentSelectedTouch;
    }

    public boolean isRippleTouchEffectOpen() {
        return rippleTouchEffectOpen;
    }

    public boolean isParticleTouchEffectOpen() {
        return particleTouchEffectOpen;
    }

    public boolean isOverlayFunctionOpen() {
        return overlayFunctionOpen;
    }

    public boolean isStickyFunctionOpen() {
        return stickyFunctionOpen;
    }

    public void setParticleState(ParticleState particleState) {
        this.particleState = particleState;
    }

    public ParticleState getParticleState() {
        return particleState;
    }

    public boolean isPreviewNoTouch() {
        return isPreviewNoTouch;
    }

    public void setPreviewNoTouch(boolean previewNoTouch) {
        isPreviewNoTouch = previewNoTouch;
    }

    public boolean isSystemPicImage() {
        return isSystemPicImage;
    }

    public void setSystemPicImage(boolean systemPicImage) {
        isSystemPicImage = systemPicImage;
    }

    public void setRippleTouchEffectOpen(boolean rippleTouchEffectOpen) {
        this.rippleTouchEffectOpen = rippleTouchEffectOpen;
    }

    public void setParticleTouchEffectOpen(boolean particleTouchEffectOpen) {
        this.particleTouchEffectOpen = particleTouchEffectOpen;
    }

    public void setParticleTouchEffectIndex(int particleTouchEffectIndex) {
        this.particleTouchEffectIndex = particleTouchEffectIndex;
    }

    public void setParticleTouchEffectName(String particleTouchEffectName){
        this.particleTouchEffectName = particleTouchEffectName;
    }

    public int getParticleTouchEffectIndex() {
        return particleTouchEffectIndex;
    }

    public void setOverlayFunctionOpen(boolean overlayFunctionOpen) {
        this.overlayFunctionOpen = overlayFunctionOpen;
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change this config and its hash.
     */
    public List<Integer> getOverlayParticleIndexs() {
        return overlayParticleIndexs;
    }

    /**
     * Replaces only the id list; the names list is left as is, so setOverlayParticleNames is
     * needed to keep the two aligned.
     */
    public void setOverlayParticleIndexs(List<Integer> overlayParticleIndexs) {
        this.overlayParticleIndexs = overlayParticleIndexs;
    }

    /**
     * Appends to both lists together, so after add calls alone, position i in the ids matches
     * position i in the names.
     */
    void addOverlayParticleIndex(Integer particleIndex, String particleName) {
        overlayParticleIndexs.add(particleIndex);
        overlayParticleNames.add(particleName);
    }

    /**
     * Both parameters are objects, so List.remove(Object) runs rather than removal by index. Each
     * list drops its first element equal to the argument, on its own: with ids [5, 3], removing 3
     * leaves [5]. A value with no match leaves that list unchanged.
     */
    void removeOverlayParticleIndex(Integer particleIndex, String particleName) {
        overlayParticleIndexs.remove(particleIndex);
        overlayParticleNames.remove(particleName);
    }

    public void setStickyFunctionOpen(boolean stickyFunctionOpen) {
        this.stickyFunctionOpen = stickyFunctionOpen;
    }

    public void setBgFileName(String bgFileName) {
        this.bgFileName = bgFileName;
    }

    public String getBgFileName() {
        return this.bgFileName;
    }

    public List<StickyInfo> getStickyOutputInfos() {
        return stickyOutputInfos;
    }

    @Override
    public int hashCode() {
        // Booleans hash through Boolean.hashCode (1231 for true, 1237 for false) and a null
        // bgFileName adds 0. The order of the six values changes the result, and int overflow
        // simply wraps.
        int result = hashCode(overlayFunctionOpen, stickyFunctionOpen, isSystemPicImage, isPreviewNoTouch, overlayParticleIndexs, bgFileName);
        if (pictureConfig != null) {
            result = result * 31 + pictureConfig.hashCode();
        }
        // Each sticky item is folded in in list order, so reordering stickyOutputInfos changes the
        // result. StickyInfo hashes only its position, particle index, resource id and name, so
        // rotating or zooming a sticky leaves this value unchanged.
        if (stickyOutputInfos != null) {
            for (StickyInfo stickyInfo : stickyOutputInfos) {
                result = result * 31 + (stickyInfo == null ? 0 : stickyInfo.hashCode());
            }
        }
        return result;
    }

    /**
     * Same scheme as Arrays.hashCode: start at 1, then for each element multiply by 31 and add its
     * hash, or 0 for null.
     */
    private int hashCode(Object... objects) {
        if (objects == null) {
            return 0;
        }
        int result = 1;
        for (Object element : objects) {
            result = 31 * result + (element == null ? 0 : element.hashCode());
        }
        return result;
    }

    public List<String> getOverlayParticleNames() {
        return overlayParticleNames;
    }

    public void setOverlayParticleNames(List<String> overlayParticleNames) {
        this.overlayParticleNames = overlayParticleNames;
    }

    public String getConverPath() {
        return converPath;
    }

    public void setConverPath(String converPath) {
        this.converPath = converPath;
    }

    public boolean isLwp() {
        return isLwp;
    }

    public void setLwp(boolean lwp) {
        isLwp = lwp;
    }
}
