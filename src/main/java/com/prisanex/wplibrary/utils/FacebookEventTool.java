package com.prisanex.wplibrary.utils;

import android.content.Context;

import com.amber.lib.device.DeviceId;
import com.amber.lib.statistical.facebook.FacebookEvent;

import java.util.HashMap;

public class FacebookEventTool {

    /**
     * Sends the given user properties to Facebook under this device's id.
     */
    public static void initUserDeviceId(Context context, HashMap<String, String> properties) {
        properties.put("device_id", DeviceId.getDeviceAndroidID(context));
        FacebookEvent.getInstance().updateUserProperties(context, properties);
    }
}
