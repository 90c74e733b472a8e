/*
 * Maps ParticleConfigEntity objects to rows of a four-column SQLite table and back. createTable
 * makes the table, and the two bindValues methods write an entity into statement parameters 1 to
 * 4. The readEntity pair and readKey read it back from a cursor, starting at a given column.
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets fix the column order,
 * and they must all agree.
 */
package com.prisanex.wplibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.prisanex.wplibrary.entities.ParticleConfigEntity;

// Written by hand in the form greenDAO 3.2.2 generates; no greenDAO plugin runs in this build.
/** 
 * DAO for table "PARTICLE_CONFIG_ENTITY".
 * The key is the String pid, so update and load find a row by it, and a fresh entity that
 * carries the same pid updates that row.
*/
public class ParticleConfigEntityDao extends AbstractDao<ParticleConfigEntity, String> {

    public static final String TABLENAME = "PARTICLE_CONFIG_ENTITY";

    /**
     * Properties of entity ParticleConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, 0 to 3: it equals the cursor offset step and
         * the bind index minus one. The true flag marks this as the primary key.
         */
        public final static Property Pid = new Property(0, String.class, "pid", true, "PID");
        public final static Property Config = new Property(1, String.class, "config", false, "CONFIG");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public ParticleConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails on an existing table;
        // DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARTICLE_CONFIG_ENTITY\" (" + //
                "\"PID\" TEXT PRIMARY KEY NOT NULL ," + // 0: pid
                "\"CONFIG\" TEXT," + // 1: config
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 3: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParticleConfigEntity entity) {
        // Statements are reused across rows, so clearing first makes a skipped parameter 2 insert
        // NULL instead of the previous row's config.
        stmt.clearBindings();
        stmt.bindString(1, entity.getPid());
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(2, config);
        }
        // Both times are primitive longs, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to a raw Android statement; a
     * column change must go into both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ParticleConfigEntity entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getPid());
 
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
    public ParticleConfigEntity readEntity(Cursor cursor, int offset) {
        // Adding the offset lets this entity be read from a cursor where its columns start later,
        // as in a joined query; a NULL config comes back as null.
        ParticleConfigEntity entity = new ParticleConfigEntity( //
            cursor.getString(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // config
            cursor.getLong(offset + 2), // createTime
            cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParticleConfigEntity entity, int offset) {
        // Overwrites an existing object's fields in place, so references held elsewhere see the
        // reloaded row.
        entity.setPid(cursor.getString(offset + 0));
        entity.setConfig(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
     }
    
    /**
     * The text key is set before insert and SQLite's rowId is ignored, so the key kept is the pid
     * as given.
     */
    @Override
    protected final String updateKeyAfterInsert(ParticleConfigEntity entity, long rowId) {
        return entity.getPid();
    }
    
    @Override
    public String getKey(ParticleConfigEntity entity) {
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParticleConfigEntity entity) {
        // An entity with a null pid counts as having no key.
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh entities of this type.
        return true;
    }
    
}
