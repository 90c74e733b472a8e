package com.prisanex.wplibrary.entities;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One live wallpaper effect from the store, in table STORE_EFFECT_ENTITY. Written by hand in the
 * form the greenDAO 3.2.2 generator gives (no greenDAO plugin runs in this build);
 * StoreEffectEntityDao maps it.
 *
 * Kept apart from ParticleConfigEntity, whose rows are the user's own effects listed in Mine: the
 * key here is the store id as a decimal string, and a store effect must not show up there.
 */
@Entity
public class StoreEffectEntity {

    @Id
    @NotNull
    private String storeId;

    /** Gson JSON of the ParticleAllNewConfig, passed through Base64Utils.setEncryption. */
    private String config;

    private long createTime;

    private long updateTime;

    public StoreEffectEntity(String storeId, String config, long createTime, long updateTime) {
        this.storeId = storeId;
        this.config = config;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public StoreEffectEntity() {
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getConfig() {
        return this.config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
