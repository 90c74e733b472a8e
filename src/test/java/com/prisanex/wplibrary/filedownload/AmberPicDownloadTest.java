/*
 * Runs AmberPicDownload against a StoreServer serving stubs/store-data, which is started before
 * each test and stopped after it. One test downloads a full picture and its preview, then asks
 * again and expects a cached answer with no onStart. The other asks for a picture the store lacks
 * and expects a failure with no file left behind. Results come back through the main looper, so
 * idleUntil pumps it until the Recorder shows an end.
 */
package com.prisanex.wplibrary.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import store.StoreServer;

/**
 * AmberPicDownload fetching store pictures from the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AmberPicDownloadTest {

    /**
     * Base address of the pictures; full/ and 470x827/ beneath it name the full picture and its
     * preview.
     */
    private static final String PICTURES = "http://download.store.example/picture/";

    private StoreServer store;
    private AmberPicDownload download;

    @Before
    public void setUp() throws Exception {
        store = StoreServer.start(new File("stubs/store-data"));
        download = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void savesThePictureAndItsPreviewThenAnswersFromTheCache() throws Exception {
        Recorder first = new Recorder();
        download.downloadPic(PICTURES + "full/104.jpg", PICTURES + "470x827/104.jpg", "104", first);
        // The preview is saved as the id followed by SMALL_PIC_FILE in the picture folder.
        File preview = new File(download.getPicDir(), "104" + AmberPicDownload.SMALL_PIC_FILE);
        // Waits for the preview file as well as the callback, so the preview check below cannot
        // run before the file is written.
        idleUntil(first, preview);

        assertEquals(new File(download.getPicDir(), "104.jpg"), first.file);
        assertFalse(first.cache);
        assertTrue(download.haveDownload("104.jpg"));
        assertTrue(preview.isFile());

        Recorder second = new Recorder();
        // The file already exists, so the answer comes straight from the cache with isCache true,
        // without pumping the looper and without onStart.
        download.downloadPic(PICTURES + "full/104.jpg", PICTURES + "470x827/104.jpg", "104", second);
        assertTrue(second.cache);
        assertEquals(first.file, second.file);
        assertFalse(second.started);
    }

    @Test
    public void aPictureTheStoreLacksFails() throws Exception {
        Recorder recorder = new Recorder();
        // Empty preview address, so only the full picture is asked for.
        download.downloadPic(PICTURES + "full/999.jpg", "", "999", recorder);
        idleUntil(recorder, null);

        assertTrue(recorder.failed);
        assertNull(recorder.file);
        assertFalse(new File(download.getPicDir(), "999.jpg").exists());
    }

    /** Runs the main looper until the download ended and the file (if any) is there, for at most 10 s. */
    private static void idleUntil(Recorder recorder, File file) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // && binds tighter than ||, so the loop runs while no success or failure is recorded, or
        // while a wanted file is still absent; with file null it waits only for the callback. At
        // the deadline it stops without failing and leaves the asserts to report.
        while ((recorder.file == null && !recorder.failed || file != null && !file.isFile()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Keeps the last callback values so the tests can read them after pumping the looper.
     */
    private static class Recorder implements ProgressListener {
        boolean started;
        File file;
        boolean cache;
        boolean failed;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onSuccess(File file, boolean isCache) {
            this.file = file;
            cache = isCache;
        }

        @Override
        public void onFailed() {
            failed = true;
        }
    }
}
