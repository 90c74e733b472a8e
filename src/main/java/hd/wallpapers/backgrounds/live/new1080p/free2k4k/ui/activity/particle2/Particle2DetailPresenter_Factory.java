/*
 * Dagger factory that builds a presenter by pulling one value from each of its five providers on
 * every call to get(), so each call yields a new presenter built from whatever instances the
 * providers return at that moment.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle2;

import android.content.Context;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Particle2DetailPresenter_Factory implements Factory<Particle2DetailPresenter> {
  /**
   * The providers themselves are held rather than their values, so resolution waits until get() is
   * called.
   */
  private final Provider<Context> pContextProvider;

  private final Provider<Particle2DetailContract.View> pViewProvider;

  private final Provider<AmberLruCacheBitmap> amberLruCacheBitmapProvider;

  private final Provider<WallPaperSharePreference> pPreferenceProvider;

  private final Provider<AmberPicDownload> pDownloadProvider;

  public Particle2DetailPresenter_Factory(Provider<Context> pContextProvider,
      Provider<Particle2DetailContract.View> pViewProvider,
      Provider<AmberLruCacheBitmap> amberLruCacheBitmapProvider,
      Provider<WallPaperSharePreference> pPreferenceProvider,
      Provider<AmberPicDownload> pDownloadProvider) {
    this.pContextProvider = pContextProvider;
    this.pViewProvider = pViewProvider;
    this.amberLruCacheBitmapProvider = amberLruCacheBitmapProvider;
    this.pPreferenceProvider = pPreferenceProvider;
    this.pDownloadProvider = pDownloadProvider;
  }

  @Override
  public Particle2DetailPresenter get() {
    // Argument order matches the presenter constructor: context, view, bitmap cache, preferences,
    // downloader.
    return new Particle2DetailPresenter(
        pContextProvider.get(),
        pViewProvider.get(),
        amberLruCacheBitmapProvider.get(),
        pPreferenceProvider.get(),
        pDownloadProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it returns the factory as its interface
   * type.
   */
  public static Factory<Particle2DetailPresenter> create(
      Provider<Context> pContextProvider,
      Provider<Particle2DetailContract.View> pViewProvider,
      Provider<AmberLruCacheBitmap> amberLruCacheBitmapProvider,
      Provider<WallPaperSharePreference> pPreferenceProvider,
      Provider<AmberPicDownload> pDownloadProvider) {
    return new Particle2DetailPresenter_Factory(
        pContextProvider, pViewProvider, amberLruCacheBitmapProvider, pPreferenceProvider, pDownloadProvider);
  }
}
