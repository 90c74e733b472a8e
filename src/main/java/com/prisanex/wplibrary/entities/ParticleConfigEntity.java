package com.prisanex.wplibrary.entities;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * One effect the user made, in table PARTICLE_CONFIG_ENTITY. Written by hand in the form the
 * greenDAO 3.2.2 generator gives (no greenDAO plugin runs in this build); ParticleConfigEntityDao
 * maps it.
 *
 * The key is pid, the effect's ParticleAllNewConfig.hashCode() as a decimal string, so an update
 * of a fresh entity that carries only the pid finds the stored row.
 */
@Entity
public class ParticleConfigEntity {

    @Id
    @NotNull
    private String pid;

    /** Gson JSON of the ParticleAllNewConfig, passed through Base64Utils.setEncryption. */
    private String config;

    private long createTime;

    private long updateTime;

    public ParticleConfigEntity(String pid, String config, long createTime, long updateTime) {
        this.pid = pid;
        this.config = config;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public ParticleConfigEntity() {
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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
