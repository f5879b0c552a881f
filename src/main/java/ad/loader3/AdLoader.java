/*
 * Serves cached and on-demand ads through the loaders registered in AdSdkInitializer.pluginMap by
 * ad index. release drops a loader's cached holder, and getLoadedAd returns that holder only while
 * the loader reports it valid. tryShow posts an AdEvent for a ready ad. Otherwise it checks the ad
 * item's enabled flag, daily cap and time gaps, marks the loader loading and starts
 * TTAdManagerHolder.loadAd once ad controls are at hand.
 */
package ad.loader3;

import app.ads.sdk.ActivityHolder;
import app.ads.sdk.AdSdkInitializer;
import ad.holder.AdHolder;
import ad.loader.AdLoaderSpec;
import ad.loader.AdShowConfig;
import settings.model.AdEvent;
import ad.remote.control.AdControlManager;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;
import com.yzzf.ad.config.ad.AdConfigBean;
import com.yzzf.ad.config.ad.AdControlBean;
import org.greenrobot.eventbus.EventBus;
import org.litepal.Operator;

import java.util.List;

public class AdLoader {

    private AdLoader() {
    }

    /**
     * Holds the single instance; the private constructor leaves AdLoaderHolder.instance as the
     * only way to get one.
     */
    public static class AdLoaderHolder {
        public static AdLoader instance = new AdLoader();
    }


    /**
     * 清除缓存中的ad
     *
     * @param index 广告的index
     */
    public void release(int index) {
        // The concrete loader class is written in full because this class shares its simple name
        // AdLoader.
        AdLoaderSpec loader = AdSdkInitializer.pluginMap.get(index);
        if (loader == null) {
            AdLog.warn("AD_SDK", "未初始化改AdLoader index " + index);
        } else {
            ((ad.loader.AdLoader) loader).adHolder = null;
        }
    }

    /**
     * 获取当前已加载的广告
     *
     * @param index 广告类型
     * @return 已加载的广告
     */
    public AdHolder getLoadedAd(int index) {
        AdLoaderSpec plugin = AdSdkInitializer.pluginMap.get(index);
        if (plugin == null) {
            AdLog.warn("AD_SDK", "未初始化改AdLoader index " + index);
            return null;
        }
        AdHolder adHolder = null;
        ad.loader.AdLoader loader = (ad.loader.AdLoader) plugin;
        // Null both when no plugin is registered and when the cached ad is not valid.
        if (loader.isAdValid()) {
            adHolder = loader.adHolder;
        }

        return adHolder;
    }

    /**
     * 获取广告，若已加载则发出展示事件，否则开始加载
     *
     * @param index    广告的index
     * @param activity 屏幕信息
     * @return true如果开始加载广告, false否则
     */
    public boolean tryShow(int index, ActivityHolder activity) {
        AdLoaderSpec loaderSpec = AdSdkInitializer.pluginMap.get(index);
        if (loaderSpec == null) {
            AdLog.warn("AD_SDK", "未初始化改AdLoader index " + index);
            return false;
        }

        ad.loader.AdLoader loader = (ad.loader.AdLoader) loaderSpec;
        // A ready ad is not reloaded: its config is prepared, the holder is posted on the EventBus
        // with the index as code, and false is returned since no load began.
        if (loader.isAdValid()) {
            loader.config.prepare();
            EventBus.getDefault().post(new AdEvent(index, loader.adHolder, null));
            return false;
        } else if (loader.isLoading()) {
            return false;
        }

        // No ad item means no show limits apply; a disabled item blocks the load.
        AdShowConfig sc = loader.config.adItem;
        boolean requestInterceptor = false;
        if (sc != null) {
            String tag = sc.getPrefName();
            if (sc.isEnabled()) {
                long count = sc.showRecord.getShowCount();
                long limitCnt = sc.getDailyShowLimit();
                AdLog.debug("AD_SDK", tag + " limitCnt " + limitCnt + " cnt " + count);

                boolean intercepted = false;
                // A negative limit turns the cap off. Example: limit 3 with 3 shows already
                // counted blocks; limit -1 never does.
                if (limitCnt >= 0 && count >= limitCnt) {
                    intercepted = true;
                } else {
                    long currentSpilt = System.currentTimeMillis() - sc.showRecord.getLastShowTime();
                    long showSplit = sc.getShowIntervalMinutes();
                    // The elapsed gap is compared in minutes. E.g. 90,000 ms gives 1.5, which
                    // blocks when getShowIntervalMinutes returns 2.
                    float currentSpiltMin = currentSpilt * 1.0f / (60 * 1000);
                    AdLog.debug("AD_SDK", tag + " currentSpilt " + currentSpiltMin + " showSplit " + showSplit);
                    if (showSplit >= 0 && currentSpiltMin < showSplit) {
                        intercepted = true;
                    } else {
                        // Minutes since the item's request start must exceed getRequestInterval;
                        // an equal value still blocks, and a negative interval disables this gate.
                        long interval = System.currentTimeMillis() - sc.getRequestStartTime();
                        float requestInterSpiltMin = interval * 1.0f / (60 * 1000);
                        long requestInterval = sc.getRequestInterval();
                        if (requestInterval >= 0 && requestInterSpiltMin <= requestInterval) {
                            intercepted = true;
                        } else {
                            AdLog.warn("AD_SDK", tag + "额外信息判断: false");
                        }
                    }
                }

                requestInterceptor = intercepted;
            } else {
                requestInterceptor = true;
            }
        }

        if (requestInterceptor) {
            return false;
        } else if (loader.isAdValid()) {
            AdLog.warn(loader.tag, "已经加载");
            return true;
        } else if (loader.isLoading()) {
            AdLog.warn(loader.tag, "正在加载");
            return false;
        }
        // Marked before controls are fetched, since that step may finish asynchronously.
        loader.loading = true;
        loader.loadStartTime = System.currentTimeMillis();

        AdControlManager.AdControlCallback callback = controls ->
                TTAdManagerHolder.loadAd(loader, activity, controls);

        // With no cached controls, all AdConfigBean rows are read asynchronously through LitePal
        // and passed with the callback to refreshControls; otherwise the cached controls go
        // straight to loadAd.
        List<AdControlBean> controls = AdControlManager.loadedControls;
        if (controls == null || controls.isEmpty()) {
            Operator.findAllAsync(AdConfigBean.class).listen(configBeans -> AdControlManager.refreshControls(callback, configBeans));
        } else {
            callback.onControlsLoaded(AdControlManager.loadedControls);
        }

        // true means a load was started, not that an ad is ready.
        return true;
    }
}
