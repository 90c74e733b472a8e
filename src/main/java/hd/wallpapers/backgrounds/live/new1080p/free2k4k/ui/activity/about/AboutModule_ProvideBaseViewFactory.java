/*
 * Provider that asks AboutModule for the about screen's view each time get is called.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.about;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AboutModule_ProvideBaseViewFactory implements Factory<AboutContract.BaseView> {
  private final AboutModule module;

  public AboutModule_ProvideBaseViewFactory(AboutModule module) {
    this.module = module;
  }

  @Override
  public AboutContract.BaseView get() {
    // A null view from the module fails here at once instead of later inside the presenter.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AboutContract.BaseView> create(AboutModule module) {
    return new AboutModule_ProvideBaseViewFactory(module);
  }
}
