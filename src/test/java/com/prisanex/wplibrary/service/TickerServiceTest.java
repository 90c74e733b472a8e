/*
 * Tests the ticker service's retention work by calling onHandleIntent directly after moving the
 * stored first-open time back by a chosen span. Each test starts with a fresh service, an install
 * time of now and an empty statistics event list. Events are then read back by name and parameter.
 * The prefetch test also starts a loopback server, and tearDown removes the proxy properties and
 * stops the server so later tests use plain HTTP again.
 */
package com.prisanex.wplibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.umeng.UmengEvent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.datastore.sharepreference.WallPaperSharePreference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The retention ticks. The album headers are fetched from a loopback server that the JVM's HTTP
 * proxy setting points the download host at, so the URLs in the resources stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class TickerServiceTest {

    /**
     * These are millisecond spans, so 12 * HOUR + 2 * MINUTE backdates the first open by
     * 43,320,000 ms.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    private Application app;
    private WallPaperSharePreference preference;
    private TickerService service;
    private HttpServer server;
    private ExecutorService executor;
    /**
     * Holds the request URIs the server saw; it is synchronized because the server's pool threads
     * add to it while the test thread reads it.
     */
    private final Set<String> served = Collections.synchronizedSet(new HashSet<String>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        service = Robolectric.setupService(TickerService.class);
        // Installed today: the day event says day 0 and queues nothing itself.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        UmengEvent.getInstance().getEvents().clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    @Test
    public void milestonesFireOnceEachInsideTheirWindows() {
        // Marks today's day event as sent and the album prefetch as done, so only the active
        // milestones can fire.
        preference.setSendActiveUsedAppTodayTime(System.currentTimeMillis());
        preference.setNewUseRequestAlbumSet(true);

        // Ticks fall at 6 min, 10 min, 12 min, 12 h 2 min, 23 h 56 min and twice at 24 h 2 min.
        // The assertion expects one 10M, one 12H and one 24H, so the 6-minute, 12-minute, 23 h 56
        // min and repeated 24 h 2 min ticks must add nothing.
        tickAfter(6 * MINUTE);
        tickAfter(10 * MINUTE);
        tickAfter(12 * MINUTE);
        tickAfter(12 * HOUR + 2 * MINUTE);
        tickAfter(24 * HOUR - 4 * MINUTE);
        tickAfter(24 * HOUR + 2 * MINUTE);
        tickAfter(24 * HOUR + 2 * MINUTE);

        // The list keeps recording order, so the milestones must also arrive in this order.
        assertEquals(Arrays.asList("10M", "12H", "24H"), activeTimes());
    }

    @Test
    public void dayEventOnceADayOnlyAfterTheFirstOpen() {
        preference.setNewUseRequestAlbumSet(true);
        // A last send one day ago makes the day event due on the next tick.
        preference.setSendActiveUsedAppTodayTime(System.currentTimeMillis() - 24 * HOUR);
        preference.setShowAlbumPushInEveryDay(true);

        // With a first-open time of 0 the tick must record no day event.
        preference.setFirstOpenAppTime(0);
        service.onHandleIntent(null);
        assertEquals(0, events("day_active_app").size());

        // Two ticks an hour after the first open must record the day event only once.
        tickAfter(HOUR);
        tickAfter(HOUR);
        List<EventAble.Event> days = events("day_active_app");
        assertEquals(1, days.size());
        assertEquals("0", days.get(0).params.get("day_to_firstopen"));
        // A new day opens the album prompt again.
        assertFalse(preference.isShowAlbumPushInEveryDay());
    }

    @Test
    public void prefetchesTheNextAlbumHeadersFifteenMinutesAfterTheFirstOpen() throws Exception {
        startProxy();
        preference.setSendActiveUsedAppTodayTime(System.currentTimeMillis());

        // The prefetch needs 15 minutes since the first open: at 14 minutes the flag is still
        // unset, and at 16 minutes it is set.
        tickAfter(14 * MINUTE);
        assertFalse(preference.isNewUseRequestAlbumSet());
        tickAfter(16 * MINUTE);
        assertTrue(preference.isNewUseRequestAlbumSet());

        String size = app.getString(com.prisanex.wplibrary.R.string.album_head_pic_size);
        // When the MMdd date string equals 1031, only treat_trick is expected; on any other date
        // the five named albums are expected.
        List<String> names = "1031".equals(new SimpleDateFormat("MMdd", Locale.getDefault()).format(new Date()))
                ? Arrays.asList("treat_trick")
                : Arrays.asList("ancient_cities", "fatal_predators", "extreme_sports", "great_landmarks", "i_china");
        File dir = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir();
        Set<String> paths = new HashSet<>();
        for (String name : names) {
            // Each expected URL puts the size string from resources between album/ and the name,
            // e.g. album/<size>/i_china.jpg.
            paths.add("http://download.store.example/album/" + size + "/" + name + ".jpg");
        }
        // Each round idles the main looper so that work posted to it during the downloads can run.
        long deadline = System.currentTimeMillis() + 10000;
        while (!allExist(dir, names) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(allExist(dir, names));
        // The server must have received exactly these URLs, no more and no fewer.
        assertEquals(paths, new HashSet<>(served));
        if (names.size() == 5) {
            // With five albums fetched the local update index must reach 5; the one-album case
            // skips this check.
            assertEquals(5, preference.getAlbumLocalUpdateIndex());
        }
    }

    private void tickAfter(long sinceFirstOpen) {
        // Rewinds the first-open time so the service sees that much time as passed; the real clock
        // is unchanged.
        preference.setFirstOpenAppTime(System.currentTimeMillis() - sinceFirstOpen);
        service.onHandleIntent(null);
    }

    private List<EventAble.Event> events(String name) {
        List<EventAble.Event> events = new ArrayList<>();
        for (EventAble.Event event : UmengEvent.getInstance().getEvents()) {
            if (event.name.equals(name)) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * Collects active_time from each active event, in recording order.
     */
    private List<String> activeTimes() {
        List<String> times = new ArrayList<>();
        for (EventAble.Event event : events("active")) {
            times.add(event.params.get("active_time"));
        }
        return times;
    }

    private static boolean allExist(File dir, List<String> names) {
        for (String name : names) {
            // A fetched header is saved under its name plus _album, e.g. i_china_album.
            if (!new File(dir, name + "_album").isFile()) {
                return false;
            }
        }
        return true;
    }

    /** A loopback HTTP proxy that serves every picture of the download host, in byte ranges. */
    private void startProxy() throws IOException {
        // Every picture served is the same 3000 zero bytes.
        final byte[] picture = new byte[3000];
        executor = Executors.newCachedThreadPool();
        // Port 0 lets the system pick a free port, which is read back below for http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Closing in finally ends each exchange even if answer throws.
        server.createContext("/", exchange -> {
            try {
                answer(exchange, picture);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(executor);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void answer(HttpExchange exchange, byte[] picture) throws IOException {
        // Through a proxy the request URI is absolute, so its host names the target; any other
        // host gets a 404 with no body (length -1).
        if (!"download.store.example".equals(exchange.getRequestURI().getHost())) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        served.add(exchange.getRequestURI().toString());
        OutputStream out = exchange.getResponseBody();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Without a Range header the full 3000 bytes go out with status 200.
        if (range == null) {
            exchange.sendResponseHeaders(200, picture.length);
            out.write(picture);
            return;
        }
        // Parses bytes=start-end with both ends given; e.g. bytes=1000-1999 sends 1000 bytes with
        // status 206 and Content-Range bytes 1000-1999/3000.
        String[] se = range.substring("bytes=".length()).split("-");
        int start = Integer.parseInt(se[0]);
        int end = Integer.parseInt(se[1]);
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + picture.length);
        exchange.sendResponseHeaders(206, end - start + 1);
        out.write(picture, start, end - start + 1);
    }
}
