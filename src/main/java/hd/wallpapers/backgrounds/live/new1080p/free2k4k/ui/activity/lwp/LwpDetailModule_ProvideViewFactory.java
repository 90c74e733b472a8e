/*
 * Gives Dagger the LwpDetailContract view from LwpDetailModule, calling provideView on every
 * get().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.lwp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LwpDetailModule_ProvideViewFactory implements Factory<LwpDetailContract.BaseView> {
  private final LwpDetailModule module;

  public LwpDetailModule_ProvideViewFactory(LwpDetailModule module) {
    this.module = module;
  }

  @Override
  public LwpDetailContract.BaseView get() {
    // A null view is refused with the message below, so nothing built from this factory receives
    // null.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LwpDetailContract.BaseView> create(LwpDetailModule module) {
    return new LwpDetailModule_ProvideViewFactory(module);
  }
}
