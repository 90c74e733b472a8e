/*
 * Holds the app's custom message permission name as a compile-time string constant.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.anddoes.apex.wallpaper.permission.C2D_MESSAGE";
    }
}
