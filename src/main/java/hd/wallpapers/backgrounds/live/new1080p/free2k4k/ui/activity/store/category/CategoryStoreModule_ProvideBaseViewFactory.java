/*
 * Turns CategoryStoreModule.provideBaseView into a Factory; DaggerCategoryStoreComponent wraps it
 * in DoubleCheck, so the first successful result is reused for that component.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.BaseStoreContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CategoryStoreModule_ProvideBaseViewFactory implements Factory<BaseStoreContract.BaseView> {
  private final CategoryStoreModule module;

  public CategoryStoreModule_ProvideBaseViewFactory(CategoryStoreModule module) {
    this.module = module;
  }

  @Override
  public BaseStoreContract.BaseView get() {
    // Rejects a null view at lookup time, before the presenter is built with it.
    return Preconditions.checkNotNull(
        module.provideBaseView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseStoreContract.BaseView> create(CategoryStoreModule module) {
    return new CategoryStoreModule_ProvideBaseViewFactory(module);
  }
}
