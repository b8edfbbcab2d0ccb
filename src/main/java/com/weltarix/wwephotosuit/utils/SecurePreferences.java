/*
 * Stores and reads string values in one private preferences file named "SecurePreferences". The
 * file is looked up again on every call, so the class holds no state of its own.
 */
package com.weltarix.wwephotosuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values in the app's private SharedPreferences.
 */
public class SecurePreferences {
    private static final String NAME = "SecurePreferences";

    public static void setPreference(String key, String value, Context context) {
        // apply() writes to disk in the background, but the new value is visible to getPreference
        // straight away.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
