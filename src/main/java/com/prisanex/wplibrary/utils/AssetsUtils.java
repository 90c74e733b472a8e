/*
 * Lists file names under the particle assets folder that start with a given prefix, ignoring case,
 * and end with the .p suffix; one method returns an array and the other an ArrayList, with the
 * same filter.
 */
package com.prisanex.wplibrary.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取Assets目录下文件名
 */
public class AssetsUtils {

    public static final String PREFIX_OVERLAY = "Overlay";

    public static final String PREFIX_TOUCH_EFFECT = "Toucheffect";

    public static final String SUFFIX_P = ".p";

    public static final String PREFIX_STICKER = "Sticker";


    public static String[] queryParticleByType(Context context, String searchText) {
        List<String> list = new ArrayList<>();
        try {
            String[] paths = context.getAssets().list("particle");
            for (String s : paths) {
                // The length test comes first, so names no longer than the prefix are skipped
                // before substring could throw; with prefix Sticker, sticker_a.p matches but
                // Sticker_a.P fails the case-sensitive suffix test.
                if (s.length() > searchText.length() && s.substring(0, searchText.length()).equalsIgnoreCase(searchText) && s.endsWith(SUFFIX_P))
                    list.add(s);
            }
        } catch (IOException e) {
            // Only the listing call can throw here, and the failure is only printed, so the method
            // returns an empty result.
            e.printStackTrace();
        }
        return list.toArray(new String[list.size()]);

    }

    public static ArrayList<String> queryParticleListByType(Context context, String searchText) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] paths = context.getAssets().list("particle");
            for (String s : paths) {
                if (s.length() > searchText.length() && s.substring(0, searchText.length()).equalsIgnoreCase(searchText) && s.endsWith(SUFFIX_P))
                    list.add(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;

    }

}
