/*
 * Checks that user-made particle effects saved through WallPaperSharePreference come back newest
 * first, and that saving the same config again updates its database row instead of adding a second
 * one. Each save goes through the save helper, which waits for the database's async session to
 * drain and then sleeps briefly, so every later save gets a strictly later update time. Rows are
 * read straight from the DAO, keyed by the config's hashCode as a string.
 */
package com.prisanex.wplibrary.datastore.sharepreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisanex.wplibrary.AmberWallpaperApplication;
import com.prisanex.wplibrary.dao.DataBaseTools;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.entities.ParticleConfigEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSharePreferenceTest {

    @Test
    public void userEffectsReadBackNewestFirstAndSavingAgainUpdatesTheRow() throws Exception {
        WallPaperSharePreference preference = AmberWallpaperApplication.get().getAppComponent().provideSharePreference();
        ParticleAllNewConfig a = config("a.jpg");
        ParticleAllNewConfig b = config("b.jpg");

        save(preference, a);
        save(preference, b);
        // Both rows fit in (0, 10); the later call (1, 1) returns only the entry after the first,
        // which is b once a has moved to the front.
        List<ParticleAllNewConfig> read = preference.readUserCreateEffects(0, 10);
        assertEquals(2, read.size());
        assertEquals("b.jpg", read.get(0).getBgFileName());
        // Compared by hashCode because the row key comes from it; the read-back object is not
        // checked for equality with a.
        assertEquals(a.hashCode(), read.get(1).hashCode());
        long created = row(a).getCreateTime();

        // Saving a again keeps the size at 2 and puts a first, so the row is updated under the
        // same key and not duplicated.
        save(preference, a);
        read = preference.readUserCreateEffects(0, 10);
        assertEquals(2, read.size());
        assertEquals("a.jpg", read.get(0).getBgFileName());
        assertEquals("b.jpg", preference.readUserCreateEffects(1, 1).get(0).getBgFileName());
        // The row keeps the time it was first saved.
        assertEquals(created, row(a).getCreateTime());
        // Holds only because the save helper sleeps 5 ms after each write, so the second save of a
        // lands at a later time than its first.
        assertTrue(row(a).getUpdateTime() > created);
    }

    private static ParticleConfigEntity row(ParticleAllNewConfig config) {
        // The DAO key is the hashCode as text, so a config whose hashCode is -123 is stored under
        // "-123".
        return AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools().particleConfigEntityDao().load(config.hashCode() + "");
    }

    private static ParticleAllNewConfig config(String background) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setBgFileName(background);
        config.getPictureConfig().setScale(1.5f);
        return config;
    }

    /** Saves, then waits for the database's async session, which runs its tasks in order. */
    private static void save(WallPaperSharePreference preference, ParticleAllNewConfig config) throws InterruptedException {
        preference.saveUserCreateEffects(config);
        DataBaseTools tools = AmberWallpaperApplication.get().getAppComponent().provideDataBaseTools();
        // An empty task queued behind the save; the session runs tasks in order, so once this one
        // completes the save before it has been written.
        tools.onAsyncSession(new Runnable() {
            @Override
            public void run() {
            }
        }).waitForCompletion();
        // The next save gets a later update time.
        Thread.sleep(5);
    }
}
