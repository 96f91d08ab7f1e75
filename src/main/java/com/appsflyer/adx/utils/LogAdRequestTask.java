/*
 * Background job that starts from the map built by DeviceInfoUtils, adds the event type, event
 * value, app id and one fixed entry under keys read from the static string table, and posts the
 * result through NetworkUtils.postEncryptedContent to the address from UtilsX.getApiUrl. The
 * class's static initializer fills the table before any instance exists. Any exception thrown
 * while building or posting goes to LogUtils.log, so run never throws to whatever executes it.
 */
package com.appsflyer.adx.utils;

import android.content.Context;

import java.util.Map;

final class LogAdRequestTask implements Runnable {
    private static final String[] strings;
    final Context context;
    final String eventType;
    final String eventValue;
    final String appId;
    LogAdRequestTask(Context context, String eventType,
                     String eventValue, String appId) {
        this.context = context;
        this.eventType = eventType;
        this.eventValue = eventValue;
        this.appId = appId;
    }
    @Override
    public void run() {
        try {
            DeviceInfoUtils deviceInfoUtils = new DeviceInfoUtils(context);
            Map<String, String> params = deviceInfoUtils.createDeviceInfoParams();
            // Index 4 is used here only as a value, while indices 0 to 3 serve as keys.
            params.put(strings[2], strings[4]);
            params.put(strings[3], eventType);
            params.put(strings[0], eventValue);
            params.put(strings[1], appId);
            NetworkUtils.postEncryptedContent(UtilsX.getApiUrl(), params);
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }


    static {
        // Decodes the packed string table: two sources, each made of segments
        // where every segment after the first is preceded by its length.
        String[] decoded = new String[5];
        int index = 0;
        String str = "";
        int length = str.length();
        char c = 12;
        int begin = 0;
        boolean secondPart = false;
        while (true) {
            char[] chars = str.substring(begin, begin + c).toCharArray();
            int k = chars.length;
            int i = 0;
            do {
                char ch = chars[i];
                // Each character is XORed with one of seven masks chosen by its position modulo 7,
                // so the same position in every segment uses the same mask.
                switch (i % 7) {
                    case 0:
                        ch ^= 0x0E;
                        break;
                    case 1:
                        ch ^= 0x67;
                        break;
                    case 2:
                        ch ^= 0x69;
                        break;
                    case 3:
                        ch ^= 0x52;
                        break;
                    case 4:
                        ch ^= 0x47;
                        break;
                    case 5:
                        ch ^= 0x75;
                        break;
                    default:
                        ch ^= 0x0E;
                }
                chars[i] = ch;
            } while (++i < k);
            decoded[index++] = new String(chars).intern();
            int end = begin + c;
            if (end < length) {
                c = str.charAt(end);
                begin = end + 1;
            } else if (!secondPart) {
                // The second source starts again at offset 0, and its first segment length is
                // fixed at 4 rather than read from the text.
                secondPart = true;
                str = "";
                length = str.length();
                c = 4;
                begin = 0;
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
