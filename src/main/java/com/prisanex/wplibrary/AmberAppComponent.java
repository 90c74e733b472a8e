/*
 * Dagger component for the whole application, built from four modules and implemented by
 * DaggerAmberAppComponent. Each method hands out one shared object, and the @Singleton scope makes
 * scoped bindings return the same instance for as long as this component lives. The application
 * builds one component in onCreate and exposes it through getAppComponent.
 */
package com.prisanex.wplibrary;

import android.content.Context;

import com.prisanex.wplibrary.dao.DataBaseTools;
import com.prisanex.wplibrary.datastore.WallPaperDataStoreModule;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.http.AmberHttp;
import com.prisanex.wplibrary.http.AmberHttpModule;
import com.prisanex.wplibrary.http.AmberNetwork;
import com.prisanex.wplibrary.http.AmberNetworkHelper;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;
import com.prisanex.wplibrary.statistical.AmberStatistical;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;
import com.prisanex.wplibrary.utils.pools.AmberThreadPool;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules =
        {AmberAppModule.class, AmberNetworkHelper.class,
                WallPaperDataStoreModule.class, AmberHttpModule.class})
public interface AmberAppComponent {

    Context provideContext();

    AmberNetwork provideAmberNetwork();

    WallPaperSharePreference provideSharePreference();

    // Served by the data store module's getDaoSession binding, not by a method of the same name.
    DataBaseTools provideDataBaseTools();

    AmberImageLoader provideAmberImageLoader();

    AmberPicDownload provideAmberPicDownload();

    AmberHttp provideAmberHttp();

    AmberStatistical provideAmberStatistical();

    AmberThreadPool provideAmberThreadPool();

    AmberLruCacheBitmap provideAmberLruCacheBitmap();

    ParticleUnzipManger provideParticleDownloadUnzipManger();

}
