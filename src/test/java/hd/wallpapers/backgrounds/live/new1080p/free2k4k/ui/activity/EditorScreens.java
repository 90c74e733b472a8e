package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity;

import com.android.billingclient.api.TestBilling;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.prisanex.wplibrary.effects.GdxWallPaperInputListener;
import com.prisanex.wplibrary.service.wallpaper.GdxWallpaperService;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.R;
import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.subscribe.SubscribeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests of the effect editors share: the device's state around them (this app's live
 * wallpaper set, its service running) and waiting, bounded in time, for work the screens hand to
 * other threads (downloads, copies, the database).
 */
public final class EditorScreens {

    private static final List<Activity> OPENED = new ArrayList<>();

    private EditorScreens() {
    }

    /** Opens a screen as Android does and keeps it for close(). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return opened(Robolectric.buildActivity(screen, intent).setup().get());
    }

    public static <T extends Activity> T opened(T activity) {
        OPENED.add(activity);
        return activity;
    }

    /**
     * After a test: the screens it opened stop hearing events. (They are not destroyed: a libGDX
     * screen that finishes waits for its GL thread, which never ran.)
     */
    public static void closeAll() {
        for (Activity activity : OPENED) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        OPENED.clear();
    }

    /** The user has set this app's particle wallpaper as the live wallpaper. */
    public static void particleWallpaperInUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, GdxWallpaperService.class));
    }

    /** The particle wallpaper's service runs. */
    public static void particleServiceRunning() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, GdxWallpaperService.class);
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** The libGDX listener a screen draws with. */
    public static GdxWallPaperInputListener listener(AndroidApplication screen) throws Exception {
        Field field = AndroidApplication.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (GdxWallPaperInputListener) field.get(screen);
    }

    /** A row of a list, once the list has been laid out. */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** On the subscription screen a screen opened, the user pays. */
    public static void userSubscribes(Intent subscribe) {
        TestBilling.setUserPays(true);
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, subscribe).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.subscribe_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBilling.setUserPays(false);
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("not done in 20 s", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits until other threads make the condition hold, without running the main looper. */
    public static void waitWithoutMainThread(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("not done in 20 s", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    public static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (EventAble.Event event : new ArrayList<>(UmengEvent.getInstance().getEvents())) {
            names.add(event.name);
        }
        return names;
    }
}
