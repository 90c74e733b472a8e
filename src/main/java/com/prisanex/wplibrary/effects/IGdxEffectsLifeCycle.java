package com.prisanex.wplibrary.effects;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;

/**
 * One effect of the particle wallpaper. GdxWallPaperInputListener passes the application's life
 * cycle, the wallpaper's offset, preview and icon events to every effect, and the gestures and
 * touch ups to the selected one.
 */
public interface IGdxEffectsLifeCycle extends GestureDetector.GestureListener,
    AndroidWallpaperListener, CustomGestureDetector.TouchUpListener {

  /**
   * All effects share the listener's config and batch.
   */
  void create(Context mContext, ParticleAllNewConfig particleConfig, SpriteBatch spriteBatch);

  void render();

  void dispose();

  void resize(int width, int height);

  void pause();
}
