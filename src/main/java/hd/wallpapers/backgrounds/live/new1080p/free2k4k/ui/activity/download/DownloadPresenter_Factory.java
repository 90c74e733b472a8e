/*
 * Builds a DownloadPresenter on every get() from four providers: the view, the picture download
 * store, the permission proxy and the preferences. Nothing is cached here, so repeated calls give
 * separate presenters that share only what the providers cache themselves.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.permission.PermissionProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadPresenter_Factory implements Factory<DownloadPresenter> {
  /**
   * Held as providers, so nothing is fetched when the factory is made, only inside get().
   */
  private final Provider<DownloadContract.BaseView> mBaseViewProvider;

  private final Provider<AmberPicDownload> mPicDownloadProvider;

  private final Provider<PermissionProxy> mPermissionProxyProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  public DownloadPresenter_Factory(
      Provider<DownloadContract.BaseView> mBaseViewProvider,
      Provider<AmberPicDownload> mPicDownloadProvider,
      Provider<PermissionProxy> mPermissionProxyProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    this.mBaseViewProvider = mBaseViewProvider;
    this.mPicDownloadProvider = mPicDownloadProvider;
    this.mPermissionProxyProvider = mPermissionProxyProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
  }

  @Override
  public DownloadPresenter get() {
    // Arguments are fetched in the constructor's order. In DaggerDownloadComponent the view and
    // proxy come back cached, while the download store and preferences are asked of the app
    // component anew.
    return new DownloadPresenter(
        mBaseViewProvider.get(),
        mPicDownloadProvider.get(),
        mPermissionProxyProvider.get(),
        sharePreferenceProvider.get());
  }

  public static Factory<DownloadPresenter> create(
      Provider<DownloadContract.BaseView> mBaseViewProvider,
      Provider<AmberPicDownload> mPicDownloadProvider,
      Provider<PermissionProxy> mPermissionProxyProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    return new DownloadPresenter_Factory(
        mBaseViewProvider, mPicDownloadProvider, mPermissionProxyProvider, sharePreferenceProvider);
  }
}
