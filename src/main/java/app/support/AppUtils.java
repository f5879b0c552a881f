/*
 * Identifies the running process and the install channel. currentProcessInfo looks through the
 * running app processes for the entry whose pid matches this process and compares its name with
 * the package name. channelName reads the channel from AppConfig and falls back to a fixed name.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import app.config.AppConfig;

import java.util.List;

public class AppUtils {

    /**
     * Result of currentProcessInfo; processName is null when no matching process was found.
     */
    public static class ProcessInfo {
        public String processName;
        public boolean isMainProcess;
    }




    public static AppUtils.ProcessInfo currentProcessInfo(Context context) {
        String processName = null;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    int currentPid = android.os.Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info != null && info.pid == currentPid) {
                            processName = info.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        // Any failure above leaves processName null, which makes isMainProcess false.
        ProcessInfo info = new ProcessInfo();
        info.processName = processName;
        // True only on an exact match, so a name like "com.mr.wang.scan:push" is not main.
        info.isMainProcess = TextUtils.equals(context.getPackageName(), processName);
        return info;
    }



    public static String channelName(Context context) {
        String channel = "";
        try {
            channel = AppConfig.getChannel(context);
        } catch (Exception e) {

        }
        // A thrown exception and an empty or null channel both end here, with the fixed default.
        if (TextUtils.isEmpty(channel)) {
            channel = "Pangolin";
        }
        return channel;
    }

}
