/*
 * Config loader registered under key 1. It queries RemoteActionConfig rows and copies the fields
 * of each row that fits the app version into the shared AdTimingConfig.actionConfig, creating that
 * object on first use. Its policy is created lazily and reads this loader's record, stored under
 * the action tag. A non-empty list reports success even if every row was skipped, so ConfigLoader
 * then updates the request time rather than the error count.
 */
package app.ads.callback;

import com.yzzf.ad.config.RemoteActionConfig;

import ad.loader3.AdLog;
import ad.remote.config.AdActionConfig;
import ad.remote.config.AdLoadOptions;
import ad.remote.config.AdTimingConfig;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

import java.util.List;

public class ActionConfigLoader extends ConfigLoader<RemoteActionConfig> {

    public AdLoadOptions policy = null;
    public RequestRecord record = new RequestRecord("action");

    @Override
    public boolean applyConfigs(List<RemoteActionConfig> configs, int version) {
        // Null or empty counts as failure, which makes ConfigLoader record an error.
        if (configs == null || configs.isEmpty()) {
            return false;
        }
        for(RemoteActionConfig config : configs) {
            if(config == null) {
                continue;
            }
            String msg;
            // Example: with version 10, a row with max 9 or min 11 is only logged; with -1 every
            // row applies.
            if (version != -1 && // 取不到versionCode时为-1
                    (config.getMaxVersionCode() < version || // config 最大版本 小于 当前版本
                            config.getMinVersionCode() > version)) { // config 最小版本 大于 当前版本
                msg = "Action当前version " + version + " Action最大version " + config.getMaxVersionCode() +
                        "Action最小version " + config.getMinVersionCode();
            } else {
                if (AdTimingConfig.actionConfig == null) {
                    // Built once through TTAdManagerHolder.create and reused, so a later matching
                    // row overwrites values set by an earlier one.
                    AdTimingConfig.actionConfig = TTAdManagerHolder.create(AdActionConfig.class);
                }
                AdActionConfig local = AdTimingConfig.actionConfig;
                local.setScreenFullCount(config.getScreenCount());
                local.setScreenFullOpen(config.isScreenOpen());
                local.setScreenFullSplit(config.getScreenSplit());
                local.setScreenStartShowTime(config.getScreenStartShowTime());

                // noHomeCount
                local.setNoHomeCount(config.getScreenCountIfNoHome());
                local.setHomeFullOpen(config.isHomeOpen());
                local.setHomeFullCount(config.getHomeCount());
                local.setHomeFullSplit(config.getHomeSplit());
                local.setHomeStartShowTime(config.getHomeStartShowTime());

                local.setBatteryOpen(config.isBatteryOpen());
                local.setBatteryFullCount(config.getBatteryCount());
                local.setBatteryFullSplit(config.getBatterySplit());
                local.setBatteryStartShowTime(config.getBatteryStartShowTime());

                local.setExtraSplit(config.getExtraSplit());
                local.setHideRate(config.getHideRate());
                local.setWallpaperToggle(config.isWallpaperToggle());
                msg = "Action远程配置更新成功";
            }
            AdLog.debug("AD_SDK", msg);
        }
        return true;
    }

    @Override
    public AdLoadOptions getPolicy() {
        // Created on first call so the policy and this loader share one RequestRecord.
        if(policy == null) {
            policy = new ActionPolicy(this);
        }
        return policy;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public Class<RemoteActionConfig> getConfigClass() {
        return RemoteActionConfig.class;
    }

}
