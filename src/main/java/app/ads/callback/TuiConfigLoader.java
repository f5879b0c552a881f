/*
 * Config loader registered under key 2. It queries TuiConfigBean rows and copies begin, clean
 * rate, open flag and times from each row within the app's version range into the shared
 * AdTimingConfig.tuiConfig, which it creates on first use. Any non-empty list counts as success.
 * Its lazily built policy uses the record tagged tui.
 */
package app.ads.callback;

import com.yzzf.ad.config.TuiConfigBean;

import ad.loader3.AdLog;
import ad.remote.config.AdLoadOptions;
import ad.remote.config.AdTimingConfig;
import ad.remote.config.TuiConfig;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

import java.util.List;

public class TuiConfigLoader extends ConfigLoader<TuiConfigBean> {

    public final RequestRecord record = new RequestRecord("tui");
    public AdLoadOptions policy = null;

    @Override
    public boolean applyConfigs(List<TuiConfigBean> configs, int version) {
        if (configs == null || configs.isEmpty()) {
            return false;
        }
        for(TuiConfigBean config : configs) {
            if(config == null) {
                continue;
            }
            String msg;
            // Example: app version 20 skips a row with min 21 or max 19; a version of -1 applies
            // every row, and the last one wins.
            if (version != -1 && // 取不到versionCode时为-1
                    (config.getMaxVersion() < version || // config 最大版本 小于 当前版本
                            config.getMinVersion() > version)) { // config 最小版本 大于 当前版本
                msg = "tui " + "当前version " + version + " 最大version " + config.getMaxVersion() +
                        "最小version " + config.getMinVersion();
            } else {
                if (AdTimingConfig.tuiConfig == null) {
                    AdTimingConfig.tuiConfig = TTAdManagerHolder.create(TuiConfig.class);
                }
                TuiConfig local = AdTimingConfig.tuiConfig;
                local.setBegin(config.getBegin());
                // The bean's clean rate is stored as the local hide rate.
                local.setHideRate(config.getCleanRate());
                local.setOpen(config.isOpen());
                local.setTimes(config.getTimes());
                msg = "tui 远程配置更新成功";
            }
            AdLog.debug("AD_SDK", msg);
        }
        return true;
    }

    @Override
    public AdLoadOptions getPolicy() {
        // Built once, sharing this loader's record.
        if(policy == null) {
            policy = new TuiPolicy(this);
        }
        return policy;
    }

    @Override
    public int getIndex() {
        return 2;
    }

    @Override
    public Class<TuiConfigBean> getConfigClass() {
        return TuiConfigBean.class;
    }
}
