/*
 * Abstract application base built on MultiDexApplication, which installs multidex support when the
 * application attaches.
 */
package app.base.res;

import android.support.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {
    public BaseApplication() {
    }

    public static void init() {
    }

}
