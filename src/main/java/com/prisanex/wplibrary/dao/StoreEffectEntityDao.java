/*
 * Maps StoreEffectEntity objects to rows of a four-column SQLite table, which DataBaseTools reads
 * and writes by store id. createTable makes the table, and the two bindValues methods fill
 * statement parameters 1 to 4 from an entity. readKey and the readEntity pair rebuild the entity
 * from a cursor starting at a given column. The column order in Properties, the CREATE TABLE text,
 * the bind indexes and the cursor offsets has to stay identical.
 */
package com.prisanex.wplibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prisanex.wplibrary.entities.StoreEffectEntity;

// Written by hand in the form greenDAO 3.2.2 generates; no greenDAO plugin runs in this build.
/** 
 * DAO for table "STORE_EFFECT_ENTITY".
 * The key is the String storeId, so update and load find a row by it, and a fresh entity that
 * carries the same storeId updates that row.
*/
public class StoreEffectEntityDao extends AbstractDao<StoreEffectEntity, String> {

    public static final String TABLENAME = "STORE_EFFECT_ENTITY";

    /**
     * Properties of entity StoreEffectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The leading number is the column position, 0 to 3, used as the cursor offset step; a
         * bind index is that number plus one. The true flag marks storeId as the primary key.
         */
        public final static Property StoreId = new Property(0, String.class, "storeId", true, "STORE_ID");
        public final static Property Config = new Property(1, String.class, "config", false, "CONFIG");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public StoreEffectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, creating a table that already exists fails; DaoMaster.OpenHelper.onCreate
        // passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_EFFECT_ENTITY\" (" + //
                "\"STORE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: storeId
                "\"CONFIG\" TEXT," + // 1: config
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 3: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreEffectEntity entity) {
        // The statement is reused, so clearing first makes a null config insert NULL in parameter
        // 2 rather than the last row's value.
        stmt.clearBindings();
        stmt.bindString(1, entity.getStoreId());
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(2, config);
        }
        // The times are primitive longs and always bound, in keeping with their NOT NULL columns.
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    /**
     * Binds the same values to a raw Android statement; edits to the columns must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreEffectEntity entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getStoreId());
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(2, config);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public StoreEffectEntity readEntity(Cursor cursor, int offset) {
        // The offset allows reading from a cursor where this entity's columns begin later, such as
        // a join; a NULL config stays null.
        StoreEffectEntity entity = new StoreEffectEntity( //
            cursor.getString(offset + 0), // storeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // config
            cursor.getLong(offset + 2), // createTime
            cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StoreEffectEntity entity, int offset) {
        // Refreshes an existing object's fields in place, so anyone holding it sees the reloaded
        // row.
        entity.setStoreId(cursor.getString(offset + 0));
        entity.setConfig(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
     }
    
    /**
     * The store id is set before insert and the rowId goes unused. saveEffects' insertOrReplace
     * therefore keys the row by that string, for example "42" for id 42.
     */
    @Override
    protected final String updateKeyAfterInsert(StoreEffectEntity entity, long rowId) {
        return entity.getStoreId();
    }
    
    @Override
    public String getKey(StoreEffectEntity entity) {
        if(entity != null) {
            return entity.getStoreId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StoreEffectEntity entity) {
        // A null storeId means the entity has no key.
        return entity.getStoreId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh these entities.
        return true;
    }
    
}
