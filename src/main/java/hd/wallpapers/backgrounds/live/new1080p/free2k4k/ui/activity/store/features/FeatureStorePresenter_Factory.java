/*
 * Builds a FeatureStorePresenter from providers for the context, view and HTTP client; it caches
 * nothing, so each get gives a presenter with its own page index and list.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import android.content.Context;

import com.prisanex.wplibrary.http.AmberHttp;

import dagger.internal.Factory;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import javax.inject.Provider;

public final class FeatureStorePresenter_Factory implements Factory<FeatureStorePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseStoreContract.BaseView> baseViewProvider;

  private final Provider<AmberHttp> amberHttpProvider;

  public FeatureStorePresenter_Factory(
      Provider<Context> contextProvider,
      Provider<BaseStoreContract.BaseView> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.amberHttpProvider = amberHttpProvider;
  }

  @Override
  public FeatureStorePresenter get() {
    // Dependencies are drawn at get time in constructor order; in DaggerFeatureStoreComponent the
    // view provider is cached, so presenters from one component report to the same fragment.
    return new FeatureStorePresenter(
        contextProvider.get(), baseViewProvider.get(), amberHttpProvider.get());
  }

  /**
   * Static twin of the constructor.
   */
  public static Factory<FeatureStorePresenter> create(
      Provider<Context> contextProvider,
      Provider<BaseStoreContract.BaseView> baseViewProvider,
      Provider<AmberHttp> amberHttpProvider) {
    return new FeatureStorePresenter_Factory(contextProvider, baseViewProvider, amberHttpProvider);
  }
}
