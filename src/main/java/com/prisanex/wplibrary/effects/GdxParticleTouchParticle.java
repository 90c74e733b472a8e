/*
 * Draws a finger-following particle effect over a wallpaper image that, in portrait, can be
 * scrolled sideways. render() runs a one-time setup while the config state is NEW_SETUP: it
 * rebuilds the stage, loads the background texture and the particle effect, then switches the
 * state to NEW_RUNNING and draws every frame after that. touchDown and pan record the effect
 * position, and pan also nudges the background with moveBy actions. Once offsetChange has seen
 * enough non-zero offsets, the launcher offset drives the background through moveTo instead.
 * resize must supply the screen size before setup, because the background sizing reads screenWidth
 * and screenHeight.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prisanex.wplibrary.utils.AssetsUtils;

public class GdxParticleTouchParticle extends GdxEffectsLifeCycleImpl {

    /**
     * The last moveBy built by pan. It is added to the image only when the target X stays inside
     * the scroll bounds.
     */
    private MoveByAction action;
    private GdxOverlayParticle overlayParticle;
    private GdxStickyParticle stickyParticle;

    public GdxParticleTouchParticle(GdxOverlayParticle overlayParticle, GdxStickyParticle stickyParticle) {
        this.overlayParticle = overlayParticle;
        this.stickyParticle = stickyParticle;
    }

    /**
     * The effect position in batch coordinates, with the origin at the bottom left. A 0 on either
     * axis hides the effect in render.
     */
    float mPositionX,mPositionY;

    private ParticleEffect effect;
    private String[] effectKinds;
    private int effectIndex = 0;
    /**
     * The pan multiplier chosen in create from the portrait height. It stays 0 when width >=
     * height.
     */
    private float touchScale;


    private int screenHeight;
    private int screenWidth;

    private Texture texture;

    Stage stage;//舞台
    private Image image;
    /**
     * The background size after fitting. bgw - screenWidth is the horizontal scroll range.
     */
    private float bgw, bgh;
    private float bgx;
    private MoveToAction moveToAction;
    private boolean isScroll;
    private int lastWidth;
    /**
     * Counts the non-zero offset callbacks. The fourth one clears noOffsetChange.
     */
    private int offSetChangeTimes;
    /**
     * The X of the previous pan event. 0 means nothing has been recorded yet.
     */
    private int lastTouchX;
    // True until the launcher has sent offsets; until then the finger scrolls the background.
    private boolean noOffsetChange = true;
    private float moveOffset;

    /**
     * Needs effectKinds from create. An index out of range leaves the current effect as it is.
     */
    public void setEffectIndex(int index) {
        effectIndex = index;
        if (effectIndex >= 0 && effectIndex < effectKinds.length) {
            effect = new ParticleEffect();
            effect.load(Gdx.files.internal("particle/" + effectKinds[effectIndex]), Gdx.files.internal("particle/"));
        }
    }

    @Override
    public void create(Context context, ParticleAllNewConfig particleConfig, SpriteBatch spriteBatch) {
        super.create(context, particleConfig, spriteBatch);
        isScroll = true ;
        effectKinds = AssetsUtils.queryParticleByType(context, "Toucheffect");
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        // The later checks override the earlier ones. Height 1280 gives 0.6, below 1280 gives 0.4,
        // 1281 to 1920 gives 0.8, and above 1920 gives 1.5.
        if (width<height){
            if (height<=1280){
                touchScale = 0.6f ;
            }
            if (height<1280){
                touchScale = 0.4f ;
            }
            if (height>1920){
                touchScale = 1.5f ;
            }
            if (height>1280 && height <=1920){
                touchScale = 0.8f ;
            }
        }
    }



    @Override
    public void render() {
        if (particleConfig.getParticleState() == ParticleAllNewConfig.ParticleState.NEW_SETUP) {
            // The stage has to exist before setFingerPicBG, because setFingerBgAttrs adds the
            // image to it.
            initStageBach();
            setFingerPicBG();

            int particleEffectIndex = particleConfig.getParticleTouchEffectIndex();
            setEffectIndex(particleEffectIndex);

            if(particleConfig.isOverlayFunctionOpen()){
                overlayParticle.changeNewEffect();
            }

            // Shows the effect at the screen centre as a demo burst, then lets it finish after 500
            // ms on the main looper.
            if(particleConfig.isCurrentSelectedTouch()){
                //模拟点击中间
                mPositionX = Gdx.graphics.getWidth() / 2;
                mPositionY = Gdx.graphics.getHeight() / 2;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (effect != null){
                        effect.allowCompletion();
                    }
                }, 500);
            }else{
                // A zero position keeps the effect hidden until the first touch.
                mPositionX = mPositionY = 0;
            }

            // Leaves the setup state, so this branch runs once for each NEW_SETUP.
            particleConfig.setParticleState(ParticleAllNewConfig.ParticleState.NEW_RUNNING);
        } else if (particleConfig.getParticleState() == ParticleAllNewConfig.ParticleState.NEW_RUNNING) {
            // Clears to fully transparent black before the stage draws the background.
            Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            if(!particleConfig.isPreviewNoTouch()) {
                // Pulls back any overshoot from pan's moveBy actions, keeping X between -(bgw -
                // screenWidth) + 20 and -20.
                if(noOffsetChange && isScroll && screenWidth < screenHeight) {
                    if (image.getX() < -((bgw - screenWidth )) + 20) {
                        image.setX(-((bgw - screenWidth )) + 20);
                    } else if (image.getX() > -20) {
                        image.setX(-20);
                    }
                }
            }

            if (stage != null) {
                stage.act();
                stage.draw();
            }
            if (spriteBatch != null) {
                spriteBatch.begin();
                if (particleConfig.isParticleTouchEffectOpen()) {
                    if (mPositionY!=0 && mPositionX!=0 && effect != null) {
                        effect.setPosition(mPositionX, mPositionY);
                        effect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
                    }
                }else{
                    if (effect != null){
                        effect.allowCompletion();
                    }
                }
                spriteBatch.end();
            }

            // The overlay and sticky layers are drawn after the touch effect, so they appear on
            // top of it.
            if(particleConfig.isOverlayFunctionOpen()){
                overlayParticle.render();
            }
            if(particleConfig.isStickyFunctionOpen()) {
                stickyParticle.render();
            }
        }
    }

    private void setFingerPicBG() {
        setFingerBGByIndex();
        // An image at most 60 px wider than the screen does not scroll: bgw 1100 on a 1080 px
        // screen stops scrolling.
        if (bgw<=screenWidth+60){
            isScroll= false;
        }
        if ((!isScroll && image != null && screenWidth < screenHeight)||particleConfig.isPreviewNoTouch()){
            // Pins the image to its right edge. bgw 2160 on a 1080 px screen gives -1080, and a
            // show percent of 0.5 turns that into -540.
            float x = - ((bgw- screenWidth));
            if (particleConfig.getUserPictureShowPercent()!=-1){
                float userPictureShowPercent = particleConfig.getUserPictureShowPercent();
                x = x * userPictureShowPercent;
            }
            image.setX(x);
        }
    }

    String wpBgFileName = "";

    private void setFingerBGByIndex() {
        // Reloads the texture only when the width differs from lastWidth. The old texture is
        // disposed before a new one is made.
        if (screenWidth != lastWidth){
            image = null;
            if (texture != null) {
                texture.dispose();
                texture = null;
            }
            try {
                if (wpBgFileName.isEmpty()) {
                    String currentWpUri = wallPaperSharePreference.getCurrentWpUri();
                    if (wallPaperSharePreference.getCurrentWpUriIsSystemPic()){
                        // Removes the first five characters of the URI to form an absolute path.
                        texture = new Texture(Gdx.files.absolute(currentWpUri.substring(5,currentWpUri.length())));
                    }else {
                        // Uses the last path segment as the file name under external "amberPic/".
                        String[] split = currentWpUri.split("/");
                        String name = split[split.length - 1];
                        texture = new Texture(Gdx.files.external("amberPic/" + name));
                        // Textures 4096 px wide or more are disposed and swapped for the "_gl.jpg"
                        // file. The last four characters of the name are removed before the suffix
                        // is added.
                        if (texture.getWidth() >= 4096) {
                            name = name.substring(0, name.length() - 4);
                            texture.dispose();
                            texture = new Texture(Gdx.files.external("amberPic/" + name + "_gl.jpg"));
                        }
                    }
                }else if (particleConfig.isSystemPicImage()){
                    texture = new Texture(Gdx.files.absolute(wpBgFileName));
                }else {
                    texture = new Texture(Gdx.files.external("amberPic/" + wpBgFileName));
                    if (texture.getWidth() >= 4096) {
                        String name = wpBgFileName.substring(0, wpBgFileName.length() - 4);
                        texture.dispose();
                        texture = new Texture(Gdx.files.external("amberPic/" + name + "_gl.jpg"));
                    }
                }

            } catch (Exception e) {
                // Any load failure falls back to the bundled default image.
                Log.d("CustomGDX", "setFingerBGByIndex:4 " + e.getMessage());
                texture = new Texture(Gdx.files.internal("bg/wp_default_drawable.jpg"));
            }
            image = new Image(texture);
            setFingerBgAttrs();
        }
    }

    private void setFingerBgAttrs() {
        if (screenWidth < screenHeight) {
            bgh = screenHeight;
            // Portrait fits the height, then fits the width if the result is narrower than the
            // screen. A 1000×2000 texture on 1080×1920 gives bgw 960, so it becomes 1080×2160.
            // It scrolls again (after landscape) unless setFingerPicBG finds it too narrow.
            isScroll = true;
            // The height is fitted first.
            bgw = (float) texture.getWidth() / (float) texture.getHeight() * bgh;
            if (bgw < screenWidth) {
                bgw = screenWidth;
                bgh = (float) texture.getHeight() / (float) texture.getWidth() * bgw;
            }
        } else {
            // Landscape fits the width and centres the image vertically. A 1000×2000 texture on
            // 1920×1080 becomes 1920×3840 with Y -1380.
            bgw = screenWidth;
            bgh = (float) texture.getHeight() / (float) texture.getWidth() * bgw;
            image.setX(0);
            image.setY(-(bgh - screenHeight) / 2);
            isScroll= false;

        }
        image.setWidth(bgw);
        image.setHeight(bgh);

        // Keeping the image in actor slot 0 keeps it drawn beneath any other actors.
        if (stage.getActors().size == 0) {
            stage.addActor(image);
        } else {
            stage.getActors().set(0, image);
        }
    }


    /**
     * Disposes the previous stage before replacing it, so its resources are released.
     */
    private void initStageBach() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        stage = new Stage();
    }

    @Override
    public void resize(int width, int height) {
        screenWidth = width ;
        screenHeight = height ;
        // The stage and background are rebuilt only when the width differs from lastWidth.
        if (screenWidth != lastWidth ){
            initStageBach();
            setFingerPicBG();
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void touchUpEvent(int screenX, int screenY) {
        // allowCompletion lets the emitted particles finish instead of cutting them off.
        if (effect != null) {
            effect.allowCompletion();
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (effect != null) {
            // start() restarts the emitters on each press.
            effect.start();
        }
        mPositionX = x;
        // The gesture Y has a top-left origin, while the batch draws from the bottom left.
        mPositionY = Gdx.graphics.getHeight() - y;
        // Returning false leaves the gesture unconsumed.
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        mPositionX = x;
        mPositionY = Gdx.graphics.getHeight() - y;

        // Scrolling by finger works only until the launcher offsets take over.
        if (noOffsetChange){
            if (screenWidth < screenHeight && isScroll){
                // With no earlier X recorded, moveOffset keeps its previous value.
                if (lastTouchX!=0){
                    moveOffset = x-lastTouchX ;
                }
                lastTouchX= (int) x;
                // The drag delta is scaled by bands. 15 px with touchScale 0.8 becomes (15 + 5) ×
                // 0.8 = 16. A delta from 1 to 10 keeps its raw value but gets a zero move.
                if (1<=Math.abs(moveOffset) && Math.abs(moveOffset)<=10){
                    action = Actions.moveBy(0,0,0);
                }else   if (10<Math.abs(moveOffset) && Math.abs(moveOffset)<20){
                    moveOffset = moveOffset + moveOffset / 3;
                    moveOffset = moveOffset * touchScale ;
                    action = Actions.moveBy(moveOffset,0,0.2f);
                }else  if (20<Math.abs(moveOffset) && Math.abs(moveOffset)<=40){
                    moveOffset = moveOffset + moveOffset / 4 ;
                    moveOffset = moveOffset * touchScale ;
                    action = Actions.moveBy(moveOffset,0,0.2f);
                }else  if (40<Math.abs(moveOffset) && Math.abs(moveOffset)<=60){
                    moveOffset = moveOffset * touchScale ;
                    action = Actions.moveBy(moveOffset, 0, 0.2f);
                } else {
                    moveOffset = 0 ;
                    action = Actions.moveBy(moveOffset,0,0.2f);
                }

                // With bgw 2160 on a 1080 px screen, the target X must lie strictly between -1060
                // and -20.
                if (-((bgw- screenWidth )) + 20 < image.getX() + moveOffset &&  image.getX() + moveOffset  <-20){
                    image.addAction(action);
                }
            }
        }
        return false;
    }


    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
                             float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // A zero offset is ignored and does not count towards the switch.
        if (xOffset==0){
            return;
        }
        if(particleConfig.isPreviewNoTouch()){
            return;
        }
        // The count goes 0→1→2→3 on the first three calls, and the fourth call sets noOffsetChange
        // to false.
        if (offSetChangeTimes>2){
            noOffsetChange =false;
        }else {
            offSetChangeTimes++ ;
        }

        if (!noOffsetChange && isScroll && xOffset <= 1
                && screenWidth < screenHeight
                && image != null && !particleConfig.isPreviewNoTouch()) {
            // Maps the offset onto the scroll range. xOffset 0.5 with bgw 2160 on 1080 gives -540.
            bgx = -(bgw - screenWidth ) * xOffset;
            moveToAction = Actions.moveTo(bgx, 0, 0.2f);
            image.addAction(moveToAction);
        }
    }

}
