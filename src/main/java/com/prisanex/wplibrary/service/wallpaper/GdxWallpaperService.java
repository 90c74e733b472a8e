/*
 * Runs the particle-effect live wallpaper on the libGDX Android backend. When the application is
 * created, it reads the current effect configuration from shared preferences as JSON and parses it
 * with Gson into a ParticleAllNewConfig. It applies that config to a GdxWallPaperInputListener and
 * then initializes the backend with the listener, leaving accelerometer and compass off. The
 * service is registered on the default EventBus while it lives. UpdateWallpaperServiceEvent
 * messages, delivered on the main thread, change either the touch effect or the texture of the
 * running listener.
 */
package com.prisanex.wplibrary.service.wallpaper;

import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GdxWallpaperService extends AndroidLiveWallpaperService {


    private GdxWallPaperInputListener listener;
    private String wallpaperConfig;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        listener = new GdxWallPaperInputListener(this);
        wallpaperConfig = AmberWallpaperApplication.get().getAppComponent().provideSharePreference().getCurrentWpEffectConfig();
        Log.d("devlog", "onCreateApplication: " + wallpaperConfig);
        ParticleAllNewConfig particleAllNewConfig = new Gson().fromJson(wallpaperConfig, ParticleAllNewConfig.class);
        if (listener != null) {
            // The stored configuration is applied before initialize hands the listener to the
            // backend.
            listener.updateTexture(true, particleAllNewConfig);
        }
        initialize(listener, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration here is paired with unregister in onDestroy, so events are only received
        // while the service exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateWallpaper(UpdateWallpaperServiceEvent event) {
        if (event != null && event.config != null) {
            // A touch-only update keeps the texture and marks the particle config NEW_SETUP, while
            // any other event replaces the texture. Both paths expect onCreateApplication to have
            // set the listener already.
            if (event.isOnlayUpdateTouchEffect) {
                listener.updateTouchEffect(true, event.config);
                listener.getParticleConfig().setParticleState(ParticleAllNewConfig.ParticleState.NEW_SETUP);
            } else {
                listener.updateTexture(true, event.config);
            }
        }
    }
}
