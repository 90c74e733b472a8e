/*
 * Supplies Particle2DetailContract.View by asking the held Particle2DetailModule on each get(),
 * and refuses a null result.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Particle2DetailModule_ProvideViewFactory implements Factory<Particle2DetailContract.View> {
  private final Particle2DetailModule module;

  public Particle2DetailModule_ProvideViewFactory(Particle2DetailModule module) {
    this.module = module;
  }

  @Override
  public Particle2DetailContract.View get() {
    // If provideView() returns null, this throws NullPointerException with the given message
    // instead of passing null to whatever depends on the view.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Particle2DetailContract.View> create(Particle2DetailModule module) {
    return new Particle2DetailModule_ProvideViewFactory(module);
  }
}
