/*
 * Adapts a bare Context to PermissionHelper for code that has no Activity or Fragment. Plain
 * starts gain FLAG_ACTIVITY_NEW_TASK, and starting for a result always throws. The rationale check
 * tries a reflective call on the PackageManager and falls back to false.
 */
package app.permission.request;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public class ContextPermissionHelper extends PermissionHelper {

    public Context context;

    public ContextPermissionHelper(Context context) {
        this.context =context;
    }

    /**
     * 获取上下文环境
     */
    @Override
    public Context getContext() {
        return context;
    }

     @Override
    public void startActivity(Intent intent) {
        // A non-Activity context has no task of its own, so Android requires NEW_TASK to start an
        // Activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 上下文环境不支持该操作
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A plain Context cannot receive results, so callers must use an Activity or Fragment
        // helper for this.
        throw new UnsupportedOperationException("Unsupported operation.");
    }

    /**
     *  shouldShowRequestPermissionRationale方法
     *  通过反射调用PackageManager上的同名方法，失败时返回false
     */
    @Override
    public boolean shouldShowRationale(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Looks up the method by name on the runtime PackageManager class. If it is absent, the
        // exception is swallowed and the result is false.
        PackageManager pkManager = context.getPackageManager();
        Class  pkClazz = pkManager.getClass();
        try {
            Method method = pkClazz.getMethod("shouldShowRequestPermissionRationale", String.class);
            if(!method.isAccessible()) {method.setAccessible(true);}
            return  (boolean)method.invoke(pkManager,permission);
        }catch (Exception e) {
        }
        // Reached when reflection throws, for example NoSuchMethodException.
        return false;
    }
}
