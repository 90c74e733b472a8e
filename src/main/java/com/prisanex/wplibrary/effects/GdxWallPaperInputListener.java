/*
 * Runs a libGDX live wallpaper that owns four effect layers (water ripple, touch particles,
 * overlay and sticker), sends every lifecycle and wallpaper callback to all four, and sends
 * gesture input only to the one currently selected. The constructor builds the layers and one
 * shared config. create() installs the gesture detector and a shared SpriteBatch. render() calls
 * only the ripple layer, which was given the other three at construction. updateTexture() clears
 * and reloads layer state from a new config. Sticker gestures, the first finished frame and a
 * once-per-day usage event are reported outward along the way.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import com.amber.lib.statistical.StatisticalManager;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.service.OnePixelActivity;
import com.prisanex.wplibrary.service.TickerService;
import com.prisanex.wplibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implement gdx lwp
 */

public class GdxWallPaperInputListener implements ApplicationListener, AndroidWallpaperListener {

    /**
     * Lifecycle fan-out list, filled in the constructor in the order ripple, touch, overlay,
     * sticker; every broadcast below walks it in that order.
     */
    private ArrayList<IGdxEffectsLifeCycle> lifeEffects = new ArrayList<IGdxEffectsLifeCycle>();

    private Context mContext;

    /**
     * Chooses which layer receives gestures in changeSelectedEffectParticle; NEW_STICKER has no
     * explicit branch there and is handled by the final else.
     */
    public enum ParticleSelectedIndex {
        NEW_RIPPLE,
        NEW_TOUCH,
        NEW_OVERLAY,
        NEW_STICKER,
        NEW_NONE
    }

    private GdxWaterRippleParticle waterRippleParticle;
    private GdxTouchEffectParticle particleTouchParticle;
    private GdxOverlayParticle overlayParticle;
    private GdxStickyParticle stickyParticle;
    /**
     * Taken from the app component at construction; sendActivityEvent returns early if it is null.
     */
    private final WallPaperSharePreference preference;

    public GdxStickyParticle getStickyParticle() {
        return stickyParticle;
    }

    /**
     * Target of every gesture callback; when null, gestures are dropped, though touchDown still
     * returns true.
     */
    private IGdxEffectsLifeCycle isSelectedEffects;
    /**
     * Passed to every layer in create(); the update methods call setters on this same instance
     * rather than replacing it.
     */
    private ParticleAllNewConfig particleConfig;
    private SpriteBatch spriteBatch;
    private final float[] no = new float[]{-1,-1,-1};
    /**
     * True from the first pan of a drag until panStop; it limits onStickerPanEvent to one call per
     * drag and cancels a pending delayed touch-up callback.
     */
    private boolean isContinuePanEvent = false;

    /**
     * Cleared through setCanDraw to make render() skip whole frames.
     */
    private boolean isCanDraw = true;
    /**
     * Makes onRenderFinish fire only once, on the first frame where the ripple layer reports its
     * background drawn.
     */
    private boolean isFirstRenderFinish;
    /**
     * progress callback
     */
    private RenderEffectProgressListener progressListener;

    public void setRenderProgressListener(RenderEffectProgressListener progressListener){
        this.progressListener = progressListener;
    }

    /**
     * onStickerTouchUpEvent is posted to the main looper one second after touch-up; the other
     * callbacks are called directly from the render and gesture paths.
     */
    public interface RenderEffectProgressListener {
        void onRenderFinish();
        void onStickerTouchDownEvent();
        void onStickerPanEvent();
        void onStickerPanContinueEvent(int x, int y);
        void onStickerTouchUpEvent();
    }

    /**
     * The touch, overlay and sticker layers must exist before the ripple layer, because its
     * constructor receives all three.
     */
    public GdxWallPaperInputListener(Context context) {
        this.mContext = context;
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        particleConfig = new ParticleAllNewConfig();
        particleConfig.setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);

        overlayParticle = new GdxOverlayParticle();
        stickyParticle = new GdxStickyParticle();
        particleTouchParticle = new GdxTouchEffectParticle();
        waterRippleParticle = new GdxWaterRippleParticle(particleTouchParticle, overlayParticle, stickyParticle);

        this.lifeEffects.add(waterRippleParticle);
        this.lifeEffects.add(particleTouchParticle);
        this.lifeEffects.add(overlayParticle);
        this.lifeEffects.add(stickyParticle);
    }

    @Override
    public void create() {
        EffectsGesture effectsGesture = new EffectsGesture();
        CustomGestureDetector customGestureDetector = new CustomGestureDetector(effectsGesture);
        // Touch-up goes through this listener on the custom detector rather than through
        // EffectsGesture.
        customGestureDetector.setListener((x, y) -> {
            if (isSelectedEffects != null) isSelectedEffects.touchUpEvent(x, y);
            if (isSelectedEffects instanceof GdxStickyParticle) {
                // isContinuePanEvent is read when the Runnable runs, not when it is posted. If a
                // new pan starts within the 1000 ms, onStickerTouchUpEvent is skipped.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressListener != null && !isContinuePanEvent)
                            progressListener.onStickerTouchUpEvent();
                    }
                }, 1000L);
            }
        });
        Gdx.input.setInputProcessor(customGestureDetector);
        // One SpriteBatch is created here and handed to all four layers, so it exists only after
        // create().
        spriteBatch = new SpriteBatch();
        for (IGdxEffectsLifeCycle effects : lifeEffects) {
            effects.create(mContext, particleConfig, spriteBatch);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Every layer gets the new size, not just the selected one.
        for (IGdxEffectsLifeCycle effects : lifeEffects) effects.resize(width, height);
    }

    @Override
    public void render() {
        if (!isCanDraw)  return;
        onRender();
    }

    private void onRender() {
        // Only the ripple layer is rendered directly.
        waterRippleParticle.render();
        if (progressListener != null && waterRippleParticle.isFirstRenderBgOver && !isFirstRenderFinish) {
            isFirstRenderFinish = true;
            progressListener.onRenderFinish();
        }
        // Runs every frame; on most frames it does only one preference read and a day comparison.
        sendActivityEvent();
    }

    /**
     * send userapp event
     */
    private void sendActivityEvent(){
        if (preference == null) return;
        long lastSendActivityEventTime = preference.getSendActiveUsedWpTodayTime();
        // Compares the stored send time with now through AppUtils; a stored value of 0 marks that
        // the event was never sent.
        boolean isNewDay = AppUtils.isNewDay(lastSendActivityEventTime);
        if (isNewDay) {
            // Storing the time first makes every later frame of the same day fail the isNewDay
            // check.
            preference.setSendActiveUsedWpTodayTime(System.currentTimeMillis());
            // The album-push flag is reset only when an earlier send exists, so the first send
            // ever leaves it unchanged.
            if (lastSendActivityEventTime != 0L) preference.setShowAlbumPushInEveryDay(false);
            HashMap<String, String> params = new HashMap<>();
            // Whole days since the install-day zero time, truncated toward zero: 2.5 days after it
            // gives 2.
            int dayActive = (int)((System.currentTimeMillis() - AppUtils.getAppFirstInstallZeroTime(mContext)) / DateUtils.DAY_IN_MILLIS);
            params.put("day_to_firstopen", String.valueOf(dayActive));
            StatisticalManager.getInstance().sendAllEvent(mContext, "day_active_used", params);
            Intent intent = new Intent(mContext, OnePixelActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is not necessarily an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            // Below API 25 the ticker service is started; on API 25 and above a broadcast is sent
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) TickerService.startTickerService(mContext);
            else {
                mContext.sendBroadcast(new Intent("p.wallpaper.senduserapp.event"));
            }
        }
    }

    /**
     * Copies only the touch and ripple flags. For the current wallpaper, an open particle touch
     * effect takes priority over ripple; with neither open, no layer is selected.
     */
    public void updateTouchEffect(boolean isCurrentWpEvent, ParticleAllNewConfig newParticleConfig) {
        particleConfig.setParticleTouchEffectOpen(newParticleConfig.isParticleTouchEffectOpen());
        particleConfig.setParticleTouchEffectIndex(newParticleConfig.getParticleTouchEffectIndex());
        particleConfig.setRippleTouchEffectOpen(newParticleConfig.isRippleTouchEffectOpen());
        if (isCurrentWpEvent) {
            if (particleConfig.isParticleTouchEffectOpen())
                changeSelectedEffectParticle(ParticleSelectedIndex.NEW_TOUCH);
            else if (particleConfig.isRippleTouchEffectOpen())
                changeSelectedEffectParticle(ParticleSelectedIndex.NEW_RIPPLE);
            else
                changeSelectedEffectParticle(ParticleSelectedIndex.NEW_NONE);
        }
    }

    public void updateTexture(boolean isCurrentWpEvent, ParticleAllNewConfig newParticleConfig) {
        // Clears sticker and overlay collections; any exception is printed and swallowed, so the
        // reload below still runs.
        try {
            if (stickyParticle.getmParticles() != null && stickyParticle.getmParticles().size() > 0) {
                stickyParticle.getmParticles().clear();
            }
            if (overlayParticle.getLinkedHashMap() != null) {
                overlayParticle.getLinkedHashMap().clear();
            }
            if (overlayParticle.getLinkedRenders() != null) {
                overlayParticle.getLinkedRenders().clear();
            }
            if (stickyParticle.getmPutRenderInfos() != null) {
                stickyParticle.getmPutRenderInfos().clear();
            }
            if (overlayParticle.getTypeAndNameLists() != null) {
                overlayParticle.getTypeAndNameLists().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null config, only the particle state is reset at the end.
        if (newParticleConfig != null) {
            updateTouchEffect(isCurrentWpEvent, newParticleConfig);
            setWallPaperBgName(newParticleConfig.getBgFileName());
            particleConfig.setSystemPicImage(newParticleConfig.isSystemPicImage());
            particleConfig.setPreviewNoTouch(newParticleConfig.isPreviewNoTouch());

            particleConfig.setOverlayFunctionOpen(newParticleConfig.isOverlayFunctionOpen());
            particleConfig.setStickyFunctionOpen(newParticleConfig.isStickyFunctionOpen());

            particleConfig.setPictureConfig(newParticleConfig.getPictureConfig());
            Log.d("GdxWallInput", "Effect: "+newParticleConfig.getOverlayParticleNames()+ "  "+newParticleConfig.getStickyOutputInfos());
            List<StickyInfo> stickyOutputInfos = newParticleConfig.getStickyOutputInfos();
            // Stickers are rebuilt only from a non-empty list; a null or empty list leaves them
            // cleared from above.
            if (stickyOutputInfos != null && stickyOutputInfos.size() > 0) {
                stickyParticle.getmParticles().clear();
                for (StickyInfo info : stickyOutputInfos) {
                    stickyParticle.addParticle(info);
                }
            }

            // Live-wallpaper configs name external overlays and look up each hash by the name with
            // ".p" removed, so "snow.p" is looked up as "snow". Other configs add built-in
            // overlays by index.
            if (newParticleConfig.isLwp()) {
                List<String> overlayParticleNames = newParticleConfig.getOverlayParticleNames();
                Log.d("xzq", "updateTexture: " + overlayParticleNames.size());
                for (String overlayName : overlayParticleNames) {
                    getOverlayParticle().addOutRenderOverLayEffect(ParticleTypeNameConfig.EXTERNAL, overlayName,
                            AmberWallpaperApplication.get().getAppComponent().provideParticleDownloadUnzipManger()
                                    .getParticleHash4Name(overlayName.replace(".p", "")));
                }
            } else {
                List<Integer> overlayParticleIndexs = newParticleConfig.getOverlayParticleIndexs();
                if (overlayParticle != null && overlayParticleIndexs != null && overlayParticleIndexs.size() > 0) {
                    overlayParticle.getLinkedHashMap().clear();
                    for (Integer overlayIndex : overlayParticleIndexs) {
                        overlayParticle.addNewOverlayEffect(overlayIndex);
                    }
                }
            }

        }
        // Runs on every call, including a null config, so the layers see NEW_SETUP after each
        // reload.
        particleConfig.setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
    }

    /**
     * Forwards each gesture to the selected layer and adds sticker callbacks. Only touchDown, pan
     * and zoom return true.
     */
    class EffectsGesture implements GestureDetector.GestureListener {

        /**
         * Set by zoom and cleared by panStop. While set, pans are neither forwarded nor reported,
         * so a pinch does not also drag.
         */
        private boolean isZoomGestureStopLastPan;

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            if (isSelectedEffects != null) isSelectedEffects.touchDown(x, y, pointer, button);
            // The sticker down callback fires even if the layer ignored the touch.
            if (isSelectedEffects instanceof GdxStickyParticle && progressListener != null) {
                progressListener.onStickerTouchDownEvent();
            }
            return true;
        }

        @Override
        public boolean tap(float x, float y, int count, int button) {
            if (isSelectedEffects != null) isSelectedEffects.tap(x, y, count, button);
            return false;
        }

        @Override
        public boolean longPress(float x, float y) {
            if (isSelectedEffects != null) isSelectedEffects.longPress(x, y);
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            if (isSelectedEffects != null) isSelectedEffects.fling(velocityX, velocityY, button);
            return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            if (isSelectedEffects != null && !isZoomGestureStopLastPan) {
                isSelectedEffects.pan(x, y, deltaX, deltaY);
                // Sends the pan position to the listener on every pan of a sticker drag.
                if (isSelectedEffects instanceof GdxStickyParticle && !isZoomGestureStopLastPan) {
                    if (progressListener != null) progressListener.onStickerPanContinueEvent((int)x, (int) y);
                }
            }
            // Fires once per drag, because isContinuePanEvent is still false only on the first
            // pan.
            if (isSelectedEffects instanceof GdxStickyParticle && !isContinuePanEvent && !isZoomGestureStopLastPan) {
                if (progressListener != null) progressListener.onStickerPanEvent();
            }
            // Set even when no layer is selected, which suppresses the pending delayed touch-up
            // callback.
            isContinuePanEvent = true;
            return true;
        }

        @Override
        public boolean panStop(float x, float y, int pointer, int button) {
            if (isSelectedEffects != null) isSelectedEffects.panStop(x, y, pointer, button);
            // Both flags reset together, so the next gesture starts as a fresh drag.
            isContinuePanEvent = false;
            isZoomGestureStopLastPan = false;
            return false;
        }

        @Override
        public boolean zoom(float initialDistance, float distance) {
            if (isSelectedEffects != null) isSelectedEffects.zoom(initialDistance, distance);
            // Set after forwarding, so this zoom still reaches the layer, but later pans until
            // panStop do not.
            isZoomGestureStopLastPan = true;
            return true;
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            if (isSelectedEffects != null) isSelectedEffects.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
            return false;
        }

        @Override
        public void pinchStop() {
            if (isSelectedEffects != null) isSelectedEffects.pinchStop();
        }
    }

    @Override
    public void pause() {
        // pause is sent to every layer; resume below sends nothing.
        for (IGdxEffectsLifeCycle effects : lifeEffects) effects.pause();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Disposal goes to every layer; the shared SpriteBatch is not disposed here.
        for (IGdxEffectsLifeCycle effects : lifeEffects) effects.dispose();
    }

    public GdxOverlayParticle getOverlayParticle() {
        return overlayParticle;
    }

    /**
     * Only NEW_TOUCH marks the config as touch-selected; every other choice clears that flag.
     */
    public void changeSelectedEffectParticle(ParticleSelectedIndex index) {
        if (index == ParticleSelectedIndex.NEW_NONE) {
            isSelectedEffects = null;
            particleConfig.setCurrentSelectedTouch(false);
        } else if (index == ParticleSelectedIndex.NEW_RIPPLE) {
            isSelectedEffects = waterRippleParticle;
            particleConfig.setCurrentSelectedTouch(false);
        } else if (index == ParticleSelectedIndex.NEW_TOUCH) {
            isSelectedEffects = particleTouchParticle;
            particleConfig.setCurrentSelectedTouch(true);
        } else if (index == ParticleSelectedIndex.NEW_OVERLAY) {
            isSelectedEffects = overlayParticle;
            particleConfig.setCurrentSelectedTouch(false);
        } else {
            isSelectedEffects = stickyParticle;
            particleConfig.setCurrentSelectedTouch(false);
        }
    }

    public void addNewStickyEffect(int index, String path, int type) {
        // Delegates to the sticker layer by index, path and type.
        if (stickyParticle != null) stickyParticle.addParticle(index, path, type);
    }

    public void removeLastStickyEffect(int index) {
        // Removes the sticker at the given index.
        if (stickyParticle != null) stickyParticle.removeParticle(index);
    }

    public void addNewOverlayEffect(int index) {
        // Adds a built-in overlay by index, the same call updateTexture uses for non-live configs.
        if (overlayParticle != null) overlayParticle.addNewOverlayEffect(index);
    }

    public void removeOverlayEffect(int index) {
        if (overlayParticle != null) overlayParticle.removeOldOverlayEffect(index);
    }

    public void setCanDraw(boolean canDraw) {
        this.isCanDraw = canDraw;
    }

    /**
     * The name is written both to the ripple layer's field and to the shared config, so the two
     * stay the same.
     */
    public void setWallPaperBgName(String wpBgFileName) {
        if (waterRippleParticle != null) waterRippleParticle.wpBgFileName = wpBgFileName;
        this.particleConfig.setBgFileName(wpBgFileName);
    }

    public ParticleAllNewConfig getParticleConfig() {
        return particleConfig;
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // Offset changes reach every layer, whether or not it is selected.
        for (IGdxEffectsLifeCycle effects : lifeEffects) effects.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
    }

    @Override
    public void previewStateChange(boolean isPreview) {
        // Preview state goes to every layer, like the other wallpaper callbacks.
        for (IGdxEffectsLifeCycle effects : lifeEffects) effects.previewStateChange(isPreview);
    }

    @Override
    public void iconDropped(int x, int y) {
        // Icon drops reach every layer, whether or not it is selected.
        for (IGdxEffectsLifeCycle effects : lifeEffects) effects.iconDropped(x, y);
    }



}
