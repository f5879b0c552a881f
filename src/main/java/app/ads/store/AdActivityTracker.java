/*
 * Records ad activities from creation until destruction so they can be closed together.
 * Construction registers lifecycle callbacks on the application and adds an ActivityFinisher to
 * HomeKeyReceiver's static listener list. An activity is tracked when its class name matches the
 * Bytedance check or starts with "com.qq.e.ads." or "com.yzzf.ad.".
 */
package app.ads.store;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import app.ads.screen.HomeKeyReceiver;

import java.util.ArrayList;
import java.util.List;

public class AdActivityTracker implements Application.ActivityLifecycleCallbacks {
    public List<Activity> activities = new ArrayList<>();

    /**
     * Build one tracker per application. Every construction registers the callbacks again and adds
     * another finisher.
     */
    public AdActivityTracker(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        ActivityFinisher finisher = new ActivityFinisher(this);
        HomeKeyReceiver.listeners.add(finisher);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This uses the same test as onActivityDestroyed, so only activities added here are later
        // removed.
        if (isBytedanceAdActivity(activity)
                || activity.getClass().getName().startsWith("com.qq.e.ads.")
                || activity.getClass().getName().startsWith("com.yzzf.ad.")) {
            this.activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isBytedanceAdActivity(activity)
                || activity.getClass().getName().startsWith("com.qq.e.ads.")
                || activity.getClass().getName().startsWith("com.yzzf.ad.")) {
            // Removing an activity that ActivityFinisher already dropped does nothing.
            this.activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Matches the Bytedance activity package but leaves out any class whose name contains
     * "TTDelegateActivity". For example, com.bytedance.sdk.openadsdk.activity.TTDelegateActivity
     * is not tracked.
     */
    public static boolean isBytedanceAdActivity(@NonNull Activity activity) {
        return activity.getClass().getName().startsWith("com.bytedance.sdk.openadsdk.activity.") && !activity.getClass().getName().contains("TTDelegateActivity");
    }

    /**
     * Returns the live list, not a copy, so callers that remove entries change the tracker itself.
     */
    public static List<Activity> getActivities(AdActivityTracker tracker) {
        return tracker.activities;
    }
}
