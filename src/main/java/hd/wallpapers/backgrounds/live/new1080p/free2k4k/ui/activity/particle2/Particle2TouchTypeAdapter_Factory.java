/*
 * Produces Particle2TouchTypeAdapter instances for Dagger. get() pulls the view and the preference
 * store from their providers, calls the constructor, then passes the new object through the
 * members injector before returning it. No instance is cached here, so every get() builds a new
 * adapter. create is a static entry point that wraps the three dependencies in a new factory.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class Particle2TouchTypeAdapter_Factory implements Factory<Particle2TouchTypeAdapter> {
  private final MembersInjector<Particle2TouchTypeAdapter> particle2TouchTypeAdapterMembersInjector;

  private final Provider<Particle2DetailContract.View> mBaseViewProvider;

  private final Provider<WallPaperSharePreference> sharedPreferencesProvider;

  public Particle2TouchTypeAdapter_Factory(
      MembersInjector<Particle2TouchTypeAdapter> particle2TouchTypeAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider,
      Provider<WallPaperSharePreference> sharedPreferencesProvider) {
    this.particle2TouchTypeAdapterMembersInjector = particle2TouchTypeAdapterMembersInjector;
    this.mBaseViewProvider = mBaseViewProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public Particle2TouchTypeAdapter get() {
    // Construction comes first, so member injection runs on an object whose constructor has
    // already loaded the effect list and resources.
    return MembersInjectors.injectMembers(
        particle2TouchTypeAdapterMembersInjector,
        new Particle2TouchTypeAdapter(mBaseViewProvider.get(), sharedPreferencesProvider.get()));
  }

  public static Factory<Particle2TouchTypeAdapter> create(
      MembersInjector<Particle2TouchTypeAdapter> particle2TouchTypeAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider,
      Provider<WallPaperSharePreference> sharedPreferencesProvider) {
    return new Particle2TouchTypeAdapter_Factory(
        particle2TouchTypeAdapterMembersInjector, mBaseViewProvider, sharedPreferencesProvider);
  }
}
