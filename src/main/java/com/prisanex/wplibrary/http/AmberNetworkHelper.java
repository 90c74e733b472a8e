/*
 * Dagger module built with the application; it provides a single AmberNetwork per component,
 * created on first request.
 */
package com.prisanex.wplibrary.http;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AmberNetworkHelper {

    private final AmberWallpaperApplication mContext;

    public AmberNetworkHelper(AmberWallpaperApplication context) {
        this.mContext = context;
    }

    @Singleton
    @Provides
    public AmberNetwork provideAmberNetwork() {
        return new AmberNetwork();
    }
}
