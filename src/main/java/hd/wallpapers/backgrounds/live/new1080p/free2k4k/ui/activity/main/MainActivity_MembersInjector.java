/*
 * Copies one instance from each of five providers into MainActivity's fields: the preference
 * store, the splash, sub-guide and main presenters, and the permission proxy. injectMembers fills
 * all five in one pass, while the static inject methods each fill a single field from a provider
 * passed in. Whether a call yields a new or a shared object depends on the provider handed to
 * create.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.MembersInjector;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash.SplashPresenter;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide.SubGuidePresenter;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  private final Provider<WallPaperSharePreference> mPreferenceProvider;

  private final Provider<SplashPresenter> splashPresenterProvider;

  private final Provider<SubGuidePresenter> guidePresenterProvider;

  private final Provider<MainPresenter> mPresenterProvider;

  private final Provider<PermissionProxy> permissionProxyProvider;

  /**
   * Stores the providers without checks; a null provider only fails later, when injectMembers
   * calls get on it.
   */
  public MainActivity_MembersInjector(
      Provider<WallPaperSharePreference> mPreferenceProvider,
      Provider<SplashPresenter> splashPresenterProvider,
      Provider<SubGuidePresenter> guidePresenterProvider,
      Provider<MainPresenter> mPresenterProvider,
      Provider<PermissionProxy> permissionProxyProvider) {
    this.mPreferenceProvider = mPreferenceProvider;
    this.splashPresenterProvider = splashPresenterProvider;
    this.guidePresenterProvider = guidePresenterProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.permissionProxyProvider = permissionProxyProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<WallPaperSharePreference> mPreferenceProvider,
      Provider<SplashPresenter> splashPresenterProvider,
      Provider<SubGuidePresenter> guidePresenterProvider,
      Provider<MainPresenter> mPresenterProvider,
      Provider<PermissionProxy> permissionProxyProvider) {
    return new MainActivity_MembersInjector(
        mPreferenceProvider,
        splashPresenterProvider,
        guidePresenterProvider,
        mPresenterProvider,
        permissionProxyProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fails before any get, so a null activity triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a get throws, the earlier fields keep their new values and
    // the later ones stay as they were.
    instance.mPreference = mPreferenceProvider.get();
    instance.splashPresenter = splashPresenterProvider.get();
    instance.guidePresenter = guidePresenterProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    instance.permissionProxy = permissionProxyProvider.get();
  }

  /**
   * Sets only mPreference from a fresh get on the given provider; a null activity makes this throw
   * NullPointerException.
   */
  public static void injectMPreference(
      MainActivity instance, Provider<WallPaperSharePreference> mPreferenceProvider) {
    instance.mPreference = mPreferenceProvider.get();
  }

  public static void injectSplashPresenter(
      MainActivity instance, Provider<SplashPresenter> splashPresenterProvider) {
    instance.splashPresenter = splashPresenterProvider.get();
  }

  public static void injectGuidePresenter(
      MainActivity instance, Provider<SubGuidePresenter> guidePresenterProvider) {
    instance.guidePresenter = guidePresenterProvider.get();
  }

  public static void injectMPresenter(
      MainActivity instance, Provider<MainPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectPermissionProxy(
      MainActivity instance, Provider<PermissionProxy> permissionProxyProvider) {
    instance.permissionProxy = permissionProxyProvider.get();
  }
}
