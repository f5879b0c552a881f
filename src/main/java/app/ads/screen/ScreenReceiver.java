/*
 * Fans the screen on, screen off and user present broadcasts out to the listeners in a static
 * list. Registering the receiver with an intent filter happens outside this class.
 */
package app.ads.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands screen on, screen off and user present on to every listener.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public static boolean registered;
    public static List<ScreenListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Iterates over a copy so that listeners can change the list from inside their callbacks;
        // any other action calls no listener.
        for (ScreenListener listener : new ArrayList<>(listeners)) {
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }

    /**
     * Every callback is empty by default, so a subclass overrides only the events it needs.
     */
    public abstract static class ScreenListener {
        public void onScreenOn() {
        }

        public void onScreenOff() {
        }

        public void onUserPresent() {
        }
    }
}
