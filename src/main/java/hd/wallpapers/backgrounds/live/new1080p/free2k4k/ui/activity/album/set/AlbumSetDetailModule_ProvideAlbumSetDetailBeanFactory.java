/*
 * Supplies the album set screen's bean by calling AlbumSetDetailModule.provideAlbumSetDetailBean;
 * a null result throws a NullPointerException. DaggerAlbumSetDetailComponent wraps this factory in
 * DoubleCheck, so there the module is asked only once.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.album.set;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumSetDetailModule_ProvideAlbumSetDetailBeanFactory implements Factory<AlbumSetDetailBean> {
  private final AlbumSetDetailModule module;

  public AlbumSetDetailModule_ProvideAlbumSetDetailBeanFactory(AlbumSetDetailModule module) {
    this.module = module;
  }

  @Override
  public AlbumSetDetailBean get() {
    return Preconditions.checkNotNull(
        module.provideAlbumSetDetailBean(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only builds the factory; the module is not asked until get().
   */
  public static Factory<AlbumSetDetailBean> create(AlbumSetDetailModule module) {
    return new AlbumSetDetailModule_ProvideAlbumSetDetailBeanFactory(module);
  }
}
