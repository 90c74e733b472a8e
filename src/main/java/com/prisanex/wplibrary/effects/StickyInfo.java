/*
 * Holds one placed sticky item as public mutable fields: start percentages, draw position, zoom,
 * rotation and the particle or resource it shows. Instances live in the sticky list of
 * ParticleAllNewConfig and are serialized with it.
 */
package com.prisanex.wplibrary.effects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StickyInfo implements Serializable {
    public float xPercent;//初始占比

    public float yPercent;

    public int postionX = -1;//绘制起始坐标

    public int postionY = -1;

    public float zoomV = 1;//缩放

    public int resId;

    public int particleIndex;

    public String stickyName;

    public int type = 1;//贴纸类型

    public float currentDegree = 0;//当前角度

    public List<Float> firstAngels = new ArrayList<>();

    @Override
    public int hashCode() {
        // Only these five fields count, so changes to zoom, angle, percentages or type leave the
        // hash unchanged. A fresh instance (-1, -1, 0, 0, null) hashes to 27675839.
        return hashCode(postionX, postionY, particleIndex, resId, stickyName);
    }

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

    @Override
    public String toString() {
        return "StickyInfo{" +
                "postionX=" + postionX +
                ", postionY=" + postionY +
                ",layoutZoomV=" + zoomV +
                ", particleIndex=" + particleIndex +
                ", stickyName='" + stickyName + '\'' +
                '}';
    }
}
