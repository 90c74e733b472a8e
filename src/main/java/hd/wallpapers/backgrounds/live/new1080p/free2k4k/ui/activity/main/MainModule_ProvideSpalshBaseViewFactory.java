/*
 * Supplies a SplashContract view from MainModule's provideSpalshBaseView, calling the module on
 * every get(). This makes that view type available in the graph MainModule belongs to.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.splash.SplashContract;

public final class MainModule_ProvideSpalshBaseViewFactory implements Factory<SplashContract.BaseView> {
  private final MainModule module;

  public MainModule_ProvideSpalshBaseViewFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public SplashContract.BaseView get() {
    // A null view fails here with the message below.
    return Preconditions.checkNotNull(
        module.provideSpalshBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SplashContract.BaseView> create(MainModule module) {
    return new MainModule_ProvideSpalshBaseViewFactory(module);
  }
}
