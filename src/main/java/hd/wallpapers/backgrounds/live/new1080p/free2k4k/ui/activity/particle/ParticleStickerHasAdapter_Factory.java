/*
 * Builds a ParticleStickerHasAdapter through Dagger's Factory and Provider types. It takes the
 * BaseView from its provider, constructs the adapter and runs the members injector on it,
 * returning a new adapter on every get call.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ParticleStickerHasAdapter_Factory
    implements Factory<ParticleStickerHasAdapter> {
  private final MembersInjector<ParticleStickerHasAdapter> particleStickerHasAdapterMembersInjector;

  private final Provider<ParticleDetailContract.BaseView> mBaseViewProvider;

  public ParticleStickerHasAdapter_Factory(
      MembersInjector<ParticleStickerHasAdapter> particleStickerHasAdapterMembersInjector,
      Provider<ParticleDetailContract.BaseView> mBaseViewProvider) {
    this.particleStickerHasAdapterMembersInjector = particleStickerHasAdapterMembersInjector;
    this.mBaseViewProvider = mBaseViewProvider;
  }

  @Override
  public ParticleStickerHasAdapter get() {
    // The constructor needs only the view, so the provider is queried once per get.
    return MembersInjectors.injectMembers(
        particleStickerHasAdapterMembersInjector,
        new ParticleStickerHasAdapter(mBaseViewProvider.get()));
  }

  /**
   * Static counterpart of the constructor, taking the same two arguments.
   */
  public static Factory<ParticleStickerHasAdapter> create(
      MembersInjector<ParticleStickerHasAdapter> particleStickerHasAdapterMembersInjector,
      Provider<ParticleDetailContract.BaseView> mBaseViewProvider) {
    return new ParticleStickerHasAdapter_Factory(
        particleStickerHasAdapterMembersInjector, mBaseViewProvider);
  }
}
