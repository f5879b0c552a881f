/*
 * Adapts a support-library Fragment to PermissionHelper. The context comes from the Fragment, and
 * starts and rationale checks go through the Fragment. Results therefore return to the Fragment's
 * own onActivityResult.
 */
package app.permission.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

public class FragmentPermissionHelper extends PermissionHelper {

    public Fragment fragment;

    public FragmentPermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取上下文环境
     */
    @Override
    public Context getContext() {
        // May be null when the Fragment is not attached to a host.
        return fragment.getContext();
    }

     /**
     * 启动Activity
     */
    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    /**
     * 启动ActivityForResult
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * 判断是否需要解释
     */
    @Override
    public boolean shouldShowRationale(String permission) {
        // Before API 23 no rationale applies, so the Fragment is not queried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
