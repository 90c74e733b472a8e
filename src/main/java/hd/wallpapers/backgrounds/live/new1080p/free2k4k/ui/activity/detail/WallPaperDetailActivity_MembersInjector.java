/*
 * Fills an existing detail activity's presenter and preference fields from two providers; nothing
 * here builds the activity itself. The static inject methods each set one field, for callers that
 * hold their own provider.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WallPaperDetailActivity_MembersInjector
    implements MembersInjector<WallPaperDetailActivity> {
  private final Provider<WallPaperDetailPresenter> mPresenterProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  public WallPaperDetailActivity_MembersInjector(
      Provider<WallPaperDetailPresenter> mPresenterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
  }

  public static MembersInjector<WallPaperDetailActivity> create(
      Provider<WallPaperDetailPresenter> mPresenterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    return new WallPaperDetailActivity_MembersInjector(mPresenterProvider, sharePreferenceProvider);
  }

  @Override
  public void injectMembers(WallPaperDetailActivity instance) {
    // A null activity is rejected up front, so neither provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set first, then the preferences. Whether each get() builds a new object or
    // returns a shared one depends on the provider passed in.
    instance.mPresenter = mPresenterProvider.get();
    instance.sharePreference = sharePreferenceProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check. With a null instance the provider is still
   * asked first, and the field write then throws.
   */
  public static void injectMPresenter(
      WallPaperDetailActivity instance, Provider<WallPaperDetailPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectSharePreference(
      WallPaperDetailActivity instance, Provider<WallPaperSharePreference> sharePreferenceProvider) {
    instance.sharePreference = sharePreferenceProvider.get();
  }
}
