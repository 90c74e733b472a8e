/*
 * Fills WpAboutActivity's mPresenter by a direct field write, so that field must be visible to
 * this package.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WpAboutActivity_MembersInjector implements MembersInjector<WpAboutActivity> {
  private final Provider<AboutPresenter> mPresenterProvider;

  public WpAboutActivity_MembersInjector(Provider<AboutPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WpAboutActivity> create(Provider<AboutPresenter> mPresenterProvider) {
    return new WpAboutActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WpAboutActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes a fresh value from the provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * The same single field write as injectMembers, for a caller that injects just this field.
   */
  public static void injectMPresenter(WpAboutActivity instance, Provider<AboutPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
