/*
 * Lets Dagger obtain an AmberImageLoader. create() wraps an AmberAppModule in this factory, and
 * each get() asks the module's provideAmberImageLoader() again.
 */
package com.prisanex.wplibrary;

import com.prisanex.wplibrary.image.AmberImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberImageLoaderFactory implements Factory<AmberImageLoader> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberImageLoaderFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberImageLoader get() {
    // A null from the module throws NullPointerException with this message, so it never reaches an
    // injection site.
    return Preconditions.checkNotNull(
        module.provideAmberImageLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberImageLoader> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberImageLoaderFactory(module);
  }
}
