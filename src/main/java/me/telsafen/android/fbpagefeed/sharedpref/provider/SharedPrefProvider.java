/*
 * Wraps one private SharedPreferences file behind a singleton built on first request. Each getter
 * returns the caller's default when the key is absent. Each writer saves a single key with
 * apply().
 */
package me.telsafen.android.fbpagefeed.sharedpref.provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes over the app's one SharedPreferences file.
 */
public class SharedPrefProvider {

    public static final String PREFS_NAME = "fb_page_feed_prefs";
    public static SharedPrefProvider INSTANCE;
    private final SharedPreferences sharedPreferences;

    private SharedPrefProvider(Context context) {
        // Using the application context means the singleton never keeps the Activity or Service
        // that first asked for it.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created once, from the first context given.
     */
    public static SharedPrefProvider getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPrefProvider(context);
        }
        return INSTANCE;
    }

    public long getSharedLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public int getSharedInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void writeSharedLongValue(String key, long value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void writeSharedIntValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void writeSharedStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void clearAll() {
        // Removes every key in this file, including ones written outside this class.
        sharedPreferences.edit().clear().apply();
    }
}
