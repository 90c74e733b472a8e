/*
 * An empty event class whose instances signal through their type alone.
 */
package com.prisanex.wplibrary.event;

public class UserOpenDetailWithNoPermissionEvent {
    public UserOpenDetailWithNoPermissionEvent() {
    }
}
