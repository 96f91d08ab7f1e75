/*
 * Collects the app's package name and the device's model, manufacturer, OS release and default
 * locale into a string map that callers extend with their own keys before sending.
 */
package com.appsflyer.adx.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Basic facts about the device and the app, as request parameters.
 */
public class DeviceInfoUtils {
    private final Context context;

    public DeviceInfoUtils(Context context) {
        this.context = context;
    }

    public Map<String, String> createDeviceInfoParams() {
        // A new mutable map on each call, so a caller can add or overwrite keys without affecting
        // later calls.
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("locale", Locale.getDefault().toString());
        return params;
    }
}
