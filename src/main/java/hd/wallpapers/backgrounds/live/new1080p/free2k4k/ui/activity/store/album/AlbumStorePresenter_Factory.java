/*
 * Builds an AlbumStorePresenter from a Context provider and a BaseView provider. Both providers
 * are called on each get(), so each call returns a new presenter bound to whatever view the
 * provider then gives.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.content.Context;

import dagger.internal.Factory;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import javax.inject.Provider;

public final class AlbumStorePresenter_Factory implements Factory<AlbumStorePresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseStoreContract.BaseView> baseViewProvider;

  public AlbumStorePresenter_Factory(
      Provider<Context> contextProvider, Provider<BaseStoreContract.BaseView> baseViewProvider) {
    this.contextProvider = contextProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public AlbumStorePresenter get() {
    // Argument order matches the constructor: context first, then the view that receives
    // refreshStoreList and noMoreData.
    return new AlbumStorePresenter(contextProvider.get(), baseViewProvider.get());
  }

  public static Factory<AlbumStorePresenter> create(
      Provider<Context> contextProvider, Provider<BaseStoreContract.BaseView> baseViewProvider) {
    return new AlbumStorePresenter_Factory(contextProvider, baseViewProvider);
  }
}
