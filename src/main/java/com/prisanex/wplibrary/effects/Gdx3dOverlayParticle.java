/*
 * Draws a 3D billboard particle effect through a perspective camera, as one of the wallpaper's
 * effect layers. create must run first: it builds the model batch, the camera, the asset manager
 * and a particle system whose billboard batch follows that camera. changeNewEffect then loads the
 * effect file and adds a running copy to that system. Each render call steps, draws and renders
 * the whole system. Every gesture hook is left empty or returns false, so no input is consumed.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prisanex.wplibrary.AmberWallpaperApplication;

/**
 * Unlike the base create, this create does not store the SpriteBatch, so spriteBatch stays null
 * here.
 */
public class Gdx3dOverlayParticle extends GdxEffectsLifeCycleImpl {

  public AssetManager assets;
  public ModelBatch modelBatch;
  public PerspectiveCamera camera;

  private ParticleSystem particleSystem;

  @Override
  public void create(Context mContext, ParticleAllNewConfig particleConfig, SpriteBatch spriteBatch) {
    this.mContext = mContext;
    this.particleConfig = particleConfig;
    this.wallPaperSharePreference =
        AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
    modelBatch = new ModelBatch();
    // 67 is the vertical field of view in degrees. The viewport matches the current screen size.
    camera =
        new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    assets = new AssetManager();
    // Its own system, not the shared ParticleSystem.get(): a create after dispose would otherwise
    // add a second billboard batch and keep drawing the disposed effect.
    particleSystem = new ParticleSystem();
    BillboardParticleBatch billboardParticleBatch = new BillboardParticleBatch();
    billboardParticleBatch.setCamera(camera);
    particleSystem.add(billboardParticleBatch);
  }

  /**
   * Only the first entry is loaded. The file is looked up under the internal "particle/" folder.
   */
  private String[] particles = { "test.p" };
  private ParticleEffect currentEffects;

  /**
   * Loads the effect synchronously: finishLoading blocks until the file is read. The load
   * parameter links the effect to this system's billboard batch. The effect is copied, so the
   * asset manager keeps the loaded original. Each call adds another copy to the system, while
   * currentEffects only points to the newest one.
   */
  public void changeNewEffect(){
    ParticleEffectLoader.ParticleEffectLoadParameter effectLoadParameter =
        new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
    ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
    assets.setLoader(ParticleEffect.class, loader);
    assets.load("particle/" + particles[0], ParticleEffect.class,effectLoadParameter);
    assets.finishLoading();
    currentEffects = assets.get("particle/" + particles[0], ParticleEffect.class).copy();
    currentEffects.init();
    currentEffects.start();
    // The default camera looks down negative Z from the origin, so moving the effect to z = -25
    // places it 25 units in front of the view.
    currentEffects.translate(new Vector3(0, 0, -25));
    particleSystem.add(currentEffects);
  }

  @Override public void render() {
    modelBatch.begin(camera);
    particleSystem.update();// Update the particle system
    particleSystem.begin();// Call the begin method
    particleSystem.draw();// Call the draw method
    particleSystem.end();// Call the end method
    // The particles are updated and drawn first. modelBatch.render then takes their renderables,
    // and this only works between modelBatch.begin and modelBatch.end.
    modelBatch.render(particleSystem);// Render all particles
    modelBatch.end();
  }

  /**
   * The camera and particleSystem are not released here. A later create replaces them with new
   * ones.
   */
  @Override public void dispose() {
    if (currentEffects != null){
      currentEffects.dispose();
    }
    modelBatch.dispose();
    assets.dispose();
  }

  @Override public boolean fling(float velocityX, float velocityY, int button) {
    return false;
  }

  @Override public void iconDropped(int screenX, int screenY) {
  }

  @Override public boolean longPress(float x, float y) {
    return false;
  }

  @Override
  public void offsetChange(float offsetX, float offsetY, float offsetDeltaX,
      float offsetDeltaY, int pointer, int button) {
  }

  @Override public boolean pan(float x, float y, float deltaX, float deltaY) {
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button) {
    return false;
  }

  @Override public void pause() {

  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
      Vector2 pointer2) {
    return false;
  }

  @Override public void pinchStop() {

  }

  @Override public void previewStateChange(boolean isPreview) {
  }

  @Override public void resize(int width, int height) {

  }

  @Override public boolean tap(float x, float y, int count, int button) {
    return false;
  }

  @Override public boolean touchDown(float x, float y, int pointer, int button) {
    return false;
  }

  @Override public void touchUpEvent(int screenX, int screenY) {

  }

  @Override public boolean zoom(float initialDistance, float distance) {
    return false;
  }

}
