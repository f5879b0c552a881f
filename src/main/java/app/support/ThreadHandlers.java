/*
 * Creates Handlers when the class loads. mainHandler posts to the main thread, while quickHandler
 * and lastHandler each post to their own background HandlerThread, started here and not quit in
 * this code.
 */
package app.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程中心
 */

public class ThreadHandlers {
    public static final Handler mainHandler;
    public static final Handler quickHandler;
    public static final Handler lastHandler;


    static {
        //主线程
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread quickHandlerThread = new HandlerThread("quick-handler");
        quickHandlerThread.start();
        // getLooper waits until the started thread has its Looper, so the handler is ready on
        // return. Posts to it run one at a time, in order.
        quickHandler = new Handler(quickHandlerThread.getLooper());

        HandlerThread lastHandlerThread = new HandlerThread("last-handler");
        lastHandlerThread.start();
        lastHandler = new Handler(lastHandlerThread.getLooper());


        HandlerThread dbHandlerThread = new HandlerThread("db-handler");
        dbHandlerThread.start();
        Handler dbHandler = new Handler(dbHandlerThread.getLooper());
    }


}
