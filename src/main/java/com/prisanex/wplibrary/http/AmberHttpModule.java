package com.prisanex.wplibrary.http;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger module that gives the component one shared AmberHttp, built on first request.
 */
@Module
public class AmberHttpModule {

    @Singleton
    @Provides
    public AmberHttp provideAmberHttp() {
        return new AmberHttp();
    }
}
