/*
 * Checks that AmberJpegFileJudgement accepts a file that has both the JPEG start and end markers,
 * and rejects the same bytes cut off before the end marker. The test runs under a plain
 * Application, so the library's own application class is not started.
 */
package com.prisanex.wplibrary.filedownload;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmberJpegFileJudgementTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A download cut short has no end marker and must not count as downloaded. */
    @Test
    public void onlyCompleteJpegPasses() throws Exception {
        // 0xFF 0xD8 opens a JPEG and 0xFF 0xD9 closes it, with three filler bytes between. The
        // 7-byte file passes, while its first 5 bytes stop before the end marker and fail.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File complete = folder.newFile("a.jpg");
        Files.write(complete.toPath(), jpeg);
        File cut = folder.newFile("b.jpg");
        Files.write(cut.toPath(), Arrays.copyOf(jpeg, 5));

        AmberJpegFileJudgement judgement = new AmberJpegFileJudgement();
        // Only the path is what matters here; the context is the Robolectric application.
        assertTrue(judgement.judgement(RuntimeEnvironment.getApplication(), complete.getPath()));
        assertFalse(judgement.judgement(RuntimeEnvironment.getApplication(), cut.getPath()));
    }
}
