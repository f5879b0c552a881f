/*
 * Wraps the default SharedPreferences file with boolean accessors. getDefault keeps the
 * preferences object in a map of soft references keyed by file name. It fetches the object again
 * from appContext when the reference is missing or cleared, and returns a new SpHelper around it
 * on each call.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppConfig;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SpHelper {



    /**
     * Read when the class loads, so AppConfig.appContext must be set before SpHelper is first used.
     */
    public static Context appContext = AppConfig.appContext;
    public static Map<String, SoftReference<SharedPreferences>> preferenceCache = new HashMap<>();

    public static SpHelper getDefault() {
        SharedPreferences preference = null;
        String name = "default_share_preference";
        if(preferenceCache.containsKey(name)) {
            SoftReference<SharedPreferences> reference = preferenceCache.get(name);
            if(reference != null) {
                preference = reference.get();
            }
        }
        if(preference == null) {
            preference = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            // Replaces a missing or cleared reference, so later calls reuse the fetched object.
            preferenceCache.put(name, new SoftReference<>(preference));
        }
        return new SpHelper(preference);
    }


    public SharedPreferences preferences;

    public SpHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after this sees the new value.
        edit().putBoolean(key, value).apply();
    }
}
