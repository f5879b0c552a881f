/*
 * Adapts an Activity to PermissionHelper. It returns the Activity as the context and forwards each
 * start and rationale call straight to it. Before Android M the rationale check returns false
 * without asking the Activity.
 */
package app.permission.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityPermissionHelper extends PermissionHelper {

    /**
     * Must not be null; every method dereferences it.
     */
    public Activity activity;

    public ActivityPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取上下文环境
     */
    @Override
    public Context getContext() {
        return activity;
    }

      /**
     * 启动Activity
     */
    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * 启动ActivityForResult
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断是否需要解释
     */
    @Override
    public boolean shouldShowRationale(String permission) {
        // Runtime permission rationale exists only from API 23 (M), so older devices report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
