/*
 * Fills the two injected fields of a MineFragment, its presenter and its shared-preference store,
 * from Dagger providers. The providers are held from construction, and each injection asks them
 * for a value again, so the scope behind a provider decides whether fragments share an instance.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.mine;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<MinePresenter> mPresenterProvider;

  private final Provider<WallPaperSharePreference> mPreferenceProvider;

  public MineFragment_MembersInjector(
      Provider<MinePresenter> mPresenterProvider,
      Provider<WallPaperSharePreference> mPreferenceProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mPreferenceProvider = mPreferenceProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<MinePresenter> mPresenterProvider,
      Provider<WallPaperSharePreference> mPreferenceProvider) {
    return new MineFragment_MembersInjector(mPresenterProvider, mPreferenceProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // A null fragment fails at once with a NullPointerException, before either field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mPreference = mPreferenceProvider.get();
  }

  /**
   * Sets only the presenter field, with no null check on the fragment and no use of any injector
   * instance.
   */
  public static void injectMPresenter(MineFragment instance,
      Provider<MinePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPreference(MineFragment instance,
      Provider<WallPaperSharePreference> mPreferenceProvider) {
    instance.mPreference = mPreferenceProvider.get();
  }
}
