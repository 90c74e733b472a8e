/*
 * Dagger factory that builds a Particle2OverLayAdapter from a provided
 * Particle2DetailContract.View and then runs the members injector on it before returning it.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class Particle2OverLayAdapter_Factory implements Factory<Particle2OverLayAdapter> {
  private final MembersInjector<Particle2OverLayAdapter> particle2OverLayAdapterMembersInjector;

  private final Provider<Particle2DetailContract.View> mBaseViewProvider;

  public Particle2OverLayAdapter_Factory(
      MembersInjector<Particle2OverLayAdapter> particle2OverLayAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider) {
    this.particle2OverLayAdapterMembersInjector = particle2OverLayAdapterMembersInjector;
    this.mBaseViewProvider = mBaseViewProvider;
  }

  @Override
  public Particle2OverLayAdapter get() {
    // Each get call pulls a view from the provider and constructs a new adapter, so nothing is
    // cached here; member injection runs after the constructor, so injected members are not yet
    // set while the constructor runs.
    return MembersInjectors.injectMembers(
        particle2OverLayAdapterMembersInjector,
        new Particle2OverLayAdapter(mBaseViewProvider.get()));
  }

  public static Factory<Particle2OverLayAdapter> create(
      MembersInjector<Particle2OverLayAdapter> particle2OverLayAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider) {
    return new Particle2OverLayAdapter_Factory(particle2OverLayAdapterMembersInjector, mBaseViewProvider);
  }
}
