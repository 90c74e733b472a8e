package com.prisanex.wplibrary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.entities.ParticleConfigEntity;
import com.prisanex.wplibrary.entities.StoreEffectEntity;

import org.greenrobot.greendao.async.AsyncOperation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Store effects by id: saveEffects then getWallpaperById, a second save of the same id, and the
 * separation from the user's own effects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseToolsTest {

    private DataBaseTools tools;

    @Before
    public void setUp() {
        tools = new DataBaseTools(RuntimeEnvironment.getApplication(), "tools-test.db");
    }

    private static ParticleAllNewConfig lwp(String bg) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setLwp(true);
        config.setBgFileName(bg);
        config.getPictureConfig().setBottom(1920);
        config.getOverlayParticleIndexs().add(3);
        return config;
    }

    @Test
    public void saveThenReadById() {
        assertNull(tools.getWallpaperById("42"));
        ParticleAllNewConfig config = lwp("zip/abc");
        tools.saveEffects(config, 42);

        ParticleAllNewConfig read = tools.getWallpaperById(String.valueOf(42));
        assertEquals(config.hashCode(), read.hashCode());
        assertTrue(read.isLwp());
        assertEquals(1920, read.getPictureConfig().getBottom());
        assertNull(tools.getWallpaperById("43"));
    }

    @Test
    public void savingTheSameIdAgainUpdatesThatRow() {
        tools.saveEffects(lwp("zip/first"), 7);
        long created = tools.storeEffectEntityDao().load("7").getCreateTime();

        tools.saveEffects(lwp("zip/second"), 7);

        assertEquals(1, tools.storeEffectEntityDao().count());
        assertEquals("zip/second", tools.getWallpaperById("7").getBgFileName());
        tools.getDaoSession().clear();
        StoreEffectEntity row = tools.storeEffectEntityDao().load("7");
        assertEquals(created, row.getCreateTime());
        assertTrue(row.getUpdateTime() >= created);
    }

    @Test
    public void storeEffectsStayOutOfTheUserEffects() {
        tools.saveEffects(lwp("zip/abc"), 5);
        assertEquals(0, tools.particleConfigEntityDao().count());
    }

    @Test
    public void rowThatDoesNotDecodeReadsAsNull() {
        tools.storeEffectEntityDao().insert(new StoreEffectEntity("9", "not base64 !", 1, 1));
        assertNull(tools.getWallpaperById("9"));
    }

    @Test
    public void asyncSessionRunsTheTaskInATransaction() {
        final ParticleConfigEntityDao dao = tools.particleConfigEntityDao();
        AsyncOperation done = tools.onAsyncSession(new Runnable() {
            @Override
            public void run() {
                dao.insertInTx(new ParticleConfigEntity("1", "x", 1, 1));
            }
        });
        done.waitForCompletion();
        assertFalse(done.isFailed());
        assertEquals(1, dao.count());

        // A task that throws rolls back what it wrote.
        AsyncOperation failed = tools.onAsyncSession(new Runnable() {
            @Override
            public void run() {
                dao.insertInTx(new ParticleConfigEntity("2", "y", 2, 2));
                throw new IllegalStateException("boom");
            }
        });
        failed.waitForCompletion();
        assertTrue(failed.isFailed());
        assertEquals(1, dao.count());
    }
}
