/*
 * Builds a ParticleTouchTypeAdapter in two steps. First it calls the constructor with the screen's
 * view and the wallpaper preferences. Then it hands the new object to a members injector, which
 * fills the adapter's @Inject fields. Every get() produces a fresh adapter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ParticleTouchTypeAdapter_Factory implements Factory<ParticleTouchTypeAdapter> {
  private final MembersInjector<ParticleTouchTypeAdapter> particleTouchTypeAdapterMembersInjector;

  private final Provider<ParticleDetailContract.BaseView> viewProvider;

  private final Provider<WallPaperSharePreference> sharedPreferencesProvider;

  public ParticleTouchTypeAdapter_Factory(
      MembersInjector<ParticleTouchTypeAdapter> particleTouchTypeAdapterMembersInjector,
      Provider<ParticleDetailContract.BaseView> viewProvider,
      Provider<WallPaperSharePreference> sharedPreferencesProvider) {
    this.particleTouchTypeAdapterMembersInjector = particleTouchTypeAdapterMembersInjector;
    this.viewProvider = viewProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ParticleTouchTypeAdapter get() {
    // The constructor runs before the members injector, so the constructor cannot see injected
    // fields. Those fields are set only afterwards, and injectMembers returns that same instance.
    return MembersInjectors.injectMembers(
        particleTouchTypeAdapterMembersInjector,
        new ParticleTouchTypeAdapter(viewProvider.get(), sharedPreferencesProvider.get()));
  }

  public static Factory<ParticleTouchTypeAdapter> create(
      MembersInjector<ParticleTouchTypeAdapter> particleTouchTypeAdapterMembersInjector,
      Provider<ParticleDetailContract.BaseView> viewProvider,
      Provider<WallPaperSharePreference> sharedPreferencesProvider) {
    // Stores the injector and the two providers without calling them, so no dependency is resolved
    // until get().
    return new ParticleTouchTypeAdapter_Factory(
        particleTouchTypeAdapterMembersInjector, viewProvider, sharedPreferencesProvider);
  }
}
