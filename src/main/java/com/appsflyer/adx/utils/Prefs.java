/*
 * Wraps one private SharedPreferences file whose name is built once in the static initializer.
 * Getters pass straight through with the caller's default. Each setter opens its own editor for a
 * single key. The plain setters commit synchronously and report success, while the Async variants
 * apply in the background and return nothing.
 */
package com.appsflyer.adx.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static final String prefsName;
    private Context context;
    SharedPreferences preferences;
    static {
        // Decodes the preferences file name.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            char ch = chars[i];
            // Each char is XORed with a key picked by its index modulo 7.
            switch (i % 7) {
                case 0:
                    ch ^= 0x04;
                    break;
                case 1:
                    ch ^= 0x1F;
                    break;
                case 2:
                    ch ^= 0x4A;
                    break;
                case 3:
                    ch ^= 0x56;
                    break;
                case 4:
                    ch ^= 0x0E;
                    break;
                case 5:
                    ch ^= 0x6D;
                    break;
                default:
                    ch ^= 0x01;
            }
            chars[i] = ch;
        } while (++i < length);
        prefsName = new String(chars).intern();
    }

    public Prefs(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app. The context is kept only in the field.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public Boolean contains(String key) {
        return preferences.contains(key);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A null default throws NullPointerException when it is unboxed for getInt. The same holds for
     * getBoolean and getLong.
     */
    public Integer getInteger(String key, Integer defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public Long getLong(String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk before returning, so the caller learns whether the write
        // succeeded.
        return editor.commit();
    }

    public void setBooleanAsync(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes later, and any write failure is not reported.
        editor.apply();
    }

    public boolean setInteger(String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public void setIntegerAsync(String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setLongAsync(String key, Long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, as with SharedPreferences.Editor.putString.
        editor.putString(key, value);
        return editor.commit();
    }

    public void setStringAsync(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

}
