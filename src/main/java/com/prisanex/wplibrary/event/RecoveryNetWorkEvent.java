package com.prisanex.wplibrary.event;

/**
 * Posted when the store finds the network back.
 */
public class RecoveryNetWorkEvent {
}
