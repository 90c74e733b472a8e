/*
 * Builds AlbumStoreAdapter instances for Dagger. get takes one value from each provider in the
 * constructor's parameter order, constructs the adapter, then passes it through the members
 * injector, which handles its @Inject field albumBeans. create is the static entry that takes all
 * seven dependencies and returns a new factory.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.ArrayList;

import javax.inject.Provider;

public final class AlbumStoreAdapter_Factory implements Factory<AlbumStoreAdapter> {
  /**
   * Runs on each adapter after its constructor, so any field it injects is set after the
   * constructor's own assignments.
   */
  private final MembersInjector<AlbumStoreAdapter> albumStoreAdapterMembersInjector;

  /**
   * Every provider is asked again on each get, so whether values are shared depends on the
   * providers.
   */
  private final Provider<Activity> activityProvider;

  private final Provider<Fragment> currentFragmentProvider;

  private final Provider<AmberPicDownload> amberPicDownloadProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  private final Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider;

  private final Provider<AmberImageLoader> amberImageLoaderProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get.
   */
  public AlbumStoreAdapter_Factory(
      MembersInjector<AlbumStoreAdapter> albumStoreAdapterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<Fragment> currentFragmentProvider,
      Provider<AmberPicDownload> amberPicDownloadProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider,
      Provider<AmberImageLoader> amberImageLoaderProvider) {
    this.albumStoreAdapterMembersInjector = albumStoreAdapterMembersInjector;
    this.activityProvider = activityProvider;
    this.currentFragmentProvider = currentFragmentProvider;
    this.amberPicDownloadProvider = amberPicDownloadProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
    this.albumBeansProvider = albumBeansProvider;
    this.amberImageLoaderProvider = amberImageLoaderProvider;
  }

  /**
   * Each call builds a new adapter; this factory caches nothing.
   */
  @Override
  public AlbumStoreAdapter get() {
    return MembersInjectors.injectMembers(
        albumStoreAdapterMembersInjector,
        new AlbumStoreAdapter(
            activityProvider.get(),
            currentFragmentProvider.get(),
            amberPicDownloadProvider.get(),
            sharePreferenceProvider.get(),
            albumBeansProvider.get(),
            amberImageLoaderProvider.get()));
  }

  /**
   * The members injector comes first; the remaining arguments follow the constructor's order.
   */
  public static Factory<AlbumStoreAdapter> create(
      MembersInjector<AlbumStoreAdapter> albumStoreAdapterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<Fragment> currentFragmentProvider,
      Provider<AmberPicDownload> amberPicDownloadProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider,
      Provider<AmberImageLoader> amberImageLoaderProvider) {
    return new AlbumStoreAdapter_Factory(albumStoreAdapterMembersInjector, activityProvider, currentFragmentProvider, amberPicDownloadProvider, sharePreferenceProvider, albumBeansProvider, amberImageLoaderProvider);
  }
}
