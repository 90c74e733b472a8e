/*
 * Supplies ParticleDetailContract.BaseView by asking the held ParticleDetailModule on each get().
 * The module returns the activity it was built with, typed as the view.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParticleDetailModule_ProvideBaseViewFactory implements Factory<ParticleDetailContract.BaseView> {
  private final ParticleDetailModule module;

  public ParticleDetailModule_ProvideBaseViewFactory(ParticleDetailModule module) {
    this.module = module;
  }

  @Override
  public ParticleDetailContract.BaseView get() {
    // Throws NullPointerException with this message if the module returns null, which can only
    // happen if the module itself was built with null.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParticleDetailContract.BaseView> create(ParticleDetailModule module) {
    return new ParticleDetailModule_ProvideBaseViewFactory(module);
  }
}
