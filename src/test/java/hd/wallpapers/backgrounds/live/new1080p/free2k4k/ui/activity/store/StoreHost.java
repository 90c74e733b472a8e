package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test host of the store screens: a plain activity holding a fragment, waiting on the main looper
 * for the store's answers, and catalogues bigger than the stand-in's own data.
 */
public final class StoreHost {

    private StoreHost() {
    }

    /** A device has an Android ID; the store is asked with it. */
    public static void giveAndroidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    public static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, its clock going as time goes, until the condition holds, for at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points the JVM's HTTP proxy, as the store's stand-in does, at a loopback port nothing
     * listens on: the store can't be reached. Undone by stopping a stand-in started after it.
     */
    public static void storeUnreachable() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void storeReachableAgain() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * A finger moved up (dy < 0) or down over the view, in ten steps of 16 ms, then lifted; the
     * main looper then runs for a second.
     */
    public static void drag(View view, int dy) {
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A data folder for the store's stand-in whose catalogue holds count wallpapers, all featured
     * and each in its own category "Category_i" when byItself, else all in "Nature".
     */
    public static File catalogue(File dir, int count, boolean byItself) throws IOException {
        StringBuilder json = new StringBuilder("{\"wallpapers\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(1000 + i).append("\",\"category\":\"")
                    .append(byItself ? "Category_" + i : "Nature")
                    .append("\",\"featured\":true,\"tags\":[\"t\"],\"colors\":[\"000000\"]}");
        }
        json.append("],\"live\":[]}");
        Files.write(new File(dir, "catalogue.json").toPath(), json.toString().getBytes("UTF-8"));
        return dir;
    }
}
