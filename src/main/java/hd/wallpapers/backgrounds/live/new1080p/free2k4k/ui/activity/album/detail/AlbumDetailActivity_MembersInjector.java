/*
 * Fills the four dependency fields of an AlbumDetailActivity from providers supplied at
 * construction: the album bean list, the picture downloader, the wallpaper preferences and the
 * image loader. injectMembers assigns all four in one pass, calling get on each provider once per
 * call. The static inject methods each set a single field from a provider passed in. The target
 * fields are written directly, so they must stay visible to this package.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

public final class AlbumDetailActivity_MembersInjector implements MembersInjector<AlbumDetailActivity> {
  /**
   * These providers are held for the injector's lifetime and asked again on each injectMembers
   * call, so whether instances are shared depends on the providers' own scoping.
   */
  private final Provider<ArrayList<AlbumDetailBean>> albumDetailBeansProvider;

  private final Provider<AmberPicDownload> amberPicDownloadProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  private final Provider<AmberImageLoader> amberImageLoaderProvider;

  public AlbumDetailActivity_MembersInjector(
      Provider<ArrayList<AlbumDetailBean>> albumDetailBeansProvider,
      Provider<AmberPicDownload> amberPicDownloadProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<AmberImageLoader> amberImageLoaderProvider) {
    this.albumDetailBeansProvider = albumDetailBeansProvider;
    this.amberPicDownloadProvider = amberPicDownloadProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
    this.amberImageLoaderProvider = amberImageLoaderProvider;
  }

  public static MembersInjector<AlbumDetailActivity> create(
      Provider<ArrayList<AlbumDetailBean>> albumDetailBeansProvider,
      Provider<AmberPicDownload> amberPicDownloadProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<AmberImageLoader> amberImageLoaderProvider) {
    return new AlbumDetailActivity_MembersInjector(albumDetailBeansProvider, amberPicDownloadProvider, sharePreferenceProvider, amberImageLoaderProvider);
  }

  @Override
  public void injectMembers(AlbumDetailActivity instance) {
    // A null activity fails fast with a message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.albumDetailBeans = albumDetailBeansProvider.get();
    instance.amberPicDownload = amberPicDownloadProvider.get();
    instance.sharePreference = sharePreferenceProvider.get();
    instance.amberImageLoader = amberImageLoaderProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do no null check, so a null instance fails with a plain
   * NullPointerException on the assignment.
   */
  public static void injectAlbumDetailBeans(AlbumDetailActivity instance,
      Provider<ArrayList<AlbumDetailBean>> albumDetailBeansProvider) {
    instance.albumDetailBeans = albumDetailBeansProvider.get();
  }

  public static void injectAmberPicDownload(AlbumDetailActivity instance,
      Provider<AmberPicDownload> amberPicDownloadProvider) {
    instance.amberPicDownload = amberPicDownloadProvider.get();
  }

  public static void injectSharePreference(AlbumDetailActivity instance,
      Provider<WallPaperSharePreference> sharePreferenceProvider) {
    instance.sharePreference = sharePreferenceProvider.get();
  }

  public static void injectAmberImageLoader(AlbumDetailActivity instance,
      Provider<AmberImageLoader> amberImageLoaderProvider) {
    instance.amberImageLoader = amberImageLoaderProvider.get();
  }
}
