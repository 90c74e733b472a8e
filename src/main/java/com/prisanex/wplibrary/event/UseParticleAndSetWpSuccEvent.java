package com.prisanex.wplibrary.event;

/**
 * Posted when an effect was used and the wallpaper set.
 */
public class UseParticleAndSetWpSuccEvent {
}
