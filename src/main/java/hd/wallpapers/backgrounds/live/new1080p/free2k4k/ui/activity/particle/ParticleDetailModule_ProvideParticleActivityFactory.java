/*
 * Supplies the screen's Activity by asking the held ParticleDetailModule on each get(). The module
 * returns the same activity that it also hands out as the BaseView.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParticleDetailModule_ProvideParticleActivityFactory implements Factory<Activity> {
  private final ParticleDetailModule module;

  public ParticleDetailModule_ProvideParticleActivityFactory(ParticleDetailModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // Throws NullPointerException with this message if provideParticleActivity() gives null, so no
    // null Activity enters the graph.
    return Preconditions.checkNotNull(
        module.provideParticleActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ParticleDetailModule module) {
    return new ParticleDetailModule_ProvideParticleActivityFactory(module);
  }
}
