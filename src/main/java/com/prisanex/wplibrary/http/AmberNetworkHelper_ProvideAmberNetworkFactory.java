/*
 * Dagger factory that creates an AmberNetwork through the module on each get. It throws a
 * NullPointerException with the given message if the provider returns null, and it keeps no
 * instance itself.
 */
package com.prisanex.wplibrary.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberNetworkHelper_ProvideAmberNetworkFactory implements Factory<AmberNetwork> {
  private final AmberNetworkHelper module;

  public AmberNetworkHelper_ProvideAmberNetworkFactory(AmberNetworkHelper module) {
    this.module = module;
  }

  @Override
  public AmberNetwork get() {
    return Preconditions.checkNotNull(
        module.provideAmberNetwork(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberNetwork> create(AmberNetworkHelper module) {
    return new AmberNetworkHelper_ProvideAmberNetworkFactory(module);
  }
}
