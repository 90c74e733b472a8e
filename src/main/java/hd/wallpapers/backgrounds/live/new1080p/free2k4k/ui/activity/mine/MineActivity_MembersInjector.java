/*
 * Sets MineActivity's two injected fields from Dagger providers, one of them the presenter that
 * onResume uses.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineActivity_MembersInjector implements MembersInjector<MineActivity> {
  /**
   * Both providers are held and queried again on every injection.
   */
  private final Provider<MinePresenter> mPresenterProvider;

  private final Provider<WallPaperSharePreference> mPreferenceProvider;

  public MineActivity_MembersInjector(Provider<MinePresenter> mPresenterProvider,
      Provider<WallPaperSharePreference> mPreferenceProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mPreferenceProvider = mPreferenceProvider;
  }

  public static MembersInjector<MineActivity> create(Provider<MinePresenter> mPresenterProvider,
      Provider<WallPaperSharePreference> mPreferenceProvider) {
    return new MineActivity_MembersInjector(mPresenterProvider, mPreferenceProvider);
  }

  @Override
  public void injectMembers(MineActivity instance) {
    // A null activity is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get(), so the provider's scope decides whether activities share one
    // instance.
    instance.mPresenter = mPresenterProvider.get();
    instance.mPreference = mPreferenceProvider.get();
  }

  /**
   * Sets only the presenter field, leaving mPreference as it is.
   */
  public static void injectMPresenter(MineActivity instance,
      Provider<MinePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPreference(MineActivity instance,
      Provider<WallPaperSharePreference> mPreferenceProvider) {
    instance.mPreference = mPreferenceProvider.get();
  }
}
