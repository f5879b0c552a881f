// Stand-in for the MH DSP SDK's manager: keeps the app id it is started with.
package com.selroren.dsp.manager;

import android.app.Application;

public class MhAdManagerHolder {
    public static String appId;

    public static void init(Application application, String appId) {
        MhAdManagerHolder.appId = appId;
    }
}
