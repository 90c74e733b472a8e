/*
 * Dagger factory for Particle2StickerAdapter: get builds the adapter from a provided
 * Particle2DetailContract.View and a WallPaperSharePreference, then applies the members injector
 * to it.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class Particle2StickerAdapter_Factory implements Factory<Particle2StickerAdapter> {
  private final MembersInjector<Particle2StickerAdapter> particle2StickerAdapterMembersInjector;

  private final Provider<Particle2DetailContract.View> mBaseViewProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  public Particle2StickerAdapter_Factory(
      MembersInjector<Particle2StickerAdapter> particle2StickerAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    this.particle2StickerAdapterMembersInjector = particle2StickerAdapterMembersInjector;
    this.mBaseViewProvider = mBaseViewProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
  }

  @Override
  public Particle2StickerAdapter get() {
    // Both providers are queried on every get, so each call yields a new adapter; the view
    // provider must yield an Activity, because the adapter constructor casts it and reads the
    // sticker assets and resources from it at once.
    return MembersInjectors.injectMembers(
        particle2StickerAdapterMembersInjector,
        new Particle2StickerAdapter(mBaseViewProvider.get(), sharePreferenceProvider.get()));
  }

  /**
   * Static entry point that passes the injector and the two providers to the constructor.
   */
  public static Factory<Particle2StickerAdapter> create(
      MembersInjector<Particle2StickerAdapter> particle2StickerAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    return new Particle2StickerAdapter_Factory(
        particle2StickerAdapterMembersInjector, mBaseViewProvider, sharePreferenceProvider);
  }
}
