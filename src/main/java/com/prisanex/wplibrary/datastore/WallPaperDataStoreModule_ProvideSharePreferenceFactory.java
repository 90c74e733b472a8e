/*
 * Dagger factory for WallPaperSharePreference. Every get() builds a new instance through
 * WallPaperDataStoreModule.provideSharePreference() and fails with NullPointerException on null.
 * Because that method is @Singleton, Dagger's scoped wrapper calls get() only once per component.
 */
package com.prisanex.wplibrary.datastore;

import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallPaperDataStoreModule_ProvideSharePreferenceFactory implements Factory<WallPaperSharePreference> {
  private final WallPaperDataStoreModule module;

  public WallPaperDataStoreModule_ProvideSharePreferenceFactory(WallPaperDataStoreModule module) {
    this.module = module;
  }

  @Override
  public WallPaperSharePreference get() {
    return Preconditions.checkNotNull(
        module.provideSharePreference(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WallPaperSharePreference> create(WallPaperDataStoreModule module) {
    return new WallPaperDataStoreModule_ProvideSharePreferenceFactory(module);
  }
}
