/*
 * Passes the MainConctract view held by MainModule to Dagger, asking the module anew on each
 * get().
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideBaseViewFactory implements Factory<MainConctract.BaseView> {
  private final MainModule module;

  public MainModule_ProvideBaseViewFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MainConctract.BaseView get() {
    // A null view fails here with the message below instead of reaching a presenter.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainConctract.BaseView> create(MainModule module) {
    return new MainModule_ProvideBaseViewFactory(module);
  }
}
