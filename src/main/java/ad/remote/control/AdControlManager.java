/*
 * Builds ad loaders and picks ad parameters from cached per-module control lists. Configs arrive
 * as rows that hold a module id and a JSON parameter array. refreshControls parses those rows into
 * control beans, and saveControls turns beans back into rows and stores them. Both methods replace
 * the shared static loadedControls list. pickBestParams looks up a module's parameter list and
 * returns the first entry that fits the install age and the app version code. createLoader turns a
 * chosen parameter bean into a concrete loader, and AdLoader.retry also calls it to build fallback
 * loaders.
 */
package ad.remote.control;

import com.yzzf.ad.config.ad.AdConfigBean;
import com.yzzf.ad.config.ad.AdControlBean;
import com.yzzf.ad.config.ad.AdParamsBean;

import com.google.gson.Gson;
import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import app.sdk.ad.config.control.base.AdLoader;
import ad.loader2.FoxCustomLoader;
import ad.loader2.FoxNativeInfoLoader;
import ad.loader2.FoxNativeSplashLoader;
import ad.loader2.TencentExpressNativeLoader;
import ad.loader2.TencentFullVideoLoader;
import ad.loader2.TencentInterstitialLoader;
import ad.loader2.TencentNativeLoader;
import ad.loader2.TencentRewardVideoLoader;
import ad.loader2.TencentSplashLoader;
import ad.loader2.TikTokBannerAdLoader;
import ad.loader2.TikTokExpressLoader;
import ad.loader2.TikTokFullScreenVideoAdLoader;
import ad.loader2.TikTokNativeAdLoader;
import ad.loader2.TikTokRewardVideoAdLoader;
import ad.loader2.TikTokSplashAdLoader;
import ad.loader3.AdLog;
import app.ads.store.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.Operator;

public class AdControlManager {
    /**
     * Active controls, replaced by refreshControls and saveControls; it may be null until one of
     * them runs.
     */
    public static List<AdControlBean> loadedControls;// 配置缓存 list

    /**
     * Fallback that refreshControls uses when no stored config rows are given; nothing here sets
     * it.
     */
    public static List<AdControlBean> defaultControls;// 默认配置 list

    /**
     * One shared Gson instance does both the parsing in refreshControls and the serialising in
     * saveControls.
     */
    public static Gson gson = new Gson();

    // 按广告来源和类型创建加载器，未知组合返回 null
    public static AdLoader createLoader(AdParamsBean adParamsBean, AdHelper options) {
        // Stays null for any source and type pair not listed. For example, source 1 with type 0
        // matches no inner case and returns null, and callers must handle that.
        AdLoader loader = null;
        // Source 0, 1 and 2 each map its type numbers to loader classes, and each loader is built
        // with the same options and the bean's ad id.
        switch (adParamsBean.getAdSource()) {
            case 0:
                switch (adParamsBean.getType()) {
                    case 0:
                        loader = new TikTokBannerAdLoader(options, adParamsBean.getAdId());
                        break;
                    case 1:
                        loader = new TikTokNativeAdLoader(options, adParamsBean.getAdId());
                        break;
                    case 2:
                        loader = new TikTokSplashAdLoader(options, adParamsBean.getAdId());
                        break;
                    case 3:
                        loader = new TikTokFullScreenVideoAdLoader(options, adParamsBean.getAdId());
                        break;
                    case 4:
                        loader = new TikTokRewardVideoAdLoader(options, adParamsBean.getAdId());
                        break;
                    case 5:
                        loader = new TikTokExpressLoader(options, adParamsBean.getAdId());
                        break;
                }
                break;
            case 1:
                switch (adParamsBean.getType()) {
                    case 1:
                        loader = new TencentExpressNativeLoader(options, adParamsBean.getAdId());
                        break;
                    case 2:
                        loader = new TencentSplashLoader(options, adParamsBean.getAdId());
                        break;
                    case 3:
                        loader = new TencentFullVideoLoader(options, adParamsBean.getAdId());
                        break;
                    case 4:
                        loader = new TencentRewardVideoLoader(options, adParamsBean.getAdId());
                        break;
                    case 5:
                        loader = new TencentInterstitialLoader(options, adParamsBean.getAdId());
                        break;
                    case 6:
                        loader = new TencentNativeLoader(options, adParamsBean.getAdId());
                        break;
                }
                break;
            case 2:
                switch (adParamsBean.getType()) {
                    case 0:
                        loader = new FoxCustomLoader(options, adParamsBean.getAdId());
                        break;
                    case 2:
                        loader = new FoxNativeSplashLoader(options, adParamsBean.getAdId());
                        break;
                    case 5:
                        loader = new FoxNativeInfoLoader(options, adParamsBean.getAdId());
                        break;
                }
                break;
        }
        return loader;
    }

    public static AdParamsBean pickBestParams(int requestType, List<AdControlBean> adControlBeans) {
        List<AdParamsBean> adParamsBeans;
        // Whole hours since the stored install time, with the remainder truncated. If no install
        // time is stored, the -1 default makes the difference roughly the current epoch time, so
        // every hour threshold passes.
        int hours = (int) ((Math.abs(System.currentTimeMillis() - PrefsStore.getPrefs("inst").prefs.getLong("app_install_time", -1))) / (3600 * 1000));
        // If the package lookup throws, this stays -1 and the version range check below is
        // skipped.
        int versionCode = -1;
        try {
            versionCode = AdSdkInitializer.appContext.getPackageManager().getPackageInfo(AdSdkInitializer.appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned list is the control bean's own list, so the sort below reorders the cached
        // data in place.
        adParamsBeans = findParamsByModule(requestType, adControlBeans);
        if (adParamsBeans != null && !adParamsBeans.isEmpty()) {
            // Sorts by hour, descending, so the loop tries the strictest install-age threshold
            // first.
            Collections.sort(adParamsBeans, (adParamsBean, t1) -> (t1.getHour() - adParamsBean.getHour()) > 0 ? 1 : (t1.getHour() - adParamsBean.getHour()) < 0 ? -1 : 0);
            for (AdParamsBean paramsBean : adParamsBeans) {
                // Example: after 30 hours, beans with hours 48, 24 and 0 are tried in that order.
                // 48 is skipped and 24 is taken if its version range fits.
                if (hours >= paramsBean.getHour()) {// 根据 当前安装小时，筛选符合
                    boolean versionCodeLegal = true;
                    if (versionCode != -1) {
                        // Passes only when minCode <= versionCode <= maxCode, both ends inclusive.
                        // For version 15, a range of 10 to 20 passes and 16 to 20 fails.
                        versionCodeLegal = !(paramsBean.getMaxCode() < versionCode || paramsBean.getMinCode() > versionCode);// 根据 当前程序版本代码 筛选符合,
                    }
                    if (versionCodeLegal) {
                        return paramsBean;
                    }
                }
            }
            // Reached when the module has params but none fits the install age and version.
            return null;
        }
        return null;
    }

    /**
     * Returns the parameter list of the first control with a matching module id, or null when none
     * matches. The control list itself must not be null, since it is iterated directly.
     */
    public static List<AdParamsBean> findParamsByModule(int moduleId, List<AdControlBean> adControlBeans) {
        for (AdControlBean adControlBean : adControlBeans) {
            int controlModuleId = adControlBean.getModuleId();
            if (controlModuleId == moduleId) {
                return adControlBean.getAdParamsBeans();
            }
        }
        return null;
    }

    public static void refreshControls(AdControlCallback adControlCallback, List<AdConfigBean> adConfigBeans) {
        List<AdControlBean> adControlBeans = new ArrayList<>();
        // A null or empty input makes the default list active. The callback still fires, possibly
        // with null if no defaults were set.
        if (adConfigBeans == null || adConfigBeans.isEmpty()) {
            //没有配置时 采用默认
            loadedControls = defaultControls;
            if (adControlCallback != null) {
                adControlCallback.onControlsLoaded(loadedControls);
            }
            return;
        } else {
            for (AdConfigBean adConfigBean : adConfigBeans) {
                AdControlBean controlBean = new AdControlBean();
                controlBean.setModuleId(adConfigBean.getModuleId());
                String paramsJson = adConfigBean.getParamsJson();
                // Each row's JSON array becomes a typed list through the TypeToken subclass; rows
                // with the same module id produce separate beans.
                List<AdParamsBean> adParamsBeans = gson.fromJson(paramsJson, new AdParamsListType().getType());
                controlBean.setAdParamsBeans(adParamsBeans);
                adControlBeans.add(controlBean);
            }
        }

        // The cache is swapped only after every row has been parsed, so a parse exception leaves
        // the previous cache in place.
        loadedControls = adControlBeans;
        if (adControlCallback != null) {
            adControlCallback.onControlsLoaded(loadedControls);
        }
    }

    /**
     * Updates the in-memory cache at once, then replaces the persisted rows asynchronously.
     */
    public static void saveControls(List<AdControlBean> adControlBeans) {
        // A null or empty list is ignored, so neither the cache nor the stored rows are cleared.
        if (adControlBeans == null || adControlBeans.isEmpty()) return;
        loadedControls = adControlBeans;

        // Each control becomes one row holding its module id and its params as JSON. The async
        // delete of all old rows runs first, and the save starts from the delete's listener, so
        // new rows are never wiped by that delete.
        List<AdConfigBean> adConfigBeans = new ArrayList<>();
        for (AdControlBean adControlBean : adControlBeans) {
            List<AdParamsBean> adParamsBeans = adControlBean.getAdParamsBeans();
            String paramsJson = gson.toJson(adParamsBeans);
            AdConfigBean adConfigBean = new AdConfigBean();
            adConfigBean.setModuleId(adControlBean.getModuleId());
            adConfigBean.setParamsJson(paramsJson);
            adConfigBeans.add(adConfigBean);
        }

        // 先清空旧配置，再保存新配置
        Operator.deleteAllAsync(AdConfigBean.class)
                .listen(rowsAffected -> Operator.saveAllAsync(adConfigBeans)
                        .listen(success -> AdLog.log("AD_SDK", "Control远程配置更新 " + success)));

    }

    /**
     * Receives the list that has just become active, after refreshControls runs.
     */
    public interface AdControlCallback {
        void onControlsLoaded(List<AdControlBean> adControlBeans);
    }
}
