/*
 * Lets Dagger obtain an AmberThreadPool. create() binds the factory to an AmberAppModule, and each
 * get() calls provideAmberThreadPool() on it once more.
 */
package com.prisanex.wplibrary;

import com.prisanex.wplibrary.utils.pools.AmberThreadPool;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberThreadPoolFactory implements Factory<AmberThreadPool> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberThreadPoolFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberThreadPool get() {
    // A null from the module throws NullPointerException with this text instead of reaching
    // callers.
    return Preconditions.checkNotNull(
        module.provideAmberThreadPool(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberThreadPool> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberThreadPoolFactory(module);
  }
}
