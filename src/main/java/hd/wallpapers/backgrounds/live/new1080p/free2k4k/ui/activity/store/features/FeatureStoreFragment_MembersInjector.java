/*
 * Fills the two injected fields of a FeatureStoreFragment, adapter then presenter, straight from
 * their providers. injectMembers sets both, and each static helper sets one. Every call asks its
 * provider again, so whether the same object comes back depends on that provider's scope.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureStoreFragment_MembersInjector implements MembersInjector<FeatureStoreFragment> {
  private final Provider<FeatureStoreAdapter> featureStoreAdapterProvider;

  private final Provider<FeatureStorePresenter> featureStorePresenterProvider;

  public FeatureStoreFragment_MembersInjector(
      Provider<FeatureStoreAdapter> featureStoreAdapterProvider,
      Provider<FeatureStorePresenter> featureStorePresenterProvider) {
    this.featureStoreAdapterProvider = featureStoreAdapterProvider;
    this.featureStorePresenterProvider = featureStorePresenterProvider;
  }

  public static MembersInjector<FeatureStoreFragment> create(
      Provider<FeatureStoreAdapter> featureStoreAdapterProvider,
      Provider<FeatureStorePresenter> featureStorePresenterProvider) {
    return new FeatureStoreFragment_MembersInjector(featureStoreAdapterProvider, featureStorePresenterProvider);
  }

  @Override
  public void injectMembers(FeatureStoreFragment instance) {
    // Checked before any provider is asked, so a null fragment fails without building anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Plain field writes work because the fields are package-private and this class shares the
    // fragment's package.
    instance.featureStoreAdapter = featureStoreAdapterProvider.get();
    instance.featureStorePresenter = featureStorePresenterProvider.get();
  }

  /**
   * Unlike injectMembers, these skip the null check, so a null instance throws on the field write.
   */
  public static void injectFeatureStoreAdapter(
      FeatureStoreFragment instance, Provider<FeatureStoreAdapter> featureStoreAdapterProvider) {
    instance.featureStoreAdapter = featureStoreAdapterProvider.get();
  }

  public static void injectFeatureStorePresenter(
      FeatureStoreFragment instance, Provider<FeatureStorePresenter> featureStorePresenterProvider) {
    instance.featureStorePresenter = featureStorePresenterProvider.get();
  }
}
