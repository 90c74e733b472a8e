/*
 * Gives the downloads activity to the presenter as its DownloadContract view, reading it from
 * DownloadModule on each get().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvideBaseViewFactory implements Factory<DownloadContract.BaseView> {
  private final DownloadModule module;

  public DownloadModule_ProvideBaseViewFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public DownloadContract.BaseView get() {
    // Throws with the message below if the module holds no activity, so a presenter built through
    // this factory cannot get a null view.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadContract.BaseView> create(DownloadModule module) {
    return new DownloadModule_ProvideBaseViewFactory(module);
  }
}
