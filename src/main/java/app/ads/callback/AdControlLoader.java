/*
 * Loader registered under key 3 that fetches AdControlBean rows and hands a non-empty list to
 * AdControlManager.saveControls; an empty or null result counts as a failed request. Its policy is
 * built lazily and shares this loader's record tagged ad_control.
 */
package app.ads.callback;

import com.yzzf.ad.config.ad.AdControlBean;

import ad.remote.config.AdLoadOptions;
import ad.remote.control.AdControlManager;

import java.util.List;

public class AdControlLoader extends ConfigLoader<AdControlBean> {

    public final RequestRecord record = new RequestRecord("ad_control");
    public AdLoadOptions policy = null;

    @Override
    public boolean applyConfigs(List<AdControlBean> configs, int version) {
        if (configs == null || configs.isEmpty()) {
            return false;
        }
        AdControlManager.saveControls(configs);
        return true;
    }

    @Override
    public AdLoadOptions getPolicy() {
        if(policy == null) {
            policy = new AdControlPolicy(this);
        }
        return policy;
    }

    @Override
    public int getIndex() {
        return 3;
    }

    @Override
    public Class<AdControlBean> getConfigClass() {
        return AdControlBean.class;
    }
}
