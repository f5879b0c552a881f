// Stand-in for the Pangle SDK entry: init() makes the manager for the given app id and name.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, String appId, String appName) {
        manager = new TTAdManager(context, appId, appName);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
