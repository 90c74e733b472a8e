/*
 * Dagger module that builds app-wide helpers from the application instance passed in at
 * construction. Each @Provides method constructs a fresh object, but because every one is
 * @Singleton the component calls each at most once and caches the result. The download, statistics
 * and particle managers receive the application itself as their context.
 */
package com.prisanex.wplibrary;

import android.content.Context;

import com.prisanex.wplibrary.filedownload.AmberPicDownload;
import com.prisanex.wplibrary.image.AmberImageLoader;
import com.prisanex.wplibrary.pdownload.ParticleUnzipManger;
import com.prisanex.wplibrary.statistical.AmberStatistical;
import com.prisanex.wplibrary.utils.AmberLruCacheBitmap;
import com.prisanex.wplibrary.utils.pools.AmberThreadPool;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AmberAppModule {

    /**
     * Kept so that the singletons created below can be handed the application object.
     */
    private final AmberWallpaperApplication mContext;

    public AmberAppModule(AmberWallpaperApplication context) {
        this.mContext = context;
    }

    @Singleton
    @Provides
    Context provideContext() {
        // Hands out the application-level context, which outlives any single Activity.
        return mContext.getApplicationContext();
    }


    @Singleton
    @Provides
    public AmberImageLoader provideAmberImageLoader() {
        return new AmberImageLoader();
    }


    @Singleton
    @Provides
    public AmberPicDownload provideAmberPicDownload() {
        return new AmberPicDownload(mContext);
    }

    //统计
    @Singleton
    @Provides
    public AmberStatistical provideAmberStatistical() {
        return new AmberStatistical(mContext);
    }

    //线程池
    @Singleton
    @Provides
    public AmberThreadPool provideAmberThreadPool() {
        return new AmberThreadPool();
    }

    //Lru缓存
    @Singleton
    @Provides
    public AmberLruCacheBitmap provideAmberLruCacheBitmap() {
        return new AmberLruCacheBitmap();
    }

    //粒子 下载、解压
    @Singleton
    @Provides
    public ParticleUnzipManger provideParticleDownloadUnzipManger() {
        return new ParticleUnzipManger(mContext);
    }
}
