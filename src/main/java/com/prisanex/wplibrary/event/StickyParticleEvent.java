package com.prisanex.wplibrary.event;

/**
 * Tells the editing screen where a sticker's frame is on the screen (top-left origin), so that it
 * can draw the selection box around it.
 */
public class StickyParticleEvent {
    /**
     * Frame size before the layout zoom.
     */
    private int width;
    private int height;
    /**
     * Emitter position relative to the frame centre, before the zoom: x to the right, y upwards.
     */
    private int offsetX;
    private int offsetY;
    private int emitterX;
    private int emitterY;
    /**
     * Sticker (emitter) position on the screen.
     */
    private int particlePosX;
    private int particlePosY;
    private float rotate;
    private int index;
    private float layoutZoomVW = 1;
    private float layoutZoomVH = 1;

    public StickyParticleEvent(int width, int height, int offsetX, int offsetY, int emitterX, int emitterY, int particlePosX, int particlePosY, float rotate, int index) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.emitterX = emitterX;
        this.emitterY = emitterY;
        this.particlePosX = particlePosX;
        this.particlePosY = particlePosY;
        this.rotate = rotate;
        this.index = index;
    }

    public void setLayoutZoomVW(float layoutZoomVW) {
        this.layoutZoomVW = layoutZoomVW;
    }

    public void setLayoutZoomVH(float layoutZoomVH) {
        this.layoutZoomVH = layoutZoomVH;
    }

    /**
     * Frame width on the screen, layout zoom applied.
     */
    public int getWidth() {
        return (int) (width * layoutZoomVW);
    }

    public int getHeight() {
        return (int) (height * layoutZoomVH);
    }

    /**
     * The frame centre: the emitter position moved back by the zoomed offset, turned with the
     * sticker around the emitter. With no offset it is the sticker position itself.
     */
    public int getCenterX() {
        float dx = -offsetX * layoutZoomVW;
        float dy = offsetY * layoutZoomVH;
        double rad = Math.toRadians(rotate);
        return (int) (particlePosX + dx * Math.cos(rad) - dy * Math.sin(rad));
    }

    public int getCenterY() {
        float dx = -offsetX * layoutZoomVW;
        float dy = offsetY * layoutZoomVH;
        double rad = Math.toRadians(rotate);
        return (int) (particlePosY + dx * Math.sin(rad) + dy * Math.cos(rad));
    }
}
