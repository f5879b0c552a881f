// Stand-in for the Baidu ads SDK's view class: keeps the app sid.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    public static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
