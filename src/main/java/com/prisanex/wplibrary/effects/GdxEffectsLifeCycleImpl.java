/*
 * Provides a base implementation of IGdxEffectsLifeCycle whose lifecycle hooks do nothing and
 * whose gesture hooks all return false. Subclasses override only what they need. create stores the
 * context, sprite batch, particle config and the shared preference store in package-visible
 * fields, so subclasses can use them once create has run.
 */
package com.prisanex.wplibrary.effects;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

public class GdxEffectsLifeCycleImpl implements IGdxEffectsLifeCycle {

  /**
   * These fields stay null until create runs. A subclass that overrides create must set the ones
   * it uses itself.
   */
  Context mContext;
  SpriteBatch spriteBatch;
  ParticleAllNewConfig particleConfig;
  WallPaperSharePreference wallPaperSharePreference;

  @Override
  public void create(Context mContext, ParticleAllNewConfig particleConfig, SpriteBatch spriteBatch) {
    this.mContext = mContext;
    this.spriteBatch = spriteBatch;
    this.particleConfig = particleConfig;
    // The preference store comes from the application's component, not from the caller.
    this.wallPaperSharePreference =
        AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
  }

  @Override
  public void render() {

  }

  @Override public void dispose() {

  }

  @Override public void resize(int width, int height) {

  }

  @Override public void pause() {

  }

  /**
   * Returning false marks a gesture as not handled, so the detector keeps processing it and other
   * handlers can still respond.
   */
  @Override public boolean zoom(float initialDistance, float distance) {
    return false;
  }

  @Override
  public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
      Vector2 pointer2) {
    return false;
  }

  @Override public boolean touchDown(float x, float y, int pointer, int button) {
    return false;
  }

  /**
   * This hook is called with the raw coordinates of a finger release, without the gesture result.
   */
  @Override public void touchUpEvent(int scrrenX, int screenY) {

  }

  @Override public boolean pan(float x, float y, float deltaX, float deltaY) {
    return false;
  }

  @Override
  public boolean panStop(float x, float y, int pointer, int button) {
    return false;
  }

  @Override public boolean tap(float x, float y, int count, int button) {
    return false;
  }

  @Override public boolean longPress(float x, float y) {
    return false;
  }

  @Override public boolean fling(float velocityX, float velocityY, int button) {
    return false;
  }

  @Override
  public void offsetChange(float offsetX, float offsetY, float offsetDeltaX,
      float offsetDeltaY, int pointer, int button) {
  }

  /**
   * Like the other empty hooks, this one does nothing unless a subclass overrides it.
   */
  @Override public void iconDropped(int screenX, int screenY) {
  }

  @Override public void previewStateChange(boolean isPreview) {
  }

  @Override public void pinchStop() {

  }


}
