/*
 * Holds no data; receivers can react only to its type.
 */
package com.prisanex.wplibrary.event;

public class SaveEffectFinishDetailEvent {
    public SaveEffectFinishDetailEvent() {
    }
}
