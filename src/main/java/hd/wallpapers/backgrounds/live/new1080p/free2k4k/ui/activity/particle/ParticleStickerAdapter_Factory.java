/*
 * Builds a ParticleStickerAdapter through Dagger's Factory and Provider types. Each call to get
 * takes one BaseView and one WallPaperSharePreference from the providers, passes them to the
 * constructor, then runs the members injector on the new instance. Every get returns a fresh
 * adapter, since this class keeps no instance.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ParticleStickerAdapter_Factory implements Factory<ParticleStickerAdapter> {
  private final MembersInjector<ParticleStickerAdapter> particleStickerAdapterMembersInjector;

  private final Provider<ParticleDetailContract.BaseView> mBaseViewProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  public ParticleStickerAdapter_Factory(
      MembersInjector<ParticleStickerAdapter> particleStickerAdapterMembersInjector,
      Provider<ParticleDetailContract.BaseView> mBaseViewProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    this.particleStickerAdapterMembersInjector = particleStickerAdapterMembersInjector;
    this.mBaseViewProvider = mBaseViewProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
  }

  @Override
  public ParticleStickerAdapter get() {
    // injectMembers applies member injection to the newly built adapter and returns that same
    // adapter.
    return MembersInjectors.injectMembers(
        particleStickerAdapterMembersInjector,
        new ParticleStickerAdapter(mBaseViewProvider.get(), sharePreferenceProvider.get()));
  }

  /**
   * Static alternative to the constructor that takes the same three arguments.
   */
  public static Factory<ParticleStickerAdapter> create(
      MembersInjector<ParticleStickerAdapter> particleStickerAdapterMembersInjector,
      Provider<ParticleDetailContract.BaseView> mBaseViewProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    return new ParticleStickerAdapter_Factory(
        particleStickerAdapterMembersInjector, mBaseViewProvider, sharePreferenceProvider);
  }
}
