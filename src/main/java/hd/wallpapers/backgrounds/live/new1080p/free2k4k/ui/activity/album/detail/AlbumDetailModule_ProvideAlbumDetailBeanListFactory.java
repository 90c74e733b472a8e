/*
 * Hands out the album pager's album list by calling AlbumDetailModule.provideAlbumDetailBeanList
 * on every get(). It caches nothing itself, and a null from the module ends in a
 * NullPointerException with the message below instead of reaching the activity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class AlbumDetailModule_ProvideAlbumDetailBeanListFactory implements Factory<ArrayList<AlbumDetailBean>> {
  private final AlbumDetailModule module;

  public AlbumDetailModule_ProvideAlbumDetailBeanListFactory(AlbumDetailModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<AlbumDetailBean> get() {
    return Preconditions.checkNotNull(
        module.provideAlbumDetailBeanList(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArrayList<AlbumDetailBean>> create(AlbumDetailModule module) {
    return new AlbumDetailModule_ProvideAlbumDetailBeanListFactory(module);
  }
}
