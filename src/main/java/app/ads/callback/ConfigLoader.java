/*
 * Base for the remote config loaders. requestConfigs sets requesting, then the query result
 * arrives at loadConfig or onError, which update the loader's RequestRecord and clear requesting.
 * Subclasses only turn rows into settings in applyConfigs, whose true or false decides whether a
 * success or an error is recorded.
 */
package app.ads.callback;

import app.ads.sdk.AdSdkInitializer;
import ad.loader3.AdLog;
import app.ads.store.DateChecker;
import app.ads.store.PrefsStore;

import java.util.List;

public abstract class ConfigLoader<T> implements ConfigRequest<T> {

    public abstract boolean applyConfigs(List<T> configs, int version);

    /**
     * 当前是否在请求中
     */
    public volatile boolean requesting = false;

    // == API ==
    
    /**
     * 远程配置请求后回调
     *
     * @param list list
     * @throws Exception exception
     */
    public void loadConfig(List list) throws Exception {
        int versionCode;
        try {
            // Any failure reading the package version yields -1, which the shown loaders treat as
            // matching every row.
            versionCode = AdSdkInitializer.appContext.getPackageManager().getPackageInfo(AdSdkInitializer.appContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = -1;
        }
        AdLog.debug("AD_SDK", "当前的versionCode " + versionCode);

        boolean applied = applyConfigs(list, versionCode);

        if (applied) {
            // 请求成功
            // update reqTime and reqTimesToday
            RequestRecord record = getPolicy().getRequestRecord();
            record.checkTag();
            // Example: a prior success earlier today with a count of 2 stores 3; a prior success
            // on another day stores 1.
            if (DateChecker.isToday(record.getRequestTime())) { // reqTime是今天
                record.checkTag();
                if (!DateChecker.isToday(record.getRequestTime())) {
                    PrefsStore.getPrefs(record.tag).putLong(record.todayKey, 0);
                }
                long finalTimes = PrefsStore.getPrefs(record.tag).getLong(record.todayKey, 0) + 1;
                PrefsStore.getPrefs(record.tag).putLong(record.todayKey, finalTimes);
            } else { // reqTime不是今天
                PrefsStore.getPrefs(record.tag).putLong(record.todayKey, 1);
            }
            PrefsStore.getPrefs(record.tag).putLong(record.timeKey, System.currentTimeMillis());

            // update error time
            PrefsStore.getPrefs(record.tag).putLong(record.errTimeKey, -1);
        } else {
            // 请求错误
            getPolicy().getRequestRecord().recordError();
        }

        // Cleared last so requestConfigs cannot start another query for this loader while its
        // record is being written.
        requesting = false;
    }

    /**
     * 远程配置请求后回调
     *
     * @param throwable throwable
     * @throws Exception exception
     */
    public void onError(Throwable throwable) throws Exception {
        AdLog.debug("AD_SDK", "错误信息：" + throwable.getMessage());
        getPolicy().getRequestRecord().recordError();

        requesting = false;
    }

}
