package com.prisanex.wplibrary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.entities.StoreEffectEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What saving a store effect keeps and replaces: a second save of the same id, and the separation
 * from the user's own effects.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseToolsTest {

    private static ParticleAllNewConfig lwp(String bg) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setLwp(true);
        config.setBgFileName(bg);
        return config;
    }

    @Test
    public void savingTheSameIdAgainReplacesItsConfigAndKeepsItsCreateTime() throws InterruptedException {
        DataBaseTools tools = AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools();
        tools.saveEffects(lwp("zip/first"), 7);
        long created = tools.storeEffectEntityDao().load("7").getCreateTime();
        // The second save comes later.
        Thread.sleep(5);
        tools.saveEffects(lwp("zip/second"), 7);

        assertEquals(1, tools.storeEffectEntityDao().count());
        assertEquals("zip/second", tools.getWallpaperById("7").getBgFileName());
        StoreEffectEntity row = tools.storeEffectEntityDao().load("7");
        assertEquals(created, row.getCreateTime());
        assertTrue(row.getUpdateTime() > created);
        // Store effects stay out of the user's own effects.
        assertEquals(0, tools.particleConfigEntityDao().count());
    }
}
