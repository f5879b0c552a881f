package ad.remote.config;

import github.hellocsl.simpleconfig.annotation.APPLY;
import github.hellocsl.simpleconfig.annotation.CONFIG;

/**
 * 广告触发配置
 */
@CONFIG(name = "remote_ad_action_config")
public interface AdActionConfig {
    //未出现首页次数
    @APPLY(key = "remote_no_home_count")
    void setNoHomeCount(int noHomeCount);

    //息屏全屏开关
    @APPLY(key = "remote_screen_full_open")
    void setScreenFullOpen(boolean screenFullOpen);

    //息屏全屏频率计数
    @APPLY(key = "remote_screen_full_count")
    void setScreenFullCount(int screenFullCount);

    //息屏全屏频率阈值
    @APPLY(key = "remote_screen_full_split")
    void setScreenFullSplit(int screenFullSplit);

    //息屏全屏开始展示时间
    @APPLY(key = "remote_screen_start_show_time")
    void setScreenStartShowTime(int screenStartShowTime);

    //首页全屏开关
    @APPLY(key = "remote_home_full_open")
    void setHomeFullOpen(boolean homeFullOpen);

    //首页全屏频率计数
    @APPLY(key = "remote_home_full_count")
    void setHomeFullCount(int homeFullCount);

    //首页全屏频率阈值
    @APPLY(key = "remote_home_full_split")
    void setHomeFullSplit(int homeFullSplit);

    //首页全屏开始展示时间
    @APPLY(key = "remote_home_start_show_time")
    void setHomeStartShowTime(int homeStartShowTime);

    //电池广告开关
    @APPLY(key = "remote_battery_open")
    void setBatteryOpen(boolean batteryOpen);

    //电池全屏频率计数
    @APPLY(key = "remote_battery_full_count")
    void setBatteryFullCount(int batteryFullCount);

    //电池全屏频率阈值
    @APPLY(key = "remote_battery_full_split")
    void setBatteryFullSplit(int batteryFullSplit);

    //电池广告开始展示时间
    @APPLY(key = "remote_battery__start_show_time")
    void setBatteryStartShowTime(int batteryStartShowTime);

    //隐藏比例
    @APPLY(key = "remote_hide_rate")
    void setHideRate(int hideRate);

    //壁纸广告开关
    @APPLY(key = "remote_wallpaper_toggle")
    void setWallpaperToggle(boolean wallpaperToggle);

    //额外间隔
    @APPLY(key = "remote_extra_split")
    void setExtraSplit(int extraSplit);
}
