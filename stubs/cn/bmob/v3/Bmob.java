// Stand-in for the Bmob SDK entry: keeps the context and application key; the tables live in the app's
// files dir under bmob/ (see BmobQuery).
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    public static Context context;
    public static String appKey;

    public static void initialize(Context context, String appKey) {
        Bmob.context = context.getApplicationContext();
        Bmob.appKey = appKey;
    }
}
