/*
 * Supplies the ArrayList of AlbumSetPreViewBean that AlbumStoreAdapter_MembersInjector writes into
 * the adapter's albumBeans field. It asks the held AlbumStoreModule on each get().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import java.util.ArrayList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumStoreModule_ProvideAlbumSetBeanListFactory implements Factory<ArrayList<AlbumSetPreViewBean>> {
  private final AlbumStoreModule module;

  public AlbumStoreModule_ProvideAlbumSetBeanListFactory(AlbumStoreModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<AlbumSetPreViewBean> get() {
    // A null list from the module becomes a NullPointerException here, so the adapter is never
    // given a null albumBeans.
    return Preconditions.checkNotNull(
        module.provideAlbumSetBeanList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArrayList<AlbumSetPreViewBean>> create(AlbumStoreModule module) {
    return new AlbumStoreModule_ProvideAlbumSetBeanListFactory(module);
  }
}
