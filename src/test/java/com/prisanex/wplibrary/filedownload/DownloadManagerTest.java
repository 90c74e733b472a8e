/*
 * Drives DownloadManager and DownloadTask against a com.sun HttpServer on a free local port. Its
 * handler, answer, serves a 3000-byte random array and behaves according to the mode field. Each
 * test starts a download through the manager or through a task directly, then pumps the main
 * looper until the Recorder sees an end. It then checks the bytes on disk, the Range headers the
 * server got, and how many finish, failure, cancel or pause callbacks arrived. The latches release
 * and release2 hold ranged requests until a test lets them go, and tearDown counts both down so
 * that held handler threads can end.
 */
package com.prisanex.wplibrary.filedownload;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DownloadManager and DownloadTask against a local server that answers "Range: bytes=s-e" with
 * 206. A 3000-byte file is fetched as bytes 0-999, 1000-1999 and 2000-2999.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private static final String NAME = "pic.jpg";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] content = new byte[3000];
    /** Range headers the server received. */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * How the server answers ranged requests: "206", "200" (ignores Range), "short" (the part from 2000 breaks off),
     * "hold" (waits for release), "holdRest" (the parts from 1000 and 2000 wait for release), "retry" (first asked,
     * the part from 0 gets 500 and the others wait for release; asked again, the others wait for release2).
     */
    private volatile String mode = "206";
    /**
     * A CountDownLatch stays open once counted down, so any request held later passes straight
     * through.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Used only in retry mode for ranges asked a second time, so a test can free the second run
     * apart from the first.
     */
    private final CountDownLatch release2 = new CountDownLatch(1);
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    private String url;
    private Recorder recorder = new Recorder();

    @Before
    public void setUp() throws IOException {
        // A fixed seed of 7, so every run serves the same bytes.
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port, which url below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.jpg", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    // Closing in finally ends the exchange even when answer returns early, which
                    // is what cuts off the short response.
                    exchange.close();
                }
            }
        });
        // One thread per request, so a held request does not block the others.
        server.setExecutor(executor);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.jpg";
    }

    @After
    public void tearDown() {
        release.countDown();
        release2.countDown();
        server.stop(0);
        executor.shutdownNow();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        OutputStream out = exchange.getResponseBody();
        // A request with no Range, or any request in mode 200, gets the whole file with status
        // 200; in mode 200 the ignored header is still recorded so settle can count it.
        if (range == null || mode.equals("200")) {
            if (range != null) {
                ranges.add(range);
            }
            exchange.sendResponseHeaders(200, content.length);
            out.write(content);
            return;
        }
        ranges.add(range);
        // Parses "bytes=1000-1999" into start 1000 and end 1999; only this closed form is handled.
        String[] se = range.substring("bytes=".length()).split("-");
        int start = Integer.parseInt(se[0]);
        int end = Integer.parseInt(se[1]);
        boolean again;
        // Locked so that frequency sees a consistent list while other threads add to it; a count
        // above 1 means this exact range was asked before, meaning a later run.
        synchronized (ranges) {
            again = Collections.frequency(ranges, range) > 1;
        }
        // In retry mode, only the first ask for the part from 0 gets a 500, which fails the first
        // run; a later ask for it goes through.
        if (mode.equals("retry") && start == 0 && !again) {
            exchange.sendResponseHeaders(500, -1);
            return;
        }
        // hold stops every part, while holdRest and retry stop only the parts that do not start at
        // 0.
        if (mode.equals("hold") || (start != 0 && (mode.equals("holdRest") || mode.equals("retry")))) {
            // In retry mode a repeated range waits on release2 and a first ask waits on release;
            // await gives up after 5 s and the part is then answered anyway.
            try {
                (mode.equals("retry") && again ? release2 : release).await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interrupted by shutdownNow in tearDown, so the handler leaves without answering.
                return;
            }
        }
        // For the middle part this sends "bytes 1000-1999/3000" and a length of end - start + 1 =
        // 1000.
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        exchange.sendResponseHeaders(206, end - start + 1);
        // short: only 10 of the 1000 promised bytes of the part from 2000 are sent before
        // returning, so the length is never met.
        if (mode.equals("short") && start == 2000) {
            out.write(content, start, 10);
            out.flush();
            return; // closing the exchange with bytes missing drops the connection
        }
        out.write(content, start, end - start + 1);
    }

    @Test
    public void downloadsWholeFileInThreeRanges() throws Exception {
        // Called from a pool thread, as UpdateLocalAlbumDataTask does: the tasks must still be
        // built on the main looper.
        Thread pool = new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().add(url, folder.getRoot().getPath(), NAME, false, recorder);
                DownloadManager.getInstance().download(url, "");
            }
        });
        pool.start();
        // Waits at most 5 s for the calls; the download's callbacks still come through the main
        // looper pumped below.
        pool.join(5000);

        idleUntilEnded();

        File expected = new File(folder.getRoot(), NAME);
        assertEquals(expected, recorder.finished);
        assertArrayEquals(content, Files.readAllBytes(expected.toPath()));
        // Sorted because the three parts run in parallel and can reach the server in any order.
        assertEquals(Arrays.asList("bytes=0-999", "bytes=1000-1999", "bytes=2000-2999"), sorted(ranges));
        assertEquals(0, recorder.failures);
        // Each part closed the files it wrote.
        assertEquals(Collections.emptyList(), openFiles());
    }

    @Test
    public void pauseAfterOnePartFinishedEndsAsPause() throws Exception {
        mode = "holdRest";
        // Built directly, without the manager, so pause can be called on the task itself.
        DownloadTask task = new DownloadTask(new FilePoint(url, folder.getRoot().getPath(), NAME), false, recorder);
        task.start();
        // The part from 0 has written its 1000 bytes; the other two are held.
        long deadline = System.currentTimeMillis() + 10000;
        // Progress is a fraction of the whole file: once part 0 ends it reaches 1000 / 3000, or
        // one third.
        while (recorder.progress < 1000f / 3000 && System.currentTimeMillis() < deadline) {
            idle();
        }
        // Paused while two parts are still held, then released; the run must end as exactly one
        // onPause, not as a finish.
        task.pause();
        release.countDown();
        deadline = System.currentTimeMillis() + 10000;
        while (recorder.pauses == 0 && System.currentTimeMillis() < deadline) {
            idle();
        }

        assertEquals(1, recorder.pauses);
        assertFalse(task.isDownloading());
    }

    @Test
    public void partsOfAFailedRunDoNotCountInTheNextRun() throws Exception {
        mode = "retry";
        DownloadTask task = new DownloadTask(new FilePoint(url, folder.getRoot().getPath(), NAME), false, recorder);
        task.start();
        // In the first run part 0 gets a 500 and the run fails, while its other two parts stay
        // held on release.
        idleUntilEnded();
        assertEquals(1, recorder.failures);

        // The next run's parts from 1000 and 2000 are held while the failed run's two parts finish.
        task.start();
        // Waits for six ranged requests: three from the failed run and three from this one.
        settle(6);
        // Lets the failed run's two held parts finish; their bytes must not complete this run, so
        // finished stays null.
        release.countDown();
        settle(6);
        assertNull(recorder.finished);

        // Frees this run's held parts, which alone are allowed to finish the file.
        release2.countDown();
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.finished == null && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertArrayEquals(content, Files.readAllBytes(recorder.finished.toPath()));
    }

    @Test
    public void resumesPartFromCachedOffset() throws Exception {
        // Part 1 already wrote bytes 1000-1004 into the temp file and recorded offset 1005.
        RandomAccessFile tmp = new RandomAccessFile(new File(folder.getRoot(), NAME + ".tmp"), "rw");
        // Writes bytes 1000-1004 at their own position in the .tmp file, as part 1 would have
        // done.
        tmp.seek(1000);
        tmp.write(content, 1000, 5);
        tmp.close();
        // The cache file is named thread1_ plus the file name plus .cache, and its text is the
        // next offset to fetch for that part.
        Files.write(new File(folder.getRoot(), "thread1_" + NAME + ".cache").toPath(), "1005".getBytes("UTF-8"));

        start();
        idleUntilEnded();

        // Part 1 resumes at 1005 and asks for 1005-1999, while parts 0 and 2 start from their
        // beginnings.
        assertEquals(Arrays.asList("bytes=0-999", "bytes=1005-1999", "bytes=2000-2999"), sorted(ranges));
        assertArrayEquals(content, Files.readAllBytes(recorder.finished.toPath()));
    }

    @Test
    public void serverIgnoringRangeFailsOnce() throws Exception {
        mode = "200";
        start();
        idleUntilEnded();
        // settle(3) waits for all three requests and then pumps a little longer, so a second
        // onFailure from another part would still be counted.
        settle(3);

        assertEquals(1, recorder.failures);
        assertNull(recorder.finished);
    }

    @Test
    public void brokenOffPartFailsDownload() throws Exception {
        mode = "short";
        start();
        idleUntilEnded();
        settle(3);

        assertEquals(1, recorder.failures);
        assertNull(recorder.finished);
    }

    @Test
    public void unwritableFolderFailsDownload() throws Exception {
        // The "folder" is a file, so no part can open its cache file.
        File notADir = folder.newFile("not_a_dir");
        DownloadManager.getInstance().add(url, notADir.getPath(), NAME, false, recorder);
        DownloadManager.getInstance().download(url);
        idleUntilEnded();

        assertEquals(1, recorder.failures);
    }

    @Test
    public void cancelReportsNoFailure() throws Exception {
        mode = "hold";
        start();
        long deadline = System.currentTimeMillis() + 10000;
        // All three held requests must reach the server before cancel, so the cancel hits parts
        // that are mid-request.
        while (ranges.size() < 3 && System.currentTimeMillis() < deadline) {
            idle();
        }

        DownloadManager.getInstance().cancel(url);
        // Released after cancel so that the responses arrive at a cancelled task; settle then lets
        // any late callback show up.
        release.countDown();
        settle(3);

        assertEquals(1, recorder.cancels);
        assertEquals(0, recorder.failures);
    }

    private void start() {
        DownloadManager.getInstance().add(url, folder.getRoot().getPath(), NAME, false, recorder);
        DownloadManager.getInstance().download(url);
    }

    /** Runs the main looper until the download finished or failed, for at most 10 s. */
    private void idleUntilEnded() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Counts failures rather than a flag so that a second failure is visible to the asserts
        // that follow.
        while (recorder.finished == null && recorder.failures == 0 && System.currentTimeMillis() < deadline) {
            idle();
        }
        // Fails the test when neither a finish nor a failure arrived within 10 s.
        assertTrue("download did not end", recorder.finished != null || recorder.failures > 0);
    }

    /** Waits for all ranged requests to be asked, then runs the looper a little longer so late messages arrive. */
    private void settle(int requests) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the request count, then pumps for another 500 ms regardless.
        while (ranges.size() < requests && System.currentTimeMillis() < deadline) {
            idle();
        }
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        // idle runs the messages that download threads posted to the main looper, and the sleep
        // gives those threads time to post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    /** The files under the folder that this process holds open. */
    private List<String> openFiles() throws IOException {
        List<String> open = new ArrayList<>();
        // /proc/self/fd holds one symbolic link per descriptor this process has open, pointing at
        // the opened path; this exists on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String target = Files.readSymbolicLink(fd.toPath()).toString();
                // Compared against the canonical folder path because the links point to resolved
                // paths.
                if (target.startsWith(folder.getRoot().getCanonicalPath())) {
                    open.add(target);
                }
            } catch (IOException e) {
                // closed while listing
            }
        }
        return open;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    /**
     * Callbacks are counted rather than flagged so that a doubled callback fails the asserts;
     * progress keeps only the last value reported.
     */
    private static class Recorder extends DownloadListenerAdapter {
        File finished;
        int failures;
        int cancels;
        int pauses;
        float progress;

        @Override
        public void onProgress(float progress) {
            this.progress = progress;
        }

        @Override
        public void onFinished(File file) {
            finished = file;
        }

        @Override
        public void onFailure() {
            failures++;
        }

        @Override
        public void onCancel() {
            cancels++;
        }

        @Override
        public void onPause() {
            pauses++;
        }
    }
}
