/*
 * Supplies the support-library Fragment from the held AlbumStoreModule on each get(), refusing
 * null.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumStoreModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final AlbumStoreModule module;

  public AlbumStoreModule_ProvideFragmentFactory(AlbumStoreModule module) {
    this.module = module;
  }

  @Override
  public Fragment get() {
    // A null from provideFragment() surfaces here as a NullPointerException with this message
    // rather than later in a consumer.
    return Preconditions.checkNotNull(
        module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(AlbumStoreModule module) {
    return new AlbumStoreModule_ProvideFragmentFactory(module);
  }
}
