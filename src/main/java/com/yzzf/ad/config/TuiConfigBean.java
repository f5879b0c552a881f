/*
 * A remote row of tui settings, exposed through getters only. Fields the row leaves unset stay 0
 * or false, so a missing open flag reads as closed.
 */
package com.yzzf.ad.config;

import cn.bmob.v3.BmobObject;

/**
 * Remote table of the tui settings, for the app versions minVersion..maxVersion.
 */
public class TuiConfigBean extends BmobObject {
    private int minVersion, maxVersion, begin, cleanRate, times;
    private boolean open;

    public int getMinVersion() { return minVersion; }
    public int getMaxVersion() { return maxVersion; }
    public int getBegin() { return begin; }
    public int getCleanRate() { return cleanRate; }
    public int getTimes() { return times; }
    public boolean isOpen() { return open; }
}
