/*
 * Closes tracked ad activities when the home key is pressed. It works on the tracker's own list,
 * so each entry it visits is removed there for good, even if finishing it fails.
 */
package app.ads.store;

import android.app.Activity;

import app.ads.screen.HomeKeyReceiver;

import java.util.Iterator;

/**
 * Registered with HomeKeyReceiver by the AdActivityTracker constructor.
 */
public class ActivityFinisher extends HomeKeyReceiver.HomeKeyListener {
    public final AdActivityTracker tracker;

    public ActivityFinisher(AdActivityTracker tracker) {
        this.tracker = tracker;
    }

    // Closes every tracked ad activity when the home key is pressed.
    @Override
    public void onHomeKey() {
        // The loop removes entries through the iterator because removing from the list directly
        // while iterating would throw ConcurrentModificationException.
        Iterator<Activity> iterator = AdActivityTracker.getActivities(this.tracker).iterator();
        while(iterator.hasNext()) {
            Activity activity = iterator.next();
            iterator.remove();
            // Null, finishing or destroyed activities are skipped. They have already been dropped
            // from the list.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    // Errors are swallowed so one failing activity does not stop the rest from
                    // being closed.
                    activity.finishAndRemoveTask();
                } catch (Exception e) {}
            }
        }
    }
}
