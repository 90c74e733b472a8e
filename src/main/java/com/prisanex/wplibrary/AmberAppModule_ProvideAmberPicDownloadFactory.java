/*
 * Lets Dagger obtain an AmberPicDownload. create() binds the factory to an AmberAppModule, and
 * every get() calls provideAmberPicDownload() on it anew.
 */
package com.prisanex.wplibrary;

import com.prisanex.wplibrary.filedownload.AmberPicDownload;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AmberAppModule_ProvideAmberPicDownloadFactory implements Factory<AmberPicDownload> {
  private final AmberAppModule module;

  public AmberAppModule_ProvideAmberPicDownloadFactory(AmberAppModule module) {
    this.module = module;
  }

  @Override
  public AmberPicDownload get() {
    // If the module returns null, checkNotNull throws NullPointerException carrying this text
    // instead of handing null on.
    return Preconditions.checkNotNull(
        module.provideAmberPicDownload(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AmberPicDownload> create(AmberAppModule module) {
    return new AmberAppModule_ProvideAmberPicDownloadFactory(module);
  }
}
