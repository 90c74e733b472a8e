/*
 * Supplies Dagger with the touch-effect screen's view. Each get() asks the module's provideView()
 * again, and a null result fails at once with a NullPointerException carrying the message below,
 * so it never reaches the injected class.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParticleTouchMoudle_ProvideViewFactory implements Factory<ParticleTouchContract.View> {
  private final ParticleTouchMoudle module;

  public ParticleTouchMoudle_ProvideViewFactory(ParticleTouchMoudle module) {
    this.module = module;
  }

  @Override
  public ParticleTouchContract.View get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParticleTouchContract.View> create(ParticleTouchMoudle module) {
    return new ParticleTouchMoudle_ProvideViewFactory(module);
  }
}
