/*
 * An empty event class; only the type of an instance is the message.
 */
package com.prisanex.wplibrary.event;

public class SubscribeFinishEvent {
    public SubscribeFinishEvent() {
    }
}
