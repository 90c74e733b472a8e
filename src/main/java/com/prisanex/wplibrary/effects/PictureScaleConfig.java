package com.prisanex.wplibrary.effects;

import java.io.Serializable;

/**
 * The part of a picture a wallpaper shows: the visible rectangle in the picture's own pixels, and
 * the zoom and centre the preview was left at. It travels in intents and inside
 * ParticleAllNewConfig, whose hashCode folds in this hashCode, so two configs with the same values
 * must hash alike: equals and hashCode compare by value.
 */
public class PictureScaleConfig implements Serializable {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public float scale;

    public float centerX;

    public float centerY;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    /**
     * Floats are compared as Float.compare does, the same bits hashCode uses, so 0.0f and -0.0f
     * differ and NaN equals NaN, and equal objects always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PictureScaleConfig that = (PictureScaleConfig) o;
        return left == that.left
                && top == that.top
                && right == that.right
                && bottom == that.bottom
                && Float.compare(scale, that.scale) == 0
                && Float.compare(centerX, that.centerX) == 0
                && Float.compare(centerY, that.centerY) == 0;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        result = 31 * result + Float.floatToIntBits(scale);
        result = 31 * result + Float.floatToIntBits(centerX);
        result = 31 * result + Float.floatToIntBits(centerY);
        return result;
    }

    @Override
    public String toString() {
        return "PictureScaleConfig{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                '}';
    }
}
