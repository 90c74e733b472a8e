package com.prisanex.wplibrary.event;

/**
 * Posted when the user comes back from the system's wallpaper screen.
 */
public class WpSystemActivityBackEvent {
}
