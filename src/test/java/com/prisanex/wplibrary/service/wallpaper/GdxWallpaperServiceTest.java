/*
 * Tests how the particle wallpaper service takes its effect config from the stored preference and
 * changes it when an UpdateWallpaperServiceEvent is posted on the default EventBus. The service is
 * created through a ServiceController, and an engine's first surface builds the libGDX
 * application. The private listener field is read by reflection to inspect the live config.
 * Destroying the controller in finally must unregister the service from the bus.
 */
package com.prisanex.wplibrary.service.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.gson.Gson;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.event.UpdateWallpaperServiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GdxWallpaperServiceTest {

    @Test
    public void startsFromTheStoredEffectAndAnUpdateReplacesItOrOnlyItsTouchEffect() throws Exception {
        // No native libGDX library exists for this JVM.
        GdxNativesLoader.disableNativesLoading = true;
        // The config is stored as Gson JSON; the assertions below expect the service to start from
        // it.
        AmberWallpaperApplication.get().getAppComponent().provideSharePreference()
                .setCurrentWpEffectConfig(new Gson().toJson(config("stored.jpg", true)));
        ServiceController<GdxWallpaperService> controller = Robolectric.buildService(GdxWallpaperService.class).create();
        try {
            GdxWallpaperService service = controller.get();
            WallpaperService.Engine engine = service.onCreateEngine();
            try {
                // The engine's first surface creates the application, which then sets up GL.
                engine.onSurfaceCreated(engine.getSurfaceHolder());
            } catch (UnsatisfiedLinkError expected) {
                // EGL needs a device.
            }
            GdxWallPaperInputListener listener = listener(service);
            // current keeps pointing at this one object; the later assertions show that the
            // updates are written into it.
            ParticleAllNewConfig current = listener.getParticleConfig();
            assertEquals("stored.jpg", current.getBgFileName());
            assertTrue(current.isParticleTouchEffectOpen());

            current.setParticleState(ParticleAllNewConfig.ParticleState.NEW_RUNNING);
            // With true only the touch setting is taken: the background stays stored.jpg, touch
            // turns off, and the particle state goes from NEW_RUNNING back to NEW_SETUP.
            EventBus.getDefault().post(new UpdateWallpaperServiceEvent(true, config("other.jpg", false)));
            assertEquals("stored.jpg", current.getBgFileName());
            assertFalse(current.isParticleTouchEffectOpen());
            assertEquals(ParticleAllNewConfig.ParticleState.NEW_SETUP, current.getParticleState());

            // With false the whole config is taken, so both the background and touch come from the
            // event.
            EventBus.getDefault().post(new UpdateWallpaperServiceEvent(false, config("other.jpg", true)));
            assertEquals("other.jpg", current.getBgFileName());
            assertTrue(current.isParticleTouchEffectOpen());

            // A null config leaves the background as it was and keeps the same listener instance.
            EventBus.getDefault().post(new UpdateWallpaperServiceEvent(false, null));
            assertEquals("other.jpg", current.getBgFileName());
            assertSame(listener, listener(service));
        } finally {
            controller.destroy();
        }
        // After destroy the service must no longer be registered, so no later post can reach it.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    private static GdxWallPaperInputListener listener(GdxWallpaperService service) throws Exception {
        // Looks up the private field by its name, so renaming the field makes this throw
        // NoSuchFieldException.
        Field field = GdxWallpaperService.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (GdxWallPaperInputListener) field.get(service);
    }

    private static ParticleAllNewConfig config(String background, boolean touch) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setBgFileName(background);
        config.setParticleTouchEffectOpen(touch);
        return config;
    }
}
