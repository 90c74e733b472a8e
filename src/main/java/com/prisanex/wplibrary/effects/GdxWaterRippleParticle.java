package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The background and frame driver: the listener renders only this effect each frame, and it draws
 * the wallpaper picture, then the touch effect, the overlays and the stickers over it. A new config
 * (NEW_SETUP) first reloads the background; after that frame the config is NEW_RUNNING. As the
 * selected effect (the ripple touch choice) it gets the gestures, which the base class ignores.
 */
public class GdxWaterRippleParticle extends GdxEffectsLifeCycleImpl {

    private static final String DEFAULT_BG = "bg/wp_default_drawable.jpg";

    private final GdxTouchEffectParticle touchEffectParticle;
    private final GdxOverlayParticle overlayParticle;
    private final GdxStickyParticle stickyParticle;
    private DandelionWaterRender waterRender;

    /**
     * The config's picture, set through GdxWallPaperInputListener.setWallPaperBgName: a name under
     * external amberPic/, or an absolute path for a system picture. Empty means the current
     * wallpaper.
     */
    String wpBgFileName = "";

    /**
     * True once a background has been drawn; the listener then reports onRenderFinish.
     */
    boolean isFirstRenderBgOver;

    public GdxWaterRippleParticle(GdxTouchEffectParticle touchEffectParticle,
                                  GdxOverlayParticle overlayParticle, GdxStickyParticle stickyParticle) {
        this.touchEffectParticle = touchEffectParticle;
        this.overlayParticle = overlayParticle;
        this.stickyParticle = stickyParticle;
    }

    @Override
    public void create(Context mContext, ParticleAllNewConfig particleConfig, SpriteBatch spriteBatch) {
        super.create(mContext, particleConfig, spriteBatch);
        waterRender = new DandelionWaterRender(mContext);
    }

    @Override
    public void render() {
        boolean isSetup = particleConfig.getParticleState() == ParticleAllNewConfig.ParticleState.NEW_SETUP;
        if (isSetup) {
            loadBackground();
        }
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (waterRender.mBgTexture != null) {
            spriteBatch.begin();
            drawBackground();
            spriteBatch.end();
            isFirstRenderBgOver = true;
        }
        // The touch effect sees NEW_SETUP in the setup frame, so it places its preview first.
        touchEffectParticle.render();
        if (particleConfig.isOverlayFunctionOpen()) {
            overlayParticle.render();
        }
        if (particleConfig.isStickyFunctionOpen()) {
            stickyParticle.render();
        }
        if (isSetup) {
            particleConfig.setParticleState(ParticleAllNewConfig.ParticleState.NEW_RUNNING);
        }
    }

    /**
     * The config's picture, or with no name the stored current wallpaper, cropped by the config's
     * picture settings; any failure falls back to the bundled default background.
     */
    private void loadBackground() {
        PictureScaleConfig pictureConfig = particleConfig.getPictureConfig();
        try {
            if (wpBgFileName == null || wpBgFileName.isEmpty()) {
                String currentWpUri = wallPaperSharePreference.getCurrentWpUri();
                if (wallPaperSharePreference.getCurrentWpUriIsSystemPic()) {
                    // A stored system picture carries a five-character prefix before its path.
                    waterRender.initBgTexture(currentWpUri.substring(5), 2, pictureConfig);
                } else {
                    String[] split = currentWpUri.split("/");
                    waterRender.initBgTexture("amberPic/" + split[split.length - 1], 1, pictureConfig);
                }
            } else if (particleConfig.isSystemPicImage()) {
                waterRender.initBgTexture(wpBgFileName, 2, pictureConfig);
            } else {
                waterRender.initBgTexture("amberPic/" + wpBgFileName, 1, pictureConfig);
            }
        } catch (Exception e) {
            Log.d("GdxWaterRipple", "loadBackground: " + e.getMessage());
            waterRender.initBgTexture(DEFAULT_BG, 0, null);
        }
        waterRender.applyLinearFilter(true);
    }

    /**
     * Fills the screen keeping the picture's proportions, centred; the overflow is cut off.
     */
    private void drawBackground() {
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        float scale = Math.max(screenWidth / (float) waterRender.point.x,
                screenHeight / (float) waterRender.point.y);
        float width = waterRender.point.x * scale;
        float height = waterRender.point.y * scale;
        spriteBatch.draw(waterRender.mBgTexture, (screenWidth - width) / 2f,
                (screenHeight - height) / 2f, width, height);
    }

    @Override
    public void dispose() {
        if (waterRender != null) {
            waterRender.dispose();
        }
    }
}
