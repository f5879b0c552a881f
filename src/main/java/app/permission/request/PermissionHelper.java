/*
 * Defines the abstract host interface that permission-request code uses to get a context, start
 * activities and query rationale. Activity, Fragment and Context hosts implement it.
 */
package app.permission.request;

import android.content.Context;
import android.content.Intent;

public abstract class PermissionHelper {

    /**
     * 获取上下文环境
     */

    public abstract Context getContext();

    /**
     * Implementations decide which component launches the Intent and which flags it needs.
     */
    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    /**
     * 判断是否需要解释
     */
    public abstract boolean shouldShowRationale(String permission);

}
