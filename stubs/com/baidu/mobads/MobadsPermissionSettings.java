// Stand-in for the Baidu ads SDK's permission switches (two of them, under their shipped short names).
package com.baidu.mobads;

public class MobadsPermissionSettings {
    public static boolean a;
    public static boolean d;
}
