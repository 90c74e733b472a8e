/*
 * Lets Dagger obtain an AmberStatistical. create() binds the factory to an AmberAppModule, and
 * each get() delegates to its provideAmberStatistical() method afresh.
 */
package com.prisanex.wplibrary;

import com.prisanex.wplibrary.statistical.AmberStatistical;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberStatisticalFactory implements Factory<AmberStatistical> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberStatisticalFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberStatistical get() {
    // A null result throws NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(
        module.provideAmberStatistical(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberStatistical> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberStatisticalFactory(module);
  }
}
