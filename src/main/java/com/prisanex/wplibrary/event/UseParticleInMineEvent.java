/*
 * Carries no data, so receivers can only tell it by its type.
 */
package com.prisanex.wplibrary.event;

public class UseParticleInMineEvent {
    public UseParticleInMineEvent() {
    }
}
