package com.prisanex.wplibrary.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells the phone maker's ROM from the build properties that only that ROM sets.
 */
public class PhoneRomUtils {

    private static final String[][] ROM_PROPERTIES = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"VIVO", "ro.vivo.os.version"},
            {"OPPO", "ro.build.version.opporom"},
            {"SMARTISAN", "ro.smartisan.version"},
    };

    private static String sRomName;

    /**
     * name is one of "MIUI", "EMUI", "VIVO", "OPPO", "SMARTISAN", "FLYME"; any other ROM is named by
     * its maker in upper case.
     */
    public static boolean checkRom(String name) {
        if (sRomName == null) {
            sRomName = readRomName();
        }
        return sRomName.equals(name);
    }

    public static boolean isEmuiRom() {
        return checkRom("EMUI");
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String readRomName() {
        for (String[] rom : ROM_PROPERTIES) {
            if (!TextUtils.isEmpty(getProperty(rom[1]))) {
                return rom[0];
            }
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.US).contains("FLYME")) {
            return "FLYME";
        }
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.US);
    }

    /**
     * SystemProperties is hidden from apps, so it is called by reflection; any failure reads as
     * unset.
     */
    private static String getProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
