/*
 * Starts three background HandlerThreads when the class loads and keeps handlers for the main
 * looper and the db thread. Work posted to dbHandler runs one task at a time, in order.
 */
package app.ads.store;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHandlers {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler dbHandler;

    static {
        HandlerThread quick = new HandlerThread("quick-handler");
        quick.start();
        Handler quickHandler = new Handler(quick.getLooper());
        HandlerThread last = new HandlerThread("last-handler");
        last.start();
        Handler lastHandler = new Handler(last.getLooper());
        HandlerThread db = new HandlerThread("db-handler");
        db.start();
        dbHandler = new Handler(db.getLooper());
    }
}
