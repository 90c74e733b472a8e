/*
 * Fills AlbumStoreAdapter's albumBeans field from a provider of AlbumSetPreViewBean lists. The
 * instance method checks for null first. The static variant assigns the same field directly.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

public final class AlbumStoreAdapter_MembersInjector implements MembersInjector<AlbumStoreAdapter> {
  private final Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider;

  public AlbumStoreAdapter_MembersInjector(Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider) {
    this.albumBeansProvider = albumBeansProvider;
  }

  public static MembersInjector<AlbumStoreAdapter> create(
      Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider) {
    return new AlbumStoreAdapter_MembersInjector(albumBeansProvider);
  }

  @Override
  public void injectMembers(AlbumStoreAdapter instance) {
    // Rejects a null target with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider once per injection. Whether two adapters share one list depends only on
    // how that provider is scoped.
    instance.albumBeans = albumBeansProvider.get();
  }

  public static void injectAlbumBeans(
      AlbumStoreAdapter instance, Provider<ArrayList<AlbumSetPreViewBean>> albumBeansProvider) {
    // No null check here, so a null instance fails on this field write with a plain
    // NullPointerException.
    instance.albumBeans = albumBeansProvider.get();
  }
}
