/*
 * Dagger factory for the LRU bitmap cache: each get() calls the module's provider again and throws
 * NullPointerException if it returns null. The component wraps this factory in DoubleCheck, so the
 * module method actually runs once.
 */
package com.prisanex.wplibrary;

import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberLruCacheBitmapFactory implements Factory<AmberLruCacheBitmap> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberLruCacheBitmapFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberLruCacheBitmap get() {
    return Preconditions.checkNotNull(
        module.provideAmberLruCacheBitmap(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberLruCacheBitmap> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberLruCacheBitmapFactory(module);
  }
}
