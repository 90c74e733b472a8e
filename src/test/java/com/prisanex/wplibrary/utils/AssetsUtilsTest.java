/*
 * Checks the asset lookup that lists bundled particle files by name prefix against the files
 * packed with the app: one overlay, five touch effects and one sticker. It also checks that each
 * of these files has a mipmap icon.
 */
package com.prisanex.wplibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.prisanex.wplibrary.AmberWallpaperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsUtilsTest {

    @Test
    public void listsTheBundledEffectsOfEachKindWithTheirIcons() {
        Context context = AmberWallpaperApplication.get();
        String[] overlays = AssetsUtils.queryParticleByType(context, AssetsUtils.PREFIX_OVERLAY);
        // The array form and the list form return the same names, in the order asserted here.
        assertArrayEquals(new String[]{"Overlay_Snow_SZ.p"}, overlays);
        List<String> touches = Arrays.asList("Toucheffect_Star.p", "Toucheffect_Sun.p", "Toucheffect_Twinkle.p",
                "Toucheffect_Vine.p", "Toucheffect_Wave.p");
        assertEquals(touches, AssetsUtils.queryParticleListByType(context, AssetsUtils.PREFIX_TOUCH_EFFECT));
        // The prefix matches in any case.
        assertEquals(Collections.singletonList("Sticker_area_Heart.p"),
                AssetsUtils.queryParticleListByType(context, "sticker"));
        List<String> names = new ArrayList<>(touches);
        names.add("Overlay_Snow_SZ.p");
        names.add("Sticker_area_Heart.p");
        for (String name : names) {
            // The icon name is the lowercase file name without .p, e.g. Toucheffect_Star.p gives
            // ic_toucheffect_star; getIdentifier returns 0 when no such mipmap exists.
            String icon = "ic_" + name.replace(".p", "").toLowerCase();
            assertNotEquals(icon, 0, context.getResources().getIdentifier(icon, "mipmap", context.getPackageName()));
        }
    }
}
