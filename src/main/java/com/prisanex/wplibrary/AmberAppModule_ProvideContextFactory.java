/*
 * Hands the module's Context to Dagger: create() binds the factory to an AmberAppModule, and every
 * get() returns whatever provideContext() yields, throwing NullPointerException with the message
 * below if that is null.
 */
package com.prisanex.wplibrary;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideContextFactory implements Factory<Context> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideContextFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AmberAppModule module) {
    return new AmberAppModule_ProvideContextFactory(module);
  }
}
