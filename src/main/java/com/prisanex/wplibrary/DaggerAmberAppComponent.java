/*
 * Dagger's implementation of AmberAppComponent. The Builder collects module instances and checks
 * them, and the private constructor runs initialize, which wraps each module factory in
 * DoubleCheck.provider. Nothing is built during initialize: each object is created on its first
 * get() and cached, so every component method returns the same instance on each call. Each
 * interface method simply delegates to its provider field.
 */
package com.prisanex.wplibrary;

import android.content.Context;

import com.prisanex.wplibrary.dao.DataBaseTools;
import com.prisanex.wplibrary.datastore.WallPaperDataStoreModule;
import com.prisanex.wplibrary.datastore.WallPaperDataStoreModule_GetDaoSessionFactory;
import com.prisanex.wplibrary.datastore.WallPaperDataStoreModule_ProvideSharePreferenceFactory;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.http.AmberHttpModule;
import com.prisanex.wplibrary.http.AmberHttpModule_ProvideAmberHttpFactory;
import com.prisanex.wplibrary.http.AmberNetwork;
import com.prisanex.wplibrary.http.AmberNetworkHelper;
import com.prisanex.wplibrary.http.AmberNetworkHelper_ProvideAmberNetworkFactory;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;
import com.prisanex.wplibrary.statistical.AmberStatistical;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;
import com.prisanex.wplibrary.utils.pools.AmberThreadPool;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAmberAppComponent implements AmberAppComponent {
  /**
   * Every provider field is assigned once in initialize and holds a DoubleCheck wrapper around a
   * module factory.
   */
  private Provider<Context> provideContextProvider;

  private Provider<AmberNetwork> provideAmberNetworkProvider;

  private Provider<WallPaperSharePreference> provideSharePreferenceProvider;

  private Provider<DataBaseTools> getDaoSessionProvider;

  private Provider<AmberImageLoader> provideAmberImageLoaderProvider;

  private Provider<AmberPicDownload> provideAmberPicDownloadProvider;

  private Provider<AmberHttp> provideAmberHttpProvider;

  private Provider<AmberStatistical> provideAmberStatisticalProvider;

  private Provider<AmberThreadPool> provideAmberThreadPoolProvider;

  private Provider<AmberLruCacheBitmap> provideAmberLruCacheBitmapProvider;

  private Provider<ParticleUnzipManger> provideParticleDownloadUnzipMangerProvider;

  /**
   * Private, so Builder.build, after its null checks, is the only way to create a component.
   */
  private DaggerAmberAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck calls the factory on the first get() and caches the result with double-checked
    // locking, so concurrent first callers still receive a single instance.
    this.provideContextProvider =
        DoubleCheck.provider(AmberAppModule_ProvideContextFactory.create(builder.amberAppModule));

    this.provideAmberNetworkProvider =
        DoubleCheck.provider(
            AmberNetworkHelper_ProvideAmberNetworkFactory.create(builder.amberNetworkHelper));

    // The preference and database bindings come from the same data store module instance passed to
    // the builder.
    this.provideSharePreferenceProvider =
        DoubleCheck.provider(
            WallPaperDataStoreModule_ProvideSharePreferenceFactory.create(
                builder.wallPaperDataStoreModule));

    this.getDaoSessionProvider =
        DoubleCheck.provider(
            WallPaperDataStoreModule_GetDaoSessionFactory.create(
                builder.wallPaperDataStoreModule));

    this.provideAmberImageLoaderProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberImageLoaderFactory.create(builder.amberAppModule));

    this.provideAmberPicDownloadProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberPicDownloadFactory.create(builder.amberAppModule));

    // amberHttpModule is never null here, because build creates a default module when none was
    // supplied.
    this.provideAmberHttpProvider =
        DoubleCheck.provider(AmberHttpModule_ProvideAmberHttpFactory.create(builder.amberHttpModule));

    this.provideAmberStatisticalProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberStatisticalFactory.create(builder.amberAppModule));

    this.provideAmberThreadPoolProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberThreadPoolFactory.create(builder.amberAppModule));

    this.provideAmberLruCacheBitmapProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideAmberLruCacheBitmapFactory.create(builder.amberAppModule));

    this.provideParticleDownloadUnzipMangerProvider =
        DoubleCheck.provider(
            AmberAppModule_ProvideParticleDownloadUnzipMangerFactory.create(builder.amberAppModule));
  }

  @Override
  public Context provideContext() {
    // The first call here makes the module call getApplicationContext; later calls return the
    // cached context.
    return provideContextProvider.get();
  }

  @Override
  public AmberNetwork provideAmberNetwork() {
    return provideAmberNetworkProvider.get();
  }

  @Override
  public WallPaperSharePreference provideSharePreference() {
    return provideSharePreferenceProvider.get();
  }

  @Override
  public DataBaseTools provideDataBaseTools() {
    // Interface name and binding name differ: DataBaseTools comes from the data store module's
    // getDaoSession factory.
    return getDaoSessionProvider.get();
  }

  @Override
  public AmberImageLoader provideAmberImageLoader() {
    return provideAmberImageLoaderProvider.get();
  }

  @Override
  public AmberPicDownload provideAmberPicDownload() {
    return provideAmberPicDownloadProvider.get();
  }

  @Override
  public AmberHttp provideAmberHttp() {
    return provideAmberHttpProvider.get();
  }

  @Override
  public AmberStatistical provideAmberStatistical() {
    return provideAmberStatisticalProvider.get();
  }

  @Override
  public AmberThreadPool provideAmberThreadPool() {
    return provideAmberThreadPoolProvider.get();
  }

  @Override
  public AmberLruCacheBitmap provideAmberLruCacheBitmap() {
    return provideAmberLruCacheBitmapProvider.get();
  }

  @Override
  public ParticleUnzipManger provideParticleDownloadUnzipManger() {
    return provideParticleDownloadUnzipMangerProvider.get();
  }

  /**
   * Collects module instances before the component exists; each setter returns the builder so
   * calls can be chained.
   */
  public static final class Builder {
    private AmberAppModule amberAppModule;

    private AmberNetworkHelper amberNetworkHelper;

    private WallPaperDataStoreModule wallPaperDataStoreModule;

    private AmberHttpModule amberHttpModule;

    private Builder() {}

    public AmberAppComponent build() {
      // The three modules checked here take constructor arguments, so none can be created by
      // default. For example, omitting amberNetworkHelper makes build throw IllegalStateException
      // naming that class.
      if (amberAppModule == null) {
        throw new IllegalStateException(AmberAppModule.class.getCanonicalName() + " must be set");
      }
      if (amberNetworkHelper == null) {
        throw new IllegalStateException(
            AmberNetworkHelper.class.getCanonicalName() + " must be set");
      }
      if (wallPaperDataStoreModule == null) {
        throw new IllegalStateException(
            WallPaperDataStoreModule.class.getCanonicalName() + " must be set");
      }
      // AmberHttpModule has a no-argument constructor, so a missing one is replaced by a new
      // instance instead of causing a failure.
      if (amberHttpModule == null) {
        this.amberHttpModule = new AmberHttpModule();
      }
      return new DaggerAmberAppComponent(this);
    }

    public Builder amberAppModule(AmberAppModule amberAppModule) {
      // Each setter rejects null immediately with NullPointerException, so the null checks in
      // build catch only modules that were never set.
      this.amberAppModule = Preconditions.checkNotNull(amberAppModule);
      return this;
    }

    public Builder amberNetworkHelper(AmberNetworkHelper amberNetworkHelper) {
      this.amberNetworkHelper = Preconditions.checkNotNull(amberNetworkHelper);
      return this;
    }

    public Builder wallPaperDataStoreModule(WallPaperDataStoreModule wallPaperDataStoreModule) {
      this.wallPaperDataStoreModule = Preconditions.checkNotNull(wallPaperDataStoreModule);
      return this;
    }

    public Builder amberHttpModule(AmberHttpModule amberHttpModule) {
      this.amberHttpModule = Preconditions.checkNotNull(amberHttpModule);
      return this;
    }
  }
}
