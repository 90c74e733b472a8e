/*
 * Builds a SplashPresenter from a Context, the splash's BaseView and the wallpaper preferences. It
 * calls the three providers afresh on every get(), so each call yields a new presenter.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash;

import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<SplashContract.BaseView> baseViewProvider;

  private final Provider<WallPaperSharePreference> preferenceProvider;

  public SplashPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<SplashContract.BaseView> baseViewProvider,
      Provider<WallPaperSharePreference> preferenceProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public SplashPresenter get() {
    // SplashPresenter.initGDPR casts the BaseView to Activity once the app has been opened more
    // than once. The BaseView provider must therefore hand out an Activity, or that cast throws
    // ClassCastException.
    return new SplashPresenter(
        contextProvider.get(), baseViewProvider.get(), preferenceProvider.get());
  }

  public static Factory<SplashPresenter> create(
      Provider<Context> contextProvider,
      Provider<SplashContract.BaseView> baseViewProvider,
      Provider<WallPaperSharePreference> preferenceProvider) {
    // Only stores the three providers; none is asked for a value until get().
    return new SplashPresenter_Factory(contextProvider, baseViewProvider, preferenceProvider);
  }
}
