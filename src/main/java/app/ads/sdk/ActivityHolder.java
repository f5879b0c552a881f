/*
 * Wraps a single Activity reference in a public mutable field.
 */
package app.ads.sdk;

import android.app.Activity;

public class ActivityHolder {

    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
