package com.prisanex.wplibrary.datastore;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.dao.DataBaseTools;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The app's two stores: the "wallpaper" SharedPreferences and the greenDAO database. Both are
 * singletons of the component, so each is made once, on first use.
 */
@Module
public class WallPaperDataStoreModule {

    /** The application object, which lives as long as the process. */
    private final AmberWallpaperApplication mContext;

    public WallPaperDataStoreModule(AmberWallpaperApplication context) {
        this.mContext = context;
    }

    @Singleton
    @Provides
    public WallPaperSharePreference provideSharePreference() {
        return new WallPaperSharePreference(mContext);
    }

    // Named getDaoSession, but it provides the DataBaseTools that wraps the session; the component
    // exposes it as provideDataBaseTools().
    @Singleton
    @Provides
    public DataBaseTools getDaoSession() {
        return new DataBaseTools(mContext);
    }
}
