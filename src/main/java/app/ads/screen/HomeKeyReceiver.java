/*
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS and calls every registered listener when the broadcast's
 * reason extra is "homekey". Listeners live in a static list shared by all receiver instances.
 */
package app.ads.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every listener when the home key closes the system dialogs.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    public static List<HomeKeyListener> listeners = new ArrayList<>();

    /**
     * Each call registers a new receiver; after two calls every listener is called twice per home
     * key press.
     */
    public static void register(Context context) {
        context.registerReceiver(new HomeKeyReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other reasons for closing the system dialogs are ignored.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            // Iterating over a copy lets a listener add or remove listeners during the callback
            // without a ConcurrentModificationException.
            for (HomeKeyListener listener : new ArrayList<>(listeners)) {
                listener.onHomeKey();
            }
        }
    }

    public abstract static class HomeKeyListener {
        public abstract void onHomeKey();
    }
}
