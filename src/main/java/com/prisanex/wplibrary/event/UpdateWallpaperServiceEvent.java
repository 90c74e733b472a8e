/*
 * Pairs a ParticleAllNewConfig reference with a flag for an update of the touch effect only; the
 * constructor takes the flag first, then the config.
 */
package com.prisanex.wplibrary.event;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;

public class UpdateWallpaperServiceEvent {

    public ParticleAllNewConfig config;

    public  boolean isOnlayUpdateTouchEffect;


    public UpdateWallpaperServiceEvent(boolean onlayUpdateTouchEffect,ParticleAllNewConfig config) {
        this.config = config;
        isOnlayUpdateTouchEffect = onlayUpdateTouchEffect;
    }
}
