/*
 * Fills the six injected fields of Particle2DetailActivity from providers supplied at creation.
 * injectMembers assigns all six in one pass, and the static helpers each set a single field from a
 * caller-supplied provider. Nothing is resolved until injection. Each assignment calls get() at
 * that moment, so whether two injections share an object depends on the provider given, for
 * instance the memoized view inside the adapters.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Particle2DetailActivity_MembersInjector implements MembersInjector<Particle2DetailActivity> {
  private final Provider<Particle2DetailPresenter> mPresenterProvider;

  private final Provider<Particle2TouchTypeAdapter> touchAdapterProvider;

  private final Provider<Particle2OverLayAdapter> overLayAdapterProvider;

  private final Provider<Particle2StickerAdapter> stickerAdapterProvider;

  private final Provider<Particle2StickerHasAdapter> stickerHasAdapterProvider;

  private final Provider<WallPaperSharePreference> mSharedPreferenceProvider;

  /**
   * Only stores the providers. No provider is invoked until injectMembers or a static helper runs.
   */
  public Particle2DetailActivity_MembersInjector(Provider<Particle2DetailPresenter> mPresenterProvider, Provider<Particle2TouchTypeAdapter> touchAdapterProvider, Provider<Particle2OverLayAdapter> overLayAdapterProvider, Provider<Particle2StickerAdapter> stickerAdapterProvider, Provider<Particle2StickerHasAdapter> stickerHasAdapterProvider, Provider<WallPaperSharePreference> mSharedPreferenceProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.touchAdapterProvider = touchAdapterProvider;
    this.overLayAdapterProvider = overLayAdapterProvider;
    this.stickerAdapterProvider = stickerAdapterProvider;
    this.stickerHasAdapterProvider = stickerHasAdapterProvider;
    this.mSharedPreferenceProvider = mSharedPreferenceProvider;
  }

  public static MembersInjector<Particle2DetailActivity> create(Provider<Particle2DetailPresenter> mPresenterProvider, Provider<Particle2TouchTypeAdapter> touchAdapterProvider, Provider<Particle2OverLayAdapter> overLayAdapterProvider, Provider<Particle2StickerAdapter> stickerAdapterProvider, Provider<Particle2StickerHasAdapter> stickerHasAdapterProvider, Provider<WallPaperSharePreference> mSharedPreferenceProvider) {
    return new Particle2DetailActivity_MembersInjector(mPresenterProvider, touchAdapterProvider, overLayAdapterProvider, stickerAdapterProvider, stickerHasAdapterProvider, mSharedPreferenceProvider);
  }

  @Override
  public void injectMembers(Particle2DetailActivity instance) {
    // Checked first, so a null instance fails before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in this order. If a provider throws, the fields assigned before it keep
    // their new values and the later ones stay untouched.
    instance.mPresenter = mPresenterProvider.get();
    instance.touchAdapter = touchAdapterProvider.get();
    instance.overLayAdapter = overLayAdapterProvider.get();
    instance.stickerAdapter = stickerAdapterProvider.get();
    instance.stickerHasAdapter = stickerHasAdapterProvider.get();
    instance.mSharedPreference = mSharedPreferenceProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check instance. A null instance fails with
   * NullPointerException on the field write, after the provider has already been called.
   */
  public static void injectMPresenter(Particle2DetailActivity instance, Provider<Particle2DetailPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectTouchAdapter(Particle2DetailActivity instance, Provider<Particle2TouchTypeAdapter> touchAdapterProvider) {
    instance.touchAdapter = touchAdapterProvider.get();
  }

  public static void injectOverLayAdapter(Particle2DetailActivity instance, Provider<Particle2OverLayAdapter> overLayAdapterProvider) {
    instance.overLayAdapter = overLayAdapterProvider.get();
  }

  public static void injectStickerAdapter(Particle2DetailActivity instance, Provider<Particle2StickerAdapter> stickerAdapterProvider) {
    instance.stickerAdapter = stickerAdapterProvider.get();
  }

  public static void injectStickerHasAdapter(Particle2DetailActivity instance, Provider<Particle2StickerHasAdapter> stickerHasAdapterProvider) {
    instance.stickerHasAdapter = stickerHasAdapterProvider.get();
  }

  public static void injectMSharedPreference(Particle2DetailActivity instance, Provider<WallPaperSharePreference> mSharedPreferenceProvider) {
    instance.mSharedPreference = mSharedPreferenceProvider.get();
  }
}
