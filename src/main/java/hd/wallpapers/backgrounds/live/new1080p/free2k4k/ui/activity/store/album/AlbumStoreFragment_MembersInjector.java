/*
 * Fills AlbumStoreFragment's three injected fields: the adapter, the wallpaper preferences and the
 * presenter. Each comes from its own provider. injectMembers sets all three in one pass, while the
 * static inject methods set one field each. AlbumStoreFragment triggers injection through its
 * component in onViewCreated. Until then the fields are null, which is why its onResume tests
 * sharePreference for null.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumStoreFragment_MembersInjector implements MembersInjector<AlbumStoreFragment> {
  private final Provider<AlbumStoreAdapter> albumStoreAdapterProvider;

  private final Provider<WallPaperSharePreference> sharePreferenceProvider;

  private final Provider<AlbumStorePresenter> albumStorePresenterProvider;

  public AlbumStoreFragment_MembersInjector(
      Provider<AlbumStoreAdapter> albumStoreAdapterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<AlbumStorePresenter> albumStorePresenterProvider) {
    this.albumStoreAdapterProvider = albumStoreAdapterProvider;
    this.sharePreferenceProvider = sharePreferenceProvider;
    this.albumStorePresenterProvider = albumStorePresenterProvider;
  }

  public static MembersInjector<AlbumStoreFragment> create(
      Provider<AlbumStoreAdapter> albumStoreAdapterProvider,
      Provider<WallPaperSharePreference> sharePreferenceProvider,
      Provider<AlbumStorePresenter> albumStorePresenterProvider) {
    return new AlbumStoreFragment_MembersInjector(
        albumStoreAdapterProvider, sharePreferenceProvider, albumStorePresenterProvider);
  }

  @Override
  public void injectMembers(AlbumStoreFragment instance) {
    // A null fragment is rejected before any provider runs, so no field can be half set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection. The adapter and the presenter assigned here are
    // the objects onViewCreated later attaches to the list and calls for loads.
    instance.albumStoreAdapter = albumStoreAdapterProvider.get();
    // onViewCreated reads the album push index from this preference right after injection.
    // onResume compares the stored index with the preference's current value to decide whether to
    // refresh.
    instance.sharePreference = sharePreferenceProvider.get();
    instance.albumStorePresenter = albumStorePresenterProvider.get();
  }

  /**
   * The three static setters assign a single field each without the null check, so a null instance
   * throws from the field write.
   */
  public static void injectAlbumStoreAdapter(
      AlbumStoreFragment instance, Provider<AlbumStoreAdapter> albumStoreAdapterProvider) {
    instance.albumStoreAdapter = albumStoreAdapterProvider.get();
  }

  public static void injectSharePreference(
      AlbumStoreFragment instance, Provider<WallPaperSharePreference> sharePreferenceProvider) {
    instance.sharePreference = sharePreferenceProvider.get();
  }

  public static void injectAlbumStorePresenter(
      AlbumStoreFragment instance, Provider<AlbumStorePresenter> albumStorePresenterProvider) {
    instance.albumStorePresenter = albumStorePresenterProvider.get();
  }
}
