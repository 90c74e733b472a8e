/*
 * Supplies an Activity by asking the held AlbumStoreModule on each get(), and refuses a null
 * result.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.album;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumStoreModule_ProvideActivityFactory implements Factory<Activity> {
  private final AlbumStoreModule module;

  public AlbumStoreModule_ProvideActivityFactory(AlbumStoreModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // Throws NullPointerException with this message if provideActivity() returns null.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(AlbumStoreModule module) {
    return new AlbumStoreModule_ProvideActivityFactory(module);
  }
}
