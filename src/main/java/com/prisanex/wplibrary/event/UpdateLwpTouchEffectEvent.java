/*
 * Wraps a ParticleAllNewConfig by reference, so later edits to that config show through.
 */
package com.prisanex.wplibrary.event;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;

public class UpdateLwpTouchEffectEvent {

    public ParticleAllNewConfig config;

    public UpdateLwpTouchEffectEvent(ParticleAllNewConfig config) {
        this.config = config;
    }
}
