/*
 * Turns FeatureStoreModule.provideBaseView into a Factory; the component wraps it in DoubleCheck,
 * so the first result is reused.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.features;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureStoreModule_ProvideBaseViewFactory implements Factory<BaseStoreContract.BaseView> {
  private final FeatureStoreModule module;

  public FeatureStoreModule_ProvideBaseViewFactory(FeatureStoreModule module) {
    this.module = module;
  }

  @Override
  public BaseStoreContract.BaseView get() {
    // Rejects a null view on lookup, before the presenter is constructed with it.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseStoreContract.BaseView> create(FeatureStoreModule module) {
    return new FeatureStoreModule_ProvideBaseViewFactory(module);
  }
}
