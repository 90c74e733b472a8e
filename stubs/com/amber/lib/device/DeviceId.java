// Stand-in for the maker's device library (com.amber.lib): the device id is the Android ID.
package com.amber.lib.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceId {

    public static String getDeviceAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
