package com.prisanex.wplibrary.event;

/**
 * Posted when the store list has been scrolled past its eighth row.
 */
public class HasScrollEightLineEvent {
}
