/*
 * Builds a view intent for the package's store page and asks the PackageManager whether any
 * activity handles it; if none does, it uses the launch intent, and it does nothing when that is
 * also null.
 */
package app.scan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of a package; without a store app it opens the package itself, if installed.
 */
public class AppLauncher {
    public static AppLauncher instance;

    public void launch(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
