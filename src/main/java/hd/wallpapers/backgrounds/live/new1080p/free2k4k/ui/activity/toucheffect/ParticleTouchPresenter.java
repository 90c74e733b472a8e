/*
 * Implements the touch-effect Presenter contract, whose only method receives a
 * ParticleAllNewConfig.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.toucheffect;

import com.prisanex.wplibrary.effects.ParticleAllNewConfig;

public class ParticleTouchPresenter implements ParticleTouchContract.Presenter {
    @Override
    public void onSaveWallpaper(ParticleAllNewConfig config) {
    }
}
