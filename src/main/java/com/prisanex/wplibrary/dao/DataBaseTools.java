package com.prisanex.wplibrary.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.entities.StoreEffectEntity;
import com.prisanex.wplibrary.utils.Base64Utils;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncSession;

/**
 * The app's greenDAO database, one per process through the Dagger graph. It holds two tables:
 * the user's own effects (ParticleConfigEntity, written and read by WallPaperSharePreference) and
 * the store's live wallpaper effects (StoreEffectEntity, written and read here by store id). Both
 * keep a config as Gson JSON of ParticleAllNewConfig passed through Base64Utils.setEncryption.
 */
public class DataBaseTools {

    /** The database file, under the app's databases folder. */
    public static final String DB_NAME = "amber_wallpaper.db";

    private final DaoSession mDaoSession;

    // One async session for the whole app, so the work handed to onAsyncSession runs one task at a
    // time, in the order it was handed in.
    private final AsyncSession mAsyncSession;

    private final Gson mGson = new Gson();

    /** Opens, and on first use creates, the database file. */
    public DataBaseTools(Context context) {
        // DaoMaster.OpenHelper creates the tables on first open; schema version 1 is the only one.
        mDaoSession = new DaoMaster(new DaoMaster.OpenHelper(context, DB_NAME) {
        }.getWritableDb()).newSession();
        mAsyncSession = mDaoSession.startAsyncSession();
    }

    /** The user's own effects, keyed by the config's hashCode as a decimal string. */
    public ParticleConfigEntityDao particleConfigEntityDao() {
        return mDaoSession.getParticleConfigEntityDao();
    }

    /** The store's effects, keyed by the store id as a decimal string. */
    public StoreEffectEntityDao storeEffectEntityDao() {
        return mDaoSession.getStoreEffectEntityDao();
    }

    /**
     * Runs the task on greenDAO's background thread inside one transaction and returns at once.
     * Tasks run one after another in the order given; the returned operation can be waited on.
     */
    public AsyncOperation onAsyncSession(Runnable runnable) {
        return mAsyncSession.runInTx(runnable);
    }

    /**
     * Stores a store effect under its store id, on the caller's thread, so it can be read back
     * with getWallpaperById(String.valueOf(id)) as soon as this returns. Saving the same id again
     * replaces the config and the update time of that row and keeps its create time.
     */
    public void saveEffects(ParticleAllNewConfig config, long id) {
        final String storeId = String.valueOf(id);
        final String stored = Base64Utils.setEncryption(mGson.toJson(config, ParticleAllNewConfig.class));
        final StoreEffectEntityDao dao = storeEffectEntityDao();
        // Read and write in one transaction, so the create time kept is the one of the row replaced.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                StoreEffectEntity old = dao.load(storeId);
                long createTime = old != null ? old.getCreateTime() : now;
                dao.insertOrReplace(new StoreEffectEntity(storeId, stored, createTime, now));
            }
        });
    }

    /** The store effect saved under this id, read on the caller's thread, or null when none is stored. */
    public ParticleAllNewConfig getWallpaperById(String id) {
        StoreEffectEntity entity = storeEffectEntityDao().load(id);
        if (entity == null) {
            return null;
        }
        return mGson.fromJson(Base64Utils.setDecrypt(entity.getConfig()), ParticleAllNewConfig.class);
    }
}
