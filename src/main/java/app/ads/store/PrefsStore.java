/*
 * Opens SharedPreferences files by name through a static cache of soft references. A file is
 * reopened from appContext once the garbage collector clears its reference. Each call wraps the
 * result in a new PrefsStore that gets and puts long values.
 */
package app.ads.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class PrefsStore {
    public static Map<String, SoftReference<SharedPreferences>> prefsCache = new HashMap<>();
    public SharedPreferences prefs;
    /**
     * Must be set before getPrefs is first called, or that call fails on the null context.
     */
    public static Context appContext;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsStore getPrefs(String name) {
        SharedPreferences p = null;
        // A cached entry can hold a cleared reference. In that case p stays null and the file is
        // reopened below.
        if (prefsCache.containsKey(name)) {
            SoftReference<SharedPreferences> ref = prefsCache.get(name);
            if (ref != null) {
                p = ref.get();
            }
        }

        if (p == null) {
            p = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, new SoftReference<>(p));
        }

        return new PrefsStore(p);
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background. A getLong right after it still sees the new
        // value in memory.
        this.prefs.edit().putLong(key, value).apply();
    }
}
