/*
 * Dagger factory for DataBaseTools. Each get() calls WallPaperDataStoreModule.getDaoSession(),
 * which opens the database anew, and a null result throws NullPointerException. Because that
 * method is @Singleton, Dagger's scoped wrapper calls this get() only once per component.
 */
package com.prisanex.wplibrary.datastore;

import com.prisanex.wplibrary.dao.DataBaseTools;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallPaperDataStoreModule_GetDaoSessionFactory implements Factory<DataBaseTools> {
  private final WallPaperDataStoreModule module;

  public WallPaperDataStoreModule_GetDaoSessionFactory(WallPaperDataStoreModule module) {
    this.module = module;
  }

  @Override
  public DataBaseTools get() {
    return Preconditions.checkNotNull(
        module.getDaoSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataBaseTools> create(WallPaperDataStoreModule module) {
    return new WallPaperDataStoreModule_GetDaoSessionFactory(module);
  }
}
