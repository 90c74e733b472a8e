package com.prisanex.wplibrary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.effects.PictureScaleConfig;
import com.prisanex.wplibrary.entities.ParticleConfigEntity;
import com.prisanex.wplibrary.utils.Base64Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The user-effects table as WallPaperSharePreference uses it: insert, update of a fresh entity
 * that carries only the pid, and the newest-first page query of readUserCreateEffects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParticleConfigEntityDaoTest {

    private DaoMaster.DevOpenHelper helper;
    private ParticleConfigEntityDao dao;
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dao-test.db");
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();
        dao = new DataBaseTools(session).particleConfigEntityDao();
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private static ParticleAllNewConfig config(String bg, int left) {
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setBgFileName(bg);
        PictureScaleConfig picture = new PictureScaleConfig();
        picture.setLeft(left);
        picture.setRight(1080);
        picture.setScale(1.5f);
        config.setPictureConfig(picture);
        return config;
    }

    private ParticleConfigEntity entity(ParticleAllNewConfig config, long time) {
        ParticleConfigEntity entity = new ParticleConfigEntity();
        entity.setPid(config.hashCode() + "");
        entity.setConfig(Base64Utils.setEncryption(gson.toJson(config, ParticleAllNewConfig.class)));
        entity.setCreateTime(time);
        entity.setUpdateTime(time);
        return entity;
    }

    private List<ParticleConfigEntity> page(int page, int pageCount) {
        return dao.queryBuilder().orderDesc(ParticleConfigEntityDao.Properties.UpdateTime)
                .offset(page * pageCount).limit(pageCount).build().list();
    }

    @Test
    public void insertUpdateFreshEntityAndReadPages() {
        ParticleAllNewConfig a = config("a.jpg", 10);
        ParticleAllNewConfig b = config("b.jpg", 20);
        ParticleAllNewConfig c = config("c.jpg", 30);
        dao.insertInTx(entity(a, 1000));
        dao.insertInTx(entity(b, 2000));
        dao.insertInTx(entity(c, 3000));

        // An equal config built apart gives the same pid, so the lookup finds the stored row.
        String pidOfA = config("a.jpg", 10).hashCode() + "";
        assertEquals(a.hashCode() + "", pidOfA);
        assertNotNull(dao.queryBuilder().where(ParticleConfigEntityDao.Properties.Pid.eq(pidOfA)).build().unique());

        // As saveUserCreateEffects does for a stored config: a new entity with pid, config and
        // updateTime only, written with updateInTx.
        ParticleConfigEntity fresh = new ParticleConfigEntity();
        fresh.setPid(pidOfA);
        fresh.setConfig(Base64Utils.setEncryption(gson.toJson(a, ParticleAllNewConfig.class)));
        fresh.setUpdateTime(4000);
        dao.updateInTx(fresh);

        assertEquals(3, dao.count());
        dao.detachAll();
        ParticleConfigEntity reloaded = dao.load(pidOfA);
        assertEquals(4000, reloaded.getUpdateTime());

        // Newest first: a moved to the front. Page 0 of 2 is a, c; page 1 is b; page 2 is empty.
        List<ParticleConfigEntity> first = page(0, 2);
        assertEquals(2, first.size());
        assertEquals(pidOfA, first.get(0).getPid());
        assertEquals(c.hashCode() + "", first.get(1).getPid());
        List<ParticleConfigEntity> second = page(1, 2);
        assertEquals(1, second.size());
        assertEquals(b.hashCode() + "", second.get(0).getPid());
        assertTrue(page(2, 2).isEmpty());

        // The stored form decodes back to the config: same hash, same picture values.
        ParticleAllNewConfig decoded = gson.fromJson(Base64Utils.setDecrypt(first.get(0).getConfig()), ParticleAllNewConfig.class);
        assertEquals(a.hashCode(), decoded.hashCode());
        assertEquals(a.getPictureConfig(), decoded.getPictureConfig());
        assertEquals("a.jpg", decoded.getBgFileName());
    }

    @Test
    public void unknownPidIsAbsent() {
        assertNull(dao.load("12345"));
        assertNull(dao.queryBuilder().where(ParticleConfigEntityDao.Properties.Pid.eq("12345")).build().unique());
    }
}
