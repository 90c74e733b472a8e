/*
 * Has no fields or methods; the event type alone is the signal.
 */
package com.prisanex.wplibrary.event;

public class UseParticleInColorEvent {

    public UseParticleInColorEvent() {
    }

}
