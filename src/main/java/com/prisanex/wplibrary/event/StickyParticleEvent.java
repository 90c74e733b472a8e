package com.prisanex.wplibrary.event;

/**
 * A sticker's frame, posted when a sticker is added, touched or moved: the frame's size and the
 * emitter's offset in it (pixels), the emitter's GL position, the sticker's position (pixels from
 * the top left; the editor centres its selection box there), its rotation in degrees and its
 * index among the stickers.
 */
public class StickyParticleEvent {
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private int emitterX;
    private int emitterY;
    private int centerX;
    private int centerY;
    private float rotate;
    private int index;
    private float layoutZoomVW = 1;
    private float layoutZoomVH = 1;

    public StickyParticleEvent(int width, int height, int offsetX, int offsetY, int emitterX, int emitterY,
                               int centerX, int centerY, float rotate, int index) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.emitterX = emitterX;
        this.emitterY = emitterY;
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotate = rotate;
        this.index = index;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setLayoutZoomVW(float layoutZoomVW) {
        this.layoutZoomVW = layoutZoomVW;
    }

    public void setLayoutZoomVH(float layoutZoomVH) {
        this.layoutZoomVH = layoutZoomVH;
    }
}
