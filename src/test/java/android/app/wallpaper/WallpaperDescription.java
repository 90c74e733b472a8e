package android.app.wallpaper;

/**
 * Part of the host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its signatures, and Android 15's classes lack it, so without it
 * WallpaperManager can't load under SDK 35.
 */
public final class WallpaperDescription {
}
