// Stand-in for the Pangle SDK manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public final Context context;
    public final String appId;
    public final String appName;

    public TTAdManager(Context context, String appId, String appName) {
        this.context = context;
        this.appId = appId;
        this.appName = appName;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
