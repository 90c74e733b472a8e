/*
 * Turns CategoryStoreModule.provideActivity into a Factory that the component can wrap and call
 * lazily; it keeps only the module.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CategoryStoreModule_ProvideActivityFactory implements Factory<Activity> {
  private final CategoryStoreModule module;

  public CategoryStoreModule_ProvideActivityFactory(CategoryStoreModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // A null activity from the module throws a NullPointerException here, with this message, on
    // first lookup.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(CategoryStoreModule module) {
    return new CategoryStoreModule_ProvideActivityFactory(module);
  }
}
