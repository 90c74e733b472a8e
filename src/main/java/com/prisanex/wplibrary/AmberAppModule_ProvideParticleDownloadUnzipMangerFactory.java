/*
 * Dagger factory for the particle download and unzip manager: each get() calls the module's
 * provider again and throws NullPointerException on a null result. Wrapped in DoubleCheck by the
 * component, so it builds one shared instance.
 */
package com.prisanex.wplibrary;

import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideParticleDownloadUnzipMangerFactory implements Factory<ParticleUnzipManger> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideParticleDownloadUnzipMangerFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public ParticleUnzipManger get() {
    return Preconditions.checkNotNull(
        module.provideParticleDownloadUnzipManger(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParticleUnzipManger> create(AmberAppModule module) {
    return new AmberAppModule_ProvideParticleDownloadUnzipMangerFactory(module);
  }
}
