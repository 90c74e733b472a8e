/*
 * Builds the query-parameter maps sent with store requests. Each map holds a paging pair, where
 * the offset is the page index times a fixed page size of 24, and a picture-size value chosen from
 * the screen density. It also holds device, app and locale details read from AppUtils, DeviceId
 * and Build. getCommonParams picks between the two size helpers, and getParticlePreviewParams
 * reuses only the paging pair.
 */
package com.prisanex.wplibrary.http;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.amber.lib.device.DeviceId;
import com.prisanex.wplibrary.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class AmberApiUtils {
    /**
     * Page size shared by both map builders: loop 0 gives offset "0", loop 2 gives offset "48",
     * and the count is always "24".
     */
    public static final int SINGLE_PAGE_NUMBER = 24;

    public static Map getCommonParams(Context context, int loop, boolean isCategoryIndex) {
        String versionCode = AppUtils.getVcode(context);
        Map params = new HashMap();
        params.put("o", String.valueOf(loop * SINGLE_PAGE_NUMBER));
        params.put("p", String.valueOf(SINGLE_PAGE_NUMBER));
        // For the category index "w" carries two sizes. In the else branch isCategoryIndex is
        // false, so getPicW always takes its density branch from this call and never returns
        // "252x252" here.
        if (isCategoryIndex) {
            params.put("w", getPicWParams4CategoryIndex(context));
        } else {
            params.put("w", getPicW(context, isCategoryIndex));
        }
        params.put("spkg", context.getPackageName());
        params.put("appver", versionCode);
        params.put("cc", AppUtils.getCountry());
        params.put("lang", AppUtils.getLang());
        params.put("uid", DeviceId.getDeviceAndroidID(context));
        params.put("sw", String.valueOf(AppUtils.getPhoneScreenWidth(context)));
        params.put("sh", String.valueOf(AppUtils.getPhoneScreenHeight(context)));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_ver", Build.VERSION.RELEASE);
        params.put("os_vcode", String.valueOf(Build.VERSION.SDK_INT));
        params.put("ftime", "");
        return params;
    }

    /**
     * With isPGC true the fixed square size is returned. Otherwise devices at or above
     * DENSITY_XXHIGH (480 dpi) get "470x827" and lower ones get "235x414", so a 420 dpi screen
     * gets the smaller size.
     */
    public static String getPicW(Context context, boolean isPGC) {
        String w;
        int dpi = AppUtils.getDensityDpi(context);
        if (isPGC) {
            w = "252x252";
        } else {
            if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                w = "470x827";
            } else if (dpi >= DisplayMetrics.DENSITY_XXHIGH) {
                w = "470x827";
            } else {
                w = "235x414";
            }
        }
        return w;
    }

    /**
     * Joins the square size and the density-chosen size with a comma, e.g. 640 dpi gives
     * "252x252,470x827" and 320 dpi gives "252x252,235x414".
     */
    public static String getPicWParams4CategoryIndex(Context context) {
        String w;
        int dpi = AppUtils.getDensityDpi(context);
        String[] pics = new String[2];
        pics[0] = "252x252";

        if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) {
            w = pics[0] + "," + "470x827";
        } else if (dpi >= DisplayMetrics.DENSITY_XXHIGH) {
            w = pics[0] + "," + "470x827";
        } else {
            w = pics[0] + "," + "235x414";
        }
        return w;
    }

    /**
     * Carries only the paging pair, with the same offset arithmetic as getCommonParams.
     */
    public static Map getParticlePreviewParams(Context context, int loop) {
        Map params = new HashMap();
        params.put("o", String.valueOf(loop * SINGLE_PAGE_NUMBER));
        params.put("p", String.valueOf(SINGLE_PAGE_NUMBER));
        return params;
    }
}
