package com.prisanex.wplibrary.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prisanex.wplibrary.effects.ParticleAllNewConfig;
import com.prisanex.wplibrary.entities.StoreEffectEntity;
import com.prisanex.wplibrary.utils.Base64Utils;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;

/**
 * The app's greenDAO database, one per process through the Dagger graph. It holds two tables:
 * the user's own effects (ParticleConfigEntity, written and read by WallPaperSharePreference) and
 * the store's live wallpaper effects (StoreEffectEntity, written and read here by store id). Both
 * keep a config as Gson JSON of ParticleAllNewConfig passed through Base64Utils.setEncryption.
 */
public class DataBaseTools {

    private static final String TAG = "DataBaseTools";

    /** The database file, under the app's databases folder. */
    public static final String DB_NAME = "amber_wallpaper.db";

    private final DaoSession mDaoSession;

    // One async session for the whole app, so the work handed to onAsyncSession runs one task at a
    // time, in the order it was handed in.
    private final AsyncSession mAsyncSession;

    private final Gson mGson = new Gson();

    public DataBaseTools(Context context) {
        this(context, DB_NAME);
    }

    /**
     * Opens, and on first use creates, the database file of that name. A null name gives a
     * database in memory that is gone when the process ends.
     */
    public DataBaseTools(Context context, String name) {
        this(new DaoMaster(new DataBaseOpenHelper(appContext(context), name).getWritableDb()).newSession());
    }

    public DataBaseTools(DaoSession daoSession) {
        this.mDaoSession = daoSession;
        this.mAsyncSession = daoSession.startAsyncSession();
        // A task that throws is caught by greenDAO and its transaction rolled back. Nobody waits
        // on it, so the failure is logged here rather than lost.
        this.mAsyncSession.setListener(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isFailed()) {
                    Log.e(TAG, "async database task failed", operation.getThrowable());
                }
            }
        });
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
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
     * Tasks run one after another in the order given. When the task throws, its writes are rolled
     * back and the failure is logged; the returned operation reports it too, and can be waited on.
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
        if (config == null) {
            throw new NullPointerException("config");
        }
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

    /**
     * The store effect saved under this id, read on the caller's thread, or null when none is
     * stored. A row that no longer decodes also gives null, after a log line, so the caller fetches
     * the effect again and saveEffects overwrites the row.
     */
    public ParticleAllNewConfig getWallpaperById(String id) {
        if (id == null) {
            return null;
        }
        StoreEffectEntity entity = storeEffectEntityDao().load(id);
        if (entity == null || entity.getConfig() == null) {
            return null;
        }
        try {
            return mGson.fromJson(Base64Utils.setDecrypt(entity.getConfig()), ParticleAllNewConfig.class);
        } catch (JsonParseException | IllegalArgumentException e) {
            Log.w(TAG, "stored effect " + id + " does not decode", e);
            return null;
        }
    }

    /**
     * Creates the tables on first open. Schema version 1 is the only one so far; an upgrade only
     * creates tables that are missing, and never drops a stored effect.
     */
    private static class DataBaseOpenHelper extends DaoMaster.OpenHelper {

        DataBaseOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
            DaoMaster.createAllTables(db, true);
        }
    }
}
