/*
 * A remote row holding the ad trigger flags and limits, read through getters only. The values are
 * whatever the fetched row carries. A field the row does not fill keeps its Java default, so a
 * missing flag reads as off and a missing count as 0.
 */
package com.yzzf.ad.config;

import cn.bmob.v3.BmobObject;

/**
 * Remote table of the ad trigger settings, for the app versions minVersionCode..maxVersionCode.
 */
public class RemoteActionConfig extends BmobObject {
    /**
     * The app version bounds this row is meant for. Callers compare them with the running version.
     */
    private int minVersionCode, maxVersionCode;
    /**
     * Each trigger's on/off flag. The trigger's count, split and start time sit in its group
     * below.
     */
    private boolean screenOpen, homeOpen, batteryOpen, wallpaperToggle;
    /**
     * The screen trigger's group. screenCountIfNoHome is a second count for the screen trigger,
     * kept apart from screenCount.
     */
    private int screenCount, screenSplit, screenStartShowTime, screenCountIfNoHome;
    private int homeCount, homeSplit, homeStartShowTime;
    private int batteryCount, batterySplit, batteryStartShowTime;
    /**
     * Values that belong to no single trigger.
     */
    private int extraSplit, hideRate;

    public int getMinVersionCode() { return minVersionCode; }
    public int getMaxVersionCode() { return maxVersionCode; }
    public boolean isScreenOpen() { return screenOpen; }
    public int getScreenCount() { return screenCount; }
    public int getScreenSplit() { return screenSplit; }
    public int getScreenStartShowTime() { return screenStartShowTime; }
    public int getScreenCountIfNoHome() { return screenCountIfNoHome; }
    public boolean isHomeOpen() { return homeOpen; }
    public int getHomeCount() { return homeCount; }
    public int getHomeSplit() { return homeSplit; }
    public int getHomeStartShowTime() { return homeStartShowTime; }
    public boolean isBatteryOpen() { return batteryOpen; }
    public int getBatteryCount() { return batteryCount; }
    public int getBatterySplit() { return batterySplit; }
    public int getBatteryStartShowTime() { return batteryStartShowTime; }
    public int getExtraSplit() { return extraSplit; }
    public int getHideRate() { return hideRate; }
    public boolean isWallpaperToggle() { return wallpaperToggle; }
}
