package com.prisanex.wplibrary.event;

/**
 * Posted when a touch effect is used with the wallpaper for the first time.
 */
public class FirstUseTouchEffectEvent {
}
