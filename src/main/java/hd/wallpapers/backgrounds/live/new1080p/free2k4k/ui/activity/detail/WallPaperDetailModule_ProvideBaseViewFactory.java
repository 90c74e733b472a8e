/*
 * Gives Dagger the detail activity as the presenter's WallPaperDetailContract view, reading it
 * from WallPaperDetailModule on each get().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallPaperDetailModule_ProvideBaseViewFactory
    implements Factory<WallPaperDetailContract.BaseView> {
  private final WallPaperDetailModule module;

  public WallPaperDetailModule_ProvideBaseViewFactory(WallPaperDetailModule module) {
    this.module = module;
  }

  @Override
  public WallPaperDetailContract.BaseView get() {
    // The module returns the activity it was built with. A null one stops injection here with the
    // message below, so it never reaches the presenter.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WallPaperDetailContract.BaseView> create(WallPaperDetailModule module) {
    return new WallPaperDetailModule_ProvideBaseViewFactory(module);
  }
}
