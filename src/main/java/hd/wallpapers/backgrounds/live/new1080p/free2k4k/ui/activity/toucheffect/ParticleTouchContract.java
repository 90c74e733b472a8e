/*
 * Pairs the touch-effect Presenter and View interfaces. The adapter casts this View to
 * TouchEditActivity.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;

public class ParticleTouchContract {

    interface Presenter {

        void onSaveWallpaper(ParticleAllNewConfig config);
    }

    interface View {

        void update();
    }
}
