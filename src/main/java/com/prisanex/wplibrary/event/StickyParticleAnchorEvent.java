/*
 * Carries a particle's anchor position, a width and height, and separate horizontal and vertical
 * layout zoom factors. It is filled either in one step by the six-argument constructor, or by the
 * no-argument constructor followed by setters. In the second case, width and height start at 0 and
 * both zoom factors at 1.
 */
package com.prisanex.wplibrary.event;

public class StickyParticleAnchorEvent {
    private int particlePosX;// 粒子位置 x
    private int particlePosY;// 粒子位置 y
    private int width;
    private int height;
    /**
     * Both factors default to 1; the six-argument constructor overwrites them with whatever is
     * passed, including 0.
     */
    private float layoutZoomVW = 1;
    private float layoutZoomVH = 1;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getLayoutZoomVW() {
        return layoutZoomVW;
    }

    public void setLayoutZoomVW(float layoutZoomVW) {
        this.layoutZoomVW = layoutZoomVW;
    }

    public float getLayoutZoomVH() {
        return layoutZoomVH;
    }

    public void setLayoutZoomVH(float layoutZoomVH) {
        this.layoutZoomVH = layoutZoomVH;
    }

    public int getParticlePosX() {
        return particlePosX;
    }

    public void setParticlePosX(int particlePosX) {
        this.particlePosX = particlePosX;
    }

    public int getParticlePosY() {
        return particlePosY;
    }

    public void setParticlePosY(int particlePosY) {
        this.particlePosY = particlePosY;
    }

    public StickyParticleAnchorEvent() {
    }

    /**
     * The arguments map in order: x and y to the particle position, then width, height, horizontal
     * zoom and vertical zoom.
     */
    public StickyParticleAnchorEvent(int x, int y, int width, int height, float layoutZoomVW, float layoutZoomVH) {
        particlePosX = x;
        particlePosY = y;
        this.width = width;
        this.height = height;
        this.layoutZoomVW = layoutZoomVW;
        this.layoutZoomVH = layoutZoomVH;
    }

    @Override
    public String toString() {
        return "StickyParticleAnchorEvent{" +
                "particlePosX=" + particlePosX +
                ", particlePosY=" + particlePosY +
                ", width=" + width +
                ", height=" + height +
                ", layoutZoomVW=" + layoutZoomVW +
                ", layoutZoomVH=" + layoutZoomVH +
                '}';
    }
}
