/*
 * Static helpers wrap Android logcat and Flurry analytics. Logcat output happens only while DEBUG
 * is true, and the static initializer sets DEBUG to false at class load. Default tags and fallback
 * messages come from logStrings, which is filled once at load time. The Flurry helpers ignore
 * DEBUG and print, rather than rethrow, any exception the agent raises.
 */
package com.appsflyer.adx.utils;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class LogUtils {
    /**
     * Holds four entries, filled once at load. Index 0 is the default tag, index 3 the tag for
     * empty messages, and indexes 1 and 2 are fallback message bodies.
     */
    private static final String[] logStrings;
    /**
     * Gates every logcat method here; tracking calls are unaffected.
     */
    public static boolean DEBUG;
    public static boolean logEnabled;

    // Decodes the length-prefixed, XOR-masked log strings into logStrings
    static {
        String[] originalStrings = new String[4];
        int count = 0;
        String newString = "";
        int newStringLen = "".length();
        char newStringChar = '\n';
        int newStringIndex = -1;
        boolean secondPass = false;
        // Each round reads the character at newStringIndex as the length of the next chunk,
        // unmasks that chunk, and stores it. It then jumps past the chunk; once the end is reached
        // it switches source text once, then exits.
        while (true) {
            int start = newStringIndex + 1;
            char[] eachCharArray = newString.substring(start, start + newStringChar).toCharArray();
            int charIndex = 0;
            do {
                int xi;
                // The key cycles with period seven, so charIndex 7 reuses the key of index 0 and
                // index 9 the key of index 2.
                switch (charIndex % 7) {
                    case 0:
                        xi = 101;
                        break;
                    case 1:
                        xi = 58;
                        break;
                    case 2:
                        xi = 67;
                        break;
                    case 3:
                        xi = 108;
                        break;
                    case 4:
                        xi = 91;
                        break;
                    case 5:
                        xi = 67;
                        break;
                    default:
                        xi = 74;
                        break;
                }
                eachCharArray[charIndex] = (char) (xi ^ eachCharArray[charIndex]);
                charIndex++;
            } while (charIndex < eachCharArray.length);
            String decoded = new String(eachCharArray).intern();
            originalStrings[count++] = decoded;
            // Points at the length prefix of the next chunk, directly after the one just decoded.
            newStringIndex = start + newStringChar;
            if (newStringIndex < newStringLen) {
                newStringChar = newString.charAt(newStringIndex);
                continue;
            }
            // The second source has been consumed, so the loop ends with count giving the number
            // of stored entries.
            if (secondPass) {
                break;
            }
            secondPass = true;
            newString = "";
            newStringLen = "".length();
            newStringChar = '\u001a';
            newStringIndex = -1;
        }
        logStrings = originalStrings;
        // Logging starts off; callers must set DEBUG to true to see output.
        DEBUG = false;
    }

    /**
     * A null exception is logged at error level with the fallback body instead of failing on
     * getMessage.
     */
    public static void log(Exception e) {
        if (DEBUG) {
            if (e == null) {
                Log.e(logStrings[0], logStrings[2]);
            } else {
                Log.e(logStrings[0], e.getMessage(), e);
            }
        }
    }


    /**
     * An empty or null message is replaced by fallback entry 1 under the caller's tag.
     */
    public static void log(String msg, String tag) {
        if (DEBUG) {
            if ((msg == null || msg.isEmpty())) {
                Log.d(tag, logStrings[1]);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * When UtilsX.flag is set, msg is also used as a tag, giving two debug lines per call.
     */
    public static void log(String msg) {
        boolean flag = UtilsX.flag;
        if (DEBUG) {
            if (!flag) {
                if (msg == null || msg.isEmpty()) {
                    Log.d(logStrings[3], logStrings[2]);
                } else {
                    Log.d(logStrings[0], msg);
                }
            } else {
                Log.d(msg, logStrings[2]);
                Log.d(logStrings[0], msg);
            }
        }
    }

    /**
     * Unlike a real exception, a null one is logged at debug level, not error.
     */
    public static void log(Exception e, String tag) {
        if (DEBUG) {
            if (e == null) {
                Log.d(tag, logStrings[2]);
            } else {
                Log.e(tag, e.getMessage(), e);
            }
        }
    }

    public static void tracking(String eventName, Map<String, String> params) {
        try {
            FlurryAgent.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackError(String errorId, String message, Throwable throwable) {
        try {
            FlurryAgent.onError(errorId, message, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With timed true, Flurry starts a timed event that stopTracking ends when given the same
     * eventName.
     */
    public static void tracking(String eventName, Map<String, String> params, boolean
            timed) {
        try {
            FlurryAgent.logEvent(eventName, params, timed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopTracking(String eventName) {
        try {
            FlurryAgent.endTimedEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches log(Exception) except that a null argument is logged at debug level.
     */
    public static void logError(Exception e) {
        if (DEBUG) {
            if (e == null) {
                Log.d(logStrings[0], logStrings[2]);
            } else {
                Log.e(logStrings[0], e.getMessage(), e);
            }
        }
    }
}
