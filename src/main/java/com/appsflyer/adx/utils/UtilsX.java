package com.appsflyer.adx.utils;

/**
 * flag switches LogUtils.log to its verbose form. The API address comes from the system property
 * adx.api.url and points at this machine unless that is set.
 */
public class UtilsX {
    public static boolean flag = false;

    public static String getApiUrl() {
        return System.getProperty("adx.api.url", "https://127.0.0.1/");
    }
}
