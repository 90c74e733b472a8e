/*
 * Draws one touch-following particle effect chosen by index from the shared particle
 * configuration. Each render reloads the effect when the configured index changes. It then acts on
 * the configuration's state: in setup it only places the effect at the screen centre or hides it,
 * and while running it draws the effect at the last touch position. Touch down restarts and moves
 * the effect, pan moves it, and touch up lets it finish. create must run first, because it loads
 * the touch asset names that index lookups use.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.prisanex.wplibrary.utils.AssetsUtils;

public class GdxTouchEffectParticle extends GdxEffectsLifeCycleImpl {

    private int effectIndex=0;
    private ParticleEffect effect;

    /**
     * Touch asset names; an index selects both a folder and a file under particle/ in internal
     * assets.
     */
    private String[] effectKinds;

    private float touchScale;
    private boolean isScroll;
    /**
     * Drawing position in coordinates with y pointing up; a zero in either coordinate keeps the
     * effect from being drawn.
     */
    float mPositionX;
    float mPositionY;
    /**
     * Starts at -3, which no valid index equals, so the first render after create loads the
     * configured effect.
     */
    private int lastTouchEffect=-3;
    private boolean noOffsetChange;
    private int offSetChangeTimes;


    private MoveByAction action;
    private MoveToAction moveToAction;

    @Override
    public void create(Context mContext, ParticleAllNewConfig configs, SpriteBatch spriteBatch) {
        super.create(mContext, configs, spriteBatch);
        isScroll = true;
        effectKinds = AssetsUtils.queryParticleByType(mContext, "Toucheffect");
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        // Only portrait screens get a scale: a height below 1280 gives 0.4, exactly 1280 gives
        // 0.6, 1281 to 1920 gives 0.8 and above 1920 gives 1.5. For example, 1080x1920 gives 0.8.
        // Landscape and square screens keep 0.
        if (screenWidth < screenHeight) {

            if (screenHeight <= 1280) {
                touchScale = 0.6f;
            }
            if (screenHeight < 1280) {
                touchScale = 0.4f;
            }
            if (screenHeight > 1920) {
                touchScale = 1.5f;
            }
            if (screenHeight > 1280 && screenHeight <= 1920) {
                touchScale = 0.8f;
            }
        }

    }

    @Override
    public void render() {
        // Nothing is reloaded or drawn until a configuration exists and its touch effect is
        // switched on.
        if (particleConfig==null){
            return;
        }
        if (!particleConfig.isParticleTouchEffectOpen()){
            return;
        }
        // When the selected index changes, the old effect is disposed and dropped before the new
        // one is loaded; an index out of range leaves no effect.
        if (lastTouchEffect!=particleConfig.getParticleTouchEffectIndex()){
            if (effect != null){
                effect.dispose();
                effect = null;
            }
            setEffectIndex(particleConfig.getParticleTouchEffectIndex());
            lastTouchEffect=particleConfig.getParticleTouchEffectIndex();
        }
        // In setup nothing is drawn; only the position for the running state is prepared.
        if (particleConfig.getParticleState()== ParticleAllNewConfig.ParticleState.NEW_SETUP){
            if(particleConfig.isCurrentSelectedTouch())
            {
                // Integer division happens before widening: a width of 1081 gives 540.0.
                mPositionX = Gdx.graphics.getWidth() / 2;
                mPositionY = Gdx.graphics.getHeight() / 2;
                // The callback runs on the main thread 500 ms later and reads the effect field at
                // that moment, so it acts on whichever effect is current then. allowCompletion
                // lets that effect end instead of repeating.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    if (effect != null) {
                        effect.allowCompletion();
                    }
                }, 500);
            }
            else
            {
                // Zero coordinates keep the running branch from drawing until a touch sets a
                // position.
                mPositionX = 0.0f;
                mPositionY = 0.0f;
            }
        }
        else if (particleConfig.getParticleState()== ParticleAllNewConfig.ParticleState.NEW_RUNNING){
            spriteBatch.begin();
            // A position with either coordinate zero is skipped, which also skips a touch at x = 0
            // or one whose y equals the screen height.
            if (mPositionY != 0 && mPositionX != 0) {
                if (effect != null) {
                    // Position is applied again each frame, so the effect follows the latest touch
                    // or pan.
                    effect.setPosition(mPositionX, mPositionY);
                    effect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
                }
            }
            spriteBatch.end();

        }
    }


    private void setEffectIndex(int index) {
        effectIndex = index;
        // The index is recorded even when it is out of range, but an effect is only loaded for an
        // index in range.
        if (index >= 0 && index < effectKinds.length) {
            // A fresh effect is built for each load; render disposes the previous one before
            // calling here.
            effect = new ParticleEffect();
            String fileName = effectKinds[index];
            effect.load(Gdx.files.internal("particle/"+fileName+"/"+fileName), Gdx.files.internal("particle/"+fileName+"/"));
            Log.d("GdxWaterPath", "Touch: "+fileName+"/"+fileName);
        }
    }


    @Override
    public void dispose() {
        if (effect != null) {
            effect.dispose();
        }

    }



    @Override
    public void resize(int width, int height) {
    }


    @Override
    public void touchUpEvent(int x, int y) {
        // allowCompletion lets the current effect run out instead of repeating, so the particles
        // fade after the finger lifts.
        if (effect != null) {
            effect.allowCompletion();
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (effect != null) {
            // Each press restarts the effect from the beginning.
            effect.start();
        }
        mPositionX = (x );
        // Touch y counts down from the top while drawing y counts up, so with a height of 1920 a
        // touch at y = 100 is drawn at 1820.
        mPositionY = Gdx.graphics.getHeight() - (y );
        // Under libGDX's gesture listener contract, returning false marks the gesture as not
        // handled, so other listeners still receive it.
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // Pan moves the effect without restarting it.
        mPositionX = (x );
        mPositionY = Gdx.graphics.getHeight() - (y );
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }




    @Override
    public void offsetChange(float offsetX, float offsetY, float xSpace, float ySpace, int xTotalSpace, int yTotalSpace) {

    }

    @Override
    public void previewStateChange(boolean isPreview) {

    }

    @Override
    public void iconDropped(int x, int y) {

    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public void pause() {
    }
}
