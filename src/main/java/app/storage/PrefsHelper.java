/*
 * Wraps SharedPreferences files opened by name and keeps a process-wide map of soft references, so
 * repeated open calls reuse a file's instance until the collector clears it. Each open returns a
 * new PrefsHelper around that instance. getString and putString read and write through it, and
 * putString saves asynchronously with apply.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppConfig;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class PrefsHelper {
    /**
     * Captured once when the class initializes, so AppConfig.appContext must be set before
     * PrefsHelper is first used.
     */
    public static Context appContext = AppConfig.appContext;
    public static Map<String , SoftReference<SharedPreferences>> prefsCache = new HashMap<>();

    public PrefsHelper(SharedPreferences preferences) {
        this.prefs = preferences;
    }

    public static PrefsHelper getDefault() {
        return PrefsHelper.open("default_share_preference");
    }

    public static PrefsHelper open(String prefName) {
        SharedPreferences prefs = null;
        if (prefsCache.containsKey(prefName)) {
            SoftReference<SharedPreferences> preferencesRef = prefsCache.get(prefName);
            if (preferencesRef != null)
                prefs = preferencesRef.get();
        }
        // Reached on the first use of a name or after its soft reference was cleared; the fresh
        // instance then replaces the cache entry.
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            prefsCache.put(prefName, new SoftReference<SharedPreferences>(prefs));
        }
        return new PrefsHelper(prefs);
    }

    public SharedPreferences prefs;

    public String getString(String key, String dv) { return prefs.getString(key, dv); }

    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
}
