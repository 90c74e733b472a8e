/*
 * Tests the service that moves old pictures in the picture download folder to new names. Each file
 * is written with its own name as content, so after a move the content shows where a file came
 * from. The first test runs onHandleIntent, waits up to 5 seconds for the folder listing to match,
 * then checks the names and that the contents moved with them. The second test blocks one rename
 * with a non-empty folder, waits for the new pool threads to end, and checks that the original
 * file survives.
 */
package com.prisanex.wplibrary.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChangeOldPicServiceTest {

    @Test
    public void renamesOldPreviewsAndAlbumHeadsAndKeepsWallpapers() throws Exception {
        AmberWallpaperApplication app = AmberWallpaperApplication.get();
        File dir = app.getAppComponent().provideAmberPicDownload().getPicDir();
        String size = app.getString(R.string.album_head_pic_size);
        write(dir, "7_preview.jpg");
        write(dir, "fall_album.jpg");
        write(dir, "sunset_" + size + ".jpg");
        write(dir, "7.jpg");

        Robolectric.setupService(ChangeOldPicService.class).onHandleIntent(null);

        // Expected results: 7_preview.jpg and fall_album.jpg lose their .jpg, the file named with
        // the album-head size gets _album in place of .jpg (sunset_<size>.jpg becomes
        // sunset_<size>_album), and 7.jpg is left alone.
        Set<String> expected = new HashSet<>(Arrays.asList("7_preview", "fall_album", "sunset_" + size + "_album", "7.jpg"));
        long deadline = System.currentTimeMillis() + 5000;
        // The listing is polled because the renames can finish after onHandleIntent returns.
        while (!expected.equals(names(dir)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(expected, names(dir));
        // The files keep their pictures under the new names.
        assertArrayEquals("7_preview.jpg".getBytes("UTF-8"), Files.readAllBytes(new File(dir, "7_preview").toPath()));
        assertArrayEquals(("sunset_" + size + ".jpg").getBytes("UTF-8"), Files.readAllBytes(new File(dir, "sunset_" + size + "_album").toPath()));
    }

    @Test
    public void keepsAPictureItCannotRename() throws Exception {
        File dir = AmberWallpaperApplication.get().getAppComponent().provideAmberPicDownload().getPicDir();
        write(dir, "8_preview.jpg");
        // The target name is taken by a folder that is not empty, so the rename fails.
        File taken = new File(dir, "8_preview");
        taken.mkdirs();
        write(taken, "other");
        // This snapshot of live threads lets the loop below join only the threads started by the
        // service.
        Set<Thread> before = Thread.getAllStackTraces().keySet();

        Robolectric.setupService(ChangeOldPicService.class).onHandleIntent(null);
        // Waits for the service's worker thread to end.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Executors' default thread names start with pool-; each new such thread is joined for
            // at most 5 seconds.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(5000);
            }
        }

        // Content equal to the file's own name shows the file was neither moved nor overwritten.
        assertArrayEquals("8_preview.jpg".getBytes("UTF-8"), Files.readAllBytes(new File(dir, "8_preview.jpg").toPath()));
    }

    private static void write(File dir, String name) throws Exception {
        Files.write(new File(dir, name).toPath(), name.getBytes("UTF-8"));
    }

    private static Set<String> names(File dir) {
        // Returns bare names without paths, in a set so that listing order does not matter.
        return new HashSet<>(Arrays.asList(dir.list()));
    }
}
