/*
 * Holds one session's DAOs for the two tables. It copies each DaoConfig that DaoMaster registered,
 * gives each copy an identity scope of the requested type, builds the DAOs on those copies and
 * registers them by entity class.
 */
package com.prisanex.wplibrary.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.prisanex.wplibrary.entities.ParticleConfigEntity;
import com.prisanex.wplibrary.entities.StoreEffectEntity;

// Written by hand in the form greenDAO 3.2.2 generates; no greenDAO plugin runs in this build.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig particleConfigEntityDaoConfig;
    private final DaoConfig storeEffectEntityDaoConfig;

    private final ParticleConfigEntityDao particleConfigEntityDao;
    private final StoreEffectEntityDao storeEffectEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions made from the
        // same map; an unregistered DAO class would make get return null and clone throw.
        particleConfigEntityDaoConfig = daoConfigMap.get(ParticleConfigEntityDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session returns the
        // same object; None caches nothing.
        particleConfigEntityDaoConfig.initIdentityScope(type);

        storeEffectEntityDaoConfig = daoConfigMap.get(StoreEffectEntityDao.class).clone();
        storeEffectEntityDaoConfig.initIdentityScope(type);

        particleConfigEntityDao = new ParticleConfigEntityDao(particleConfigEntityDaoConfig, this);
        storeEffectEntityDao = new StoreEffectEntityDao(storeEffectEntityDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic insert, load, update and
        // delete pick this DAO from the object's class.
        registerDao(ParticleConfigEntity.class, particleConfigEntityDao);
        registerDao(StoreEffectEntity.class, storeEffectEntityDao);
    }
    
    public ParticleConfigEntityDao getParticleConfigEntityDao() {
        return particleConfigEntityDao;
    }

    public StoreEffectEntityDao getStoreEffectEntityDao() {
        return storeEffectEntityDao;
    }

}
