/*
 * Supplies BaseStoreContract.BaseView from the held AlbumStoreModule on each get().
 * AlbumStorePresenter calls this view's refreshStoreList and noMoreData.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumStoreModule_ProvideBaseViewFactory implements Factory<BaseStoreContract.BaseView> {
  private final AlbumStoreModule module;

  public AlbumStoreModule_ProvideBaseViewFactory(AlbumStoreModule module) {
    this.module = module;
  }

  @Override
  public BaseStoreContract.BaseView get() {
    // Throws NullPointerException with this message if provideBaseView() returns null, so the
    // presenter never holds a null view.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseStoreContract.BaseView> create(AlbumStoreModule module) {
    return new AlbumStoreModule_ProvideBaseViewFactory(module);
  }
}
