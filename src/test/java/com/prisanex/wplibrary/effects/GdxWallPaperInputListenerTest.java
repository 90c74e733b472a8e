/*
 * Exercises GdxWallPaperInputListener switching between configs, and GdxStickyParticle turning a
 * sticker emitter. The first test passes updateTexture a user config with touch, overlay and
 * sticker effects, then a store config, then a touch-only config through updateTouchEffect, and
 * finally null. After each call it checks which effects the listener holds and whether its
 * particle state falls back to NEW_SETUP. The listener keeps one config object: current is read
 * once, and later calls change it in place. The second test parses a small emitter from text and
 * checks how a 90-degree turn moves wind into gravity.
 */
package com.prisanex.wplibrary.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.prisanex.wplibrary.AmberWallpaperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdxWallPaperInputListenerTest {

    @Test
    public void buildsTheEffectsOfAConfigAndANewConfigReplacesThem() {
        GdxWallPaperInputListener listener = new GdxWallPaperInputListener(AmberWallpaperApplication.get());
        ParticleAllNewConfig config = new ParticleAllNewConfig();
        config.setBgFileName("a.jpg");
        config.setParticleTouchEffectOpen(true);
        config.setOverlayFunctionOpen(true);
        config.getOverlayParticleIndexs().add(0);
        config.setStickyFunctionOpen(true);
        StickyInfo sticker = new StickyInfo();
        sticker.stickyName = "Sticker_area_Heart.p";
        sticker.postionX = 300;
        config.getStickyOutputInfos().add(sticker);

        listener.updateTexture(true, config);
        // Kept and asserted on after the later updates, which works only because the listener
        // changes this object in place rather than replacing it.
        ParticleAllNewConfig current = listener.getParticleConfig();
        assertEquals("a.jpg", current.getBgFileName());
        assertTrue(current.isCurrentSelectedTouch());
        assertTrue(current.isOverlayFunctionOpen() && current.isStickyFunctionOpen());
        // Overlay indexes are kept exactly as given, and the one StickyInfo added yields one
        // render info.
        assertEquals(Collections.singletonList(0), listener.getOverlayParticle().getPutOverlayInfos());
        assertEquals(1, listener.getStickyParticle().getmPutRenderInfos().size());

        // A store effect names its overlays; they load from the download folder named by hash.
        ParticleAllNewConfig store = new ParticleAllNewConfig();
        store.setLwp(true);
        store.setRippleTouchEffectOpen(true);
        store.getOverlayParticleNames().add("Overlay_Snow_SZ.p");
        // Set to running so that the next update resetting it to NEW_SETUP can be seen.
        current.setParticleState(ParticleAllNewConfig.ParticleState.NEW_RUNNING);
        listener.updateTexture(true, store);
        // The store config left particle touch and stickers off, so both flags are cleared on
        // current and the sticker render list is emptied.
        assertFalse(current.isCurrentSelectedTouch());
        assertFalse(current.isStickyFunctionOpen());
        assertTrue(listener.getStickyParticle().getmPutRenderInfos().isEmpty());
        List<ParticleTypeNameConfig> overlays = listener.getOverlayParticle().getTypeAndNameLists();
        assertEquals(1, overlays.size());
        // A named overlay is tracked by type, name and path; the path is the hash-named download
        // folder, not the .p file name.
        assertEquals(2, overlays.get(0).getmType());
        assertEquals("Overlay_Snow_SZ.p", overlays.get(0).getName());
        assertEquals("a04b83f96601f27e1c8fbf4a3ee3a9f3", overlays.get(0).getPath());
        assertEquals(ParticleAllNewConfig.ParticleState.NEW_SETUP, current.getParticleState());

        // Only the touch choice changes.
        ParticleAllNewConfig touch = new ParticleAllNewConfig();
        touch.setParticleTouchEffectOpen(true);
        touch.setParticleTouchEffectIndex(3);
        // Only touch settings are copied: ripple ends up off because the touch config never set
        // it, and the store config's overlay stays loaded.
        listener.updateTouchEffect(true, touch);
        assertTrue(current.isCurrentSelectedTouch());
        assertEquals(3, current.getParticleTouchEffectIndex());
        assertFalse(current.isRippleTouchEffectOpen());
        assertEquals(1, listener.getOverlayParticle().getTypeAndNameLists().size());

        // Without a config the old effects still go and the next frame sets up again.
        current.setParticleState(ParticleAllNewConfig.ParticleState.NEW_RUNNING);
        // Passing null still clears the overlay list and resets the state, as the assertions below
        // show.
        listener.updateTexture(true, null);
        assertTrue(listener.getOverlayParticle().getTypeAndNameLists().isEmpty());
        assertEquals(ParticleAllNewConfig.ParticleState.NEW_SETUP, current.getParticleState());
    }

    @Test
    public void turningAStickerWhoseGravityHasOneKeyframeTurnsItsWindIntoGravity() throws Exception {
        // Wind rising from 0 to 10 over a particle's life; gravity 0 on a single keyframe scaled 0.5.
        ParticleEmitter emitter = new ParticleEmitter(new BufferedReader(new StringReader("Sticker\n"
                + "- Wind -\nlowMin: 0\nlowMax: 0\nhighMin: 10\nhighMax: 10\n"
                + "scalingCount: 2\nscaling0: 0\nscaling1: 1\ntimelineCount: 2\ntimeline0: 0\ntimeline1: 1\n"
                + "- Gravity -\nlowMin: 0\nlowMax: 0\nhighMin: 0\nhighMax: 0\n"
                + "scalingCount: 1\nscaling0: 0.5\ntimelineCount: 1\ntimeline0: 0\n"
                + "- Image Paths -\nparticle.png\n\n")));

        // What a sticker saved at 90 degrees gets when it loads: the wind turns into gravity.
        new GdxStickyParticle().changeSelectedParticleAngel(emitter, 90);
        // At 90 degrees the wind's high value moves entirely into gravity with its sign flipped:
        // wind 10 becomes gravity -10, and wind drops to 0.
        assertEquals(0, emitter.getWind().getHighMax(), 1e-4);
        assertEquals(-10, emitter.getGravity().getHighMax(), 1e-4);
        // Gravity takes the wind's two keyframes instead of its own single one, so the rise over a
        // life carries over, and its scaling ends at 1 rather than the 0.5 it had.
        assertArrayEquals(new float[]{0, 1}, emitter.getGravity().getTimeline(), 1e-6f);
        assertArrayEquals(new float[]{0, 1}, emitter.getGravity().getScaling(), 1e-4f);
    }
}
