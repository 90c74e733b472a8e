/*
 * Fills an existing DownloadActivity with its adapter, preference store and presenter.
 * DaggerDownloadComponent makes one of these and calls it from inject().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadActivity_MembersInjector implements MembersInjector<DownloadActivity> {
  private final Provider<DownloadAdapter> mAdapterProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  private final Provider<DownloadPresenter> mPresenterProvider;

  public DownloadActivity_MembersInjector(
      Provider<DownloadAdapter> mAdapterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<DownloadPresenter> mPresenterProvider) {
    this.mAdapterProvider = mAdapterProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DownloadActivity> create(
      Provider<DownloadAdapter> mAdapterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<DownloadPresenter> mPresenterProvider) {
    return new DownloadActivity_MembersInjector(
        mAdapterProvider, sharePreferenceProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(DownloadActivity instance) {
    // Checked before any provider is asked, so a null activity causes no adapter or presenter to
    // be built.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The adapter is built before the presenter. With the providers DaggerDownloadComponent
    // passes, each call builds a new adapter and presenter, so injecting the same activity twice
    // replaces both.
    instance.mAdapter = mAdapterProvider.get();
    instance.sharePreference = sharePreferenceProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
