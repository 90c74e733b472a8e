package com.prisanex.wplibrary.image;

/**
 * The app's image loader (Glide); its load methods come with the screens that call them.
 */
public class AmberImageLoader {
}
