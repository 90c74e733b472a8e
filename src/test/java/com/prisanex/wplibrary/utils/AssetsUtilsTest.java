package com.prisanex.wplibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AssetsUtilsTest {

    @Test
    public void listsTheBundledEffectsOfEachKindWithTheirIcons() {
        Context context = AmberWallpaperApplication.get();
        String[] overlays = AssetsUtils.queryParticleByType(context, AssetsUtils.PREFIX_OVERLAY);
        assertArrayEquals(new String[]{"Overlay_Snow_SZ.p"}, overlays);
        assertEquals(Collections.singletonList("Toucheffect_Star.p"),
                AssetsUtils.queryParticleListByType(context, AssetsUtils.PREFIX_TOUCH_EFFECT));
        // The prefix matches in any case.
        assertEquals(Collections.singletonList("Sticker_area_Heart.p"),
                AssetsUtils.queryParticleListByType(context, "sticker"));
        for (String name : new String[]{"Overlay_Snow_SZ.p", "Toucheffect_Star.p", "Sticker_area_Heart.p"}) {
            String icon = "ic_" + name.replace(".p", "").toLowerCase();
            assertNotEquals(icon, 0, context.getResources().getIdentifier(icon, "mipmap", context.getPackageName()));
        }
    }
}
