/*
 * Runs a store effect download from end to end. The test reads the first live wallpaper config
 * from the store's preview list, turns its overlay, sticker and touch effect names into hashes,
 * downloads one zip for the overlay and sticker, then unzips it with ParticleUnzipManger. The
 * result is checked on disk under amberPic/zip in external storage: the overlay must load as a
 * libGDX effect and the background must pass the JPEG judgement. A second test asks for a hash the
 * store lacks and expects onDownloadFail. StoreServer serves stubs/store-data before each test and
 * stops after it.
 */
package com.prisanex.wplibrary.pdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.prisanex.wplibrary.AmberAppComponent;
import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.filedownload.AmberJpegFileJudgement;
import com.prisanex.wplibrary.http.AmberApiUtils;
import com.prisanex.wplibrary.http.AmberHttp;

import hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.lwp.ParticlePreviewConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import store.StoreServer;

/**
 * A store live wallpaper's effects fetched with AmberHttp.downloadParticleZip and unzipped by
 * ParticleUnzipManger, against the store's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleUnzipMangerTest {

    private StoreServer store;

    @Before
    public void setUp() throws Exception {
        // Stops libGDX from loading its native libraries; only text parsing of a .p file is used
        // here.
        GdxNativesLoader.disableNativesLoading = true;
        store = StoreServer.start(new File("stubs/store-data"));
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void downloadsTheMissingEffectsAndUnzipsThemUnderZip() throws Exception {
        AmberAppComponent component = AmberWallpaperApplication.get().getAppComponent();
        AmberHttp http = component.provideAmberHttp();
        ParticleUnzipManger unzip = component.provideParticleDownloadUnzipManger();
        // blockingFirst waits for the first response; index 0 of the data is the first wallpaper
        // in the list.
        ParticlePreviewConfigBean.DataBean.ExtraBean.ConfigBean config = http.getParticlePreviewConfigList(
                AmberApiUtils.getParticlePreviewParams(RuntimeEnvironment.getApplication(), 0), ParticlePreviewConfigBean.class)
                .blockingFirst().getData().get(0).getExtra().getConfig();
        // Names carry a .p suffix, while the hash lookup takes the bare name.
        String overlay = unzip.getParticleHash4Name(config.getOverlayParticleNames().get(0).replace(".p", ""));
        String sticker = unzip.getParticleHash4Name(config.getStickyOutputInfos().get(0).getStickyName().replace(".p", ""));
        String touch = unzip.getParticleHash4Name(config.getParticleTouchEffectName().replace(".p", ""));
        // Refreshes which hashes are already on disk; before the download the overlay is not among
        // them.
        unzip.updateHashDownloadParticle();
        assertFalse(unzip.checkParticleHasDownload(overlay));

        final CountDownLatch unzipped = new CountDownLatch(1);
        // A one-element array lets the anonymous listener store a message that the test reads
        // afterwards.
        final String[] failure = new String[1];
        // Hashes joined by a comma request several effects in one zip; the touch effect is not
        // requested, which the final check relies on.
        http.downloadParticleZip(config.getImgHashCode(), overlay + "," + sticker, new ParticleUnzipManger.ParticleDownloadResultListener() {
            @Override
            public void onDownloadSuccess(File savePath) {
                // Unzips with this same listener, so the unzip callbacks below are what end the
                // wait.
                unzip.unZipFolder(savePath, this);
            }

            @Override
            public void onDownloadFail(String message) {
                failure[0] = message;
                unzipped.countDown();
            }

            @Override
            public void onUnZipSuccess() {
                unzipped.countDown();
            }

            @Override
            public void onUnZipFail(String errorMessage) {
                failure[0] = errorMessage;
                unzipped.countDown();
            }
        });
        // Any of the three ending callbacks counts down, and failure[0] stays null only on unzip
        // success.
        assertTrue(unzipped.await(20, TimeUnit.SECONDS));
        assertEquals(null, failure[0]);

        File zip = new File(Environment.getExternalStorageDirectory(), "amberPic/zip");
        // Each effect unzips to ef/<hash>/<hash>.p beneath the zip folder.
        File effect = new File(zip, "ef/" + overlay + "/" + overlay + ".p");
        // Readable as the overlay reads it, with its image beside it.
        ParticleEffect particle = new ParticleEffect();
        particle.loadEmitters(new FileHandle(effect));
        assertTrue(new File(effect.getParentFile(), particle.getEmitters().first().getImagePaths().first()).isFile());
        assertTrue(new File(zip, "ef/" + sticker + "/" + sticker + ".p").isFile());
        // The background is saved under its image hash with no extension; the judgement is given a
        // null context here.
        assertTrue(new AmberJpegFileJudgement().judgement(null, new File(zip, config.getImgHashCode()).getPath()));

        // Present effects are not asked again.
        unzip.updateHashDownloadParticle();
        assertTrue(unzip.checkParticleHasDownload(overlay));
        assertTrue(unzip.checkParticleHasDownload(sticker));
        // The touch effect was never downloaded, so it still counts as absent after the refresh.
        assertFalse(unzip.checkParticleHasDownload(touch));
    }

    @Test
    public void anEffectTheStoreLacksFailsTheDownload() throws Exception {
        final CountDownLatch answered = new CountDownLatch(1);
        final String[] outcome = new String[1];
        // The store answers 404 for a hash it does not know.
        AmberWallpaperApplication.get().getAppComponent().provideAmberHttp().downloadParticleZip("", "0123456789abcdef", new ParticleUnzipManger.ParticleDownloadResultListener() {
            @Override
            public void onDownloadSuccess(File savePath) {
                outcome[0] = "success";
                answered.countDown();
            }

            @Override
            public void onDownloadFail(String message) {
                outcome[0] = "fail";
                answered.countDown();
            }

            @Override
            public void onUnZipSuccess() {
            }

            @Override
            public void onUnZipFail(String errorMessage) {
            }
        });
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        assertEquals("fail", outcome[0]);
    }
}
