/*
 * Builds the background texture for the water effect from an image file, which can be an external
 * file, a bundled asset or an absolute path. The image is either loaded whole or cropped and
 * scaled onto a screen-sized pixmap. The pixmaps and the texture are kept in fields, so each new
 * load and each dispose call frees the previous ones first. After a load, point holds the
 * texture's width and height.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.prisanex.wplibrary.utils.AppUtils;

public class DandelionWaterRender {
    Texture mBgTexture;
    /**
     * Filled at the end of initBgTexture with the texture size in pixels: x is the width and y is
     * the height.
     */
    public Point point = new Point();

    private Pixmap pixmap;
    private Pixmap sourcePixmap;
    private Context mContext;
    private int screenWidth;
    private int screenHeight;

    DandelionWaterRender(Context context) {
        this.mContext = context;
    }


    // which: 1 = external storage, 0 = internal asset, 2 = absolute path
    void initBgTexture(String path, int which, PictureScaleConfig pictureScaleConfig) {
        // The old texture is released and nulled here, so the dispose call below skips it and
        // never frees it twice.
        if (mBgTexture != null) {
            try {
                mBgTexture.dispose();
                mBgTexture = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The previous image's pixmaps are freed before new ones take their place.
        dispose();
        // With no config, or a zero bottom or right edge, there is no crop rectangle, and the file
        // is loaded at its own size.
        if (pictureScaleConfig == null || pictureScaleConfig.getBottom() == 0
                || pictureScaleConfig.getRight() == 0) {

            if (which == 1) {
                pixmap = new Pixmap(Gdx.files.external(path));
            } else if (which == 0) {
                pixmap = new Pixmap(Gdx.files.internal(path));
            } else if (which == 2) {
                pixmap = new Pixmap(Gdx.files.absolute(path));
            }

        } else {
            if (which == 1) {
                sourcePixmap = new Pixmap(Gdx.files.external(path));
                float cropHeight = pictureScaleConfig.getBottom() - pictureScaleConfig.getTop();
                float cropWidth = pictureScaleConfig.getRight() - pictureScaleConfig.getLeft();
                // The ratios are compared as two-decimal strings. A 1080x2340 crop gives "2.17",
                // which is greater than "1.78", so the phone's screen width is used. A 1080x1920
                // crop gives "1.78", which is not greater, so the width becomes 0.5625 of the
                // height; for a height of 2000 that is 1125.
                String cropRatio = String.format("%.2f", 1.0f * cropHeight / (1.0f * cropWidth));
                String gdxRatio = String.format("%.2f", 16f / 9f);
                if (cropRatio.compareTo(gdxRatio) > 0) {
                    screenHeight = Gdx.graphics.getHeight();
                    screenWidth = AppUtils.getPhoneScreenWidth(mContext);
                } else {
                    screenHeight = Gdx.graphics.getHeight();
                    screenWidth = (int) (screenHeight * 0.5625f);
                }
                // drawPixmap stretches the crop rectangle from the source image to fill the whole
                // screen-sized canvas.
                pixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.RGBA8888);
                pixmap.drawPixmap(sourcePixmap, pictureScaleConfig.left, pictureScaleConfig.top,
                        pictureScaleConfig.right - pictureScaleConfig.left,
                        pictureScaleConfig.bottom - pictureScaleConfig.top, 0, 0, screenWidth,
                        screenHeight);


            } else if (which == 0) {
                sourcePixmap = new Pixmap(Gdx.files.internal(path));
                float cropHeight = pictureScaleConfig.getBottom() - pictureScaleConfig.getTop();
                float cropWidth = pictureScaleConfig.getRight() - pictureScaleConfig.getLeft();
                String cropRatio = String.format("%.2f", 1.0f * cropHeight / (1.0f * cropWidth));
                String gdxRatio = String.format("%.2f", 16f / 9f);
                if (cropRatio.compareTo(gdxRatio) > 0) {
                    screenHeight = Gdx.graphics.getHeight();
                    screenWidth = AppUtils.getPhoneScreenWidth(mContext);
                } else {
                    screenHeight = Gdx.graphics.getHeight();
                    screenWidth = (int) (screenHeight * 0.5625f);
                }
                pixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.RGBA8888);
                pixmap.drawPixmap(sourcePixmap, pictureScaleConfig.left, pictureScaleConfig.top,
                        pictureScaleConfig.right - pictureScaleConfig.left,
                        pictureScaleConfig.bottom - pictureScaleConfig.top, 0, 0, screenWidth,
                        screenHeight);
            } else if (which == 2) {
                // For absolute paths, the width is always the phone's screen width, whatever the
                // crop ratio, and the crop is drawn at -1,-1 instead of 0,0.
                Log.d("GdxWater", "initBgTexture: " + Gdx.files.absolute(path).exists());
                screenHeight = Gdx.graphics.getHeight();
                screenWidth = AppUtils.getPhoneScreenWidth(mContext);
                sourcePixmap = new Pixmap(Gdx.files.absolute(path));
                pixmap = new Pixmap(screenWidth, screenHeight, Pixmap.Format.RGBA8888);
                pixmap.drawPixmap(sourcePixmap, pictureScaleConfig.left, pictureScaleConfig.top,
                        pictureScaleConfig.right - pictureScaleConfig.left,
                        pictureScaleConfig.bottom - pictureScaleConfig.top, -1, -1, screenWidth,
                        screenHeight);

            }

        }
        // The pixmap is only read here and stays allocated until the next load or the next dispose
        // call.
        mBgTexture = new Texture(pixmap);
        point.x = mBgTexture.getWidth();
        point.y = mBgTexture.getHeight();
    }

    /**
     * Pixmaps stay alive after the texture is built and are freed here, also when initBgTexture
     * loads another image. The isDisposed checks stop a pixmap from being disposed twice.
     */
    void dispose() {
        if (mBgTexture != null) {
            mBgTexture.dispose();
        }

        if (sourcePixmap != null) {
            if (!sourcePixmap.isDisposed()) {
                sourcePixmap.dispose();
            }
        }

        if (pixmap != null) {
            if (!pixmap.isDisposed()) {
                pixmap.dispose();
            }
        }

    }

    /**
     * Linear filtering blends nearby texels when the texture is scaled, while Nearest takes the
     * single closest texel. Before any texture is loaded, this does nothing.
     */
    void applyLinearFilter(boolean isApplyLinearFilter) {
        if (isApplyLinearFilter) {
            if (mBgTexture != null){
                mBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        } else {
            if (mBgTexture != null){
                mBgTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            }
        }
    }
}
