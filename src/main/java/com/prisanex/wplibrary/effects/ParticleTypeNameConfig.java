/*
 * Describes one particle type entry: its name, its path and whether it is INTERNAL or EXTERNAL,
 * plus an optional position and zoom. There are no setters, so the values are fixed once the
 * object is built.
 */
package com.prisanex.wplibrary.effects;

public class ParticleTypeNameConfig {
    /**
     * Values meant for mType; neither constructor checks that the type passed is one of them.
     */
    public final static int INTERNAL = 1;//内置
    public final static int EXTERNAL = 2;//外置
    private String name;
    private String path;
    private int mType;
    /**
     * -1 marks a position that was not given; the three-argument constructor keeps it.
     */
    private int mPosX = -1;
    private int mPosY = -1;
    private float zoomV = 1;

    /**
     * Leaves the position at -1, -1 and the zoom at 1, the field defaults.
     */
    public ParticleTypeNameConfig(int type, String name, String path) {
        mType = type;
        this.name = name;
        this.path = path;
    }

    public ParticleTypeNameConfig(int type, String name, String path, int posX, int posY, float zoomV) {
        this.name = name;
        this.path = path;
        mType = type;
        mPosX = posX;
        mPosY = posY;
        this.zoomV = zoomV;
    }

    public String getName() {
        return name;
    }

    public int getmType() {
        return mType;
    }

    public String getPath() {
        return path;
    }

    public int getmPosX() {
        return mPosX;
    }

    public int getmPosY() {
        return mPosY;
    }

    public float getZoomV() {
        return zoomV;
    }

    @Override
    public String toString() {
        return "ParticleTypeNameConfig{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", mType=" + mType +
                ", mPosX=" + mPosX +
                ", mPosY=" + mPosY +
                ", zoomV=" + zoomV +
                '}';
    }
}
