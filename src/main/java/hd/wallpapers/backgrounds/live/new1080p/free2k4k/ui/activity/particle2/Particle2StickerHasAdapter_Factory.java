/*
 * Dagger factory for Particle2StickerHasAdapter: each get constructs a new adapter from the
 * provided Particle2DetailContract.View and then runs the members injector on it.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class Particle2StickerHasAdapter_Factory implements Factory<Particle2StickerHasAdapter> {
  private final MembersInjector<Particle2StickerHasAdapter> particle2StickerHasAdapterMembersInjector;

  private final Provider<Particle2DetailContract.View> mBaseViewProvider;

  public Particle2StickerHasAdapter_Factory(
      MembersInjector<Particle2StickerHasAdapter> particle2StickerHasAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider) {
    this.particle2StickerHasAdapterMembersInjector = particle2StickerHasAdapterMembersInjector;
    this.mBaseViewProvider = mBaseViewProvider;
  }

  @Override
  public Particle2StickerHasAdapter get() {
    // The adapter casts the view to an Activity and starts with an empty sticker list, so the view
    // provider must supply a view that is an Activity.
    return MembersInjectors.injectMembers(
        particle2StickerHasAdapterMembersInjector,
        new Particle2StickerHasAdapter(mBaseViewProvider.get()));
  }

  public static Factory<Particle2StickerHasAdapter> create(
      MembersInjector<Particle2StickerHasAdapter> particle2StickerHasAdapterMembersInjector,
      Provider<Particle2DetailContract.View> mBaseViewProvider) {
    return new Particle2StickerHasAdapter_Factory(
        particle2StickerHasAdapterMembersInjector, mBaseViewProvider);
  }
}
