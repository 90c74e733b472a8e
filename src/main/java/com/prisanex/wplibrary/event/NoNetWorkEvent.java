package com.prisanex.wplibrary.event;

/**
 * Posted when the store finds no network.
 */
public class NoNetWorkEvent {
}
