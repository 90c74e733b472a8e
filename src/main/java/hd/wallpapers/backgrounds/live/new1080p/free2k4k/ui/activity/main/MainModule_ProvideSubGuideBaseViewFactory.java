/*
 * Supplies the sub-guide view from a MainModule on each get, refusing null.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subguide.SubGuideContract;

public final class MainModule_ProvideSubGuideBaseViewFactory
    implements Factory<SubGuideContract.BaseView> {
  private final MainModule module;

  public MainModule_ProvideSubGuideBaseViewFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public SubGuideContract.BaseView get() {
    // A null view from the module, such as one passed as null to its constructor, throws
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideSubGuideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module without caching; the component adds DoubleCheck for reuse.
   */
  public static Factory<SubGuideContract.BaseView> create(MainModule module) {
    return new MainModule_ProvideSubGuideBaseViewFactory(module);
  }
}
