/*
 * Reads the activity held by DownloadModule each time get() runs. DaggerDownloadComponent wraps
 * this factory in DoubleCheck, so the adapter sees one activity per component.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvideActivityFactory implements Factory<Activity> {
  private final DownloadModule module;

  public DownloadModule_ProvideActivityFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // A module built with a null activity fails here with the message below.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(DownloadModule module) {
    return new DownloadModule_ProvideActivityFactory(module);
  }
}
