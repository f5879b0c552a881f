/*
 * Keeps the express ad SDK's manager and the config store, and starts a slot's load. loadAd
 * chooses the params from the remote controls, queues the other fitting params as retry
 * candidates, starts the slot's timeout, and hands the slot to a network loader as its listener.
 * Every outcome then comes back through the slot's notify methods.
 */
package app.open.ad.core.toutiao.holder;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yzzf.ad.config.ad.AdControlBean;
import com.yzzf.ad.config.ad.AdParamsBean;

import ad.holder.AdWrapper;
import ad.loader.AdLoader;
import ad.remote.control.AdControlManager;
import app.ads.sdk.ActivityHolder;
import app.ads.sdk.AdSdkInitializer;
import github.hellocsl.simpleconfig.SimpleConfig;
import settings.model.SplitSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the Pangle manager and the config store, and starts a slot's load on the network its
 * controls pick.
 */
public class TTAdManagerHolder {

    public static Context appContext;
    /**
     * Must be set before create is called.
     */
    public static SimpleConfig configStore;

    public static <T> T create(Class<T> cls) {
        return configStore.create(cls);
    }

    public static void init(String appId, String appName) {
        // Uses AdSdkInitializer.appContext, not the appContext field of this class.
        TTAdSdk.init(AdSdkInitializer.appContext, appId, appName);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Picks the params for the slot from the controls (else the slot's default), hands the others
     * that fit the install hour and version to the loader for retries and loads.
     */
    public static void loadAd(AdLoader slot, ActivityHolder activity, List<AdControlBean> controls) {
        // With no controls, or none that pass pickBestParams, the slot's own createParams is used
        // and there are no retry candidates.
        AdParamsBean params = controls == null ? null : AdControlManager.pickBestParams(slot.getAdType(), controls);
        List<AdParamsBean> candidates = new ArrayList<>();
        if (params == null) {
            params = slot.createParams();
        } else {
            AdControlBean rest = new AdControlBean();
            rest.setModuleId(slot.getAdType());
            // Copied so that the removals below leave the control's own list untouched; the remove
            // relies on AdParamsBean equality.
            rest.setAdParamsBeans(new ArrayList<>(AdControlManager.findParamsByModule(slot.getAdType(), controls)));
            rest.getAdParamsBeans().remove(params);
            // Only entries that pass the same rule, the next best last: retries load from the end.
            AdParamsBean next;
            // With A chosen and B, C, D passing in that order, the list grows [B], then [C, B],
            // then [D, C, B]. Entries that fail the rule stop the loop, so they are never added.
            while ((next = AdControlManager.pickBestParams(slot.getAdType(), Collections.singletonList(rest))) != null) {
                rest.getAdParamsBeans().remove(next);
                candidates.add(0, next);
            }
        }
        EventBus.getDefault().post(new SplitSetting(slot.getAdType(), slot.tag));
        // The timer starts before the loader is created, so the failure below finds a timer to
        // cancel, and the success path, which cancels without a null check, finds one too.
        slot.startTimer();
        app.sdk.ad.config.control.base.AdLoader loader = AdControlManager.createLoader(params, slot.config);
        // No loader exists for this source and type: the slot fails at once with text naming both.
        if (loader == null) {
            AdWrapper wrapper = new AdWrapper();
            wrapper.setAdObject("no loader for source " + params.getAdSource() + " type " + params.getType());
            slot.notifyFailed(wrapper);
            return;
        }
        // The slot gets the loader's callbacks, and the candidates are handed over for retries.
        loader.listener = slot;
        loader.paramsList = candidates;
        // Falls back to the application context when no activity is given.
        loader.loadAd(activity != null ? activity.activity : AdSdkInitializer.appContext);
    }
}
