/*
 * Extends libGDX's GestureDetector so an optional TouchUpListener is told of each finger release
 * before normal gesture handling runs. That listener is set with setListener, apart from the
 * GestureListener given to the constructor.
 */
package com.prisanex.wplibrary.effects;

import com.badlogic.gdx.input.GestureDetector;

public class CustomGestureDetector extends GestureDetector {

  TouchUpListener listener;

  public CustomGestureDetector(GestureListener listener) {
    super(listener);
  }

  @Override public boolean touchUp(int x, int y, int pointer, int button) {
    if (null != listener) {
      this.listener.touchUpEvent(x, y);
    }
    // The listener only observes the release. The gesture state still updates and the result still
    // comes from the base class.
    return super.touchUp(x, y, pointer, button);
  }

  public void setListener(TouchUpListener listener) {
    this.listener = listener;
  }

  public interface TouchUpListener {

    void touchUpEvent(int x, int y);
  }
}
