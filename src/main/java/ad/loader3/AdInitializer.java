/*
 * Sets up the ad SDK and starts throttled remote config queries. init validates the Bmob key,
 * stores the context and a SimpleConfig store on TTAdManagerHolder, initializes Bmob, optionally
 * registers the three config loaders in the shared AdSdkInitializer.listeners map, and calls
 * requestConfigs. For each registered loader that is idle and not blocked by its policy's timing
 * record, requestConfigs starts an asynchronous Bmob query. The result goes back to that loader's
 * loadConfig or onError, which clear the requesting flag set here.
 */
package ad.loader3;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;

import app.ads.sdk.AdSdkInitializer;
import ad.remote.config.AdLoadOptions;
import app.ads.callback.ActionConfigLoader;
import app.ads.callback.AdControlLoader;
import app.ads.callback.ConfigLoader;
import app.ads.callback.ConfigRequest;
import app.ads.callback.RequestRecord;
import app.ads.callback.TuiConfigLoader;
import app.open.ad.core.toutiao.holder.TTAdManagerHolder;

import github.hellocsl.simpleconfig.DefaultConfigFactory;
import github.hellocsl.simpleconfig.SimpleConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 负责初始化application
 *
 */
public class AdInitializer {

    /**
     * The nested holder defers building the single shared instance until AdInitializerHolder is
     * first accessed.
     */
    public static class AdInitializerHolder {
        public static AdInitializer instance = new AdInitializer();
    }


    /**
     * 初始化{@link Context}与adManager
     * 配置并读取远程配置
     *
     * @param context  context
     * @param bmobKey  bmob
     * @param configs  是否注册远程配置请求
     */
    public void init(Application context, String bmobKey, boolean configs) {
        // 初始化context
        if (TextUtils.isEmpty(bmobKey)) {
            // Thrown before any shared state is written.
            throw new IllegalArgumentException("bmobKey没有传参");
        }
        TTAdManagerHolder.appContext = context;
        TTAdManagerHolder.configStore = new SimpleConfig(TTAdManagerHolder.appContext, new DefaultConfigFactory());
        if (TTAdManagerHolder.appContext == null) {
            throw new IllegalArgumentException("context初始化失败");
        }

        // Done before requestConfigs below, which issues BmobQuery calls.
        Bmob.initialize(context, bmobKey);

        // 注册拦截器
        if (configs) {
            // Keys come from getIndex: 1 action, 2 tui, 3 ad control. A duplicate key would
            // replace the earlier loader.
            ConfigRequest[] requests = new ConfigRequest[]{
                    new ActionConfigLoader(),
                    new AdControlLoader(),
                    new TuiConfigLoader()
            };
            for (ConfigRequest request : requests) {
                AdSdkInitializer.listeners.put(request.getIndex(), request);
            }
        }

        // 执行请求
        requestConfigs(false);
    }

    /**
     * 手动请求设置配置文件
     */
    public void requestConfigs(boolean ignore) {
        // Iterates by position, and keyAt gives the getIndex key.
        for (int i = 0; i < AdSdkInitializer.listeners.size(); ++i) {
            int index = AdSdkInitializer.listeners.keyAt(i);
            ConfigRequest request = AdSdkInitializer.listeners.get(index);
            // A key mapped to no loader is skipped with a warning instead of ending the loop.
            if (request == null) {
                AdLog.warn("AD_SDK", "未初始化改RequestConfig index " + index);
                continue;
            }
            // The requesting flag and the callbacks live on ConfigLoader, so every registered
            // request must extend it or this cast throws ClassCastException.
            ConfigLoader requestConfig = (ConfigLoader) request;

            // Allows one query in flight per loader; this check runs even when ignore is true.
            if (requestConfig.requesting) {
                AdLog.warn("AD_SDK", "正在请求 index " + index);
                continue;
            }

            // check, 如果拦截器拦截了, 不请求
            if (!ignore) {
                // Only reached when ignore is false; ignore true skips the retry gap, the load gap
                // and the daily error cap.
                boolean intercept = false;
                AdLoadOptions policy = request.getPolicy();
                if (policy != null) {
                    // Reading getErrTimesToday below also zeroes the stored count when the last
                    // error was not today.
                    RequestRecord record = policy.getRequestRecord();
                    // With no error stored this is -1, so the gap is the current time plus one and
                    // passes the retry check.
                    long errorTime = record.getErrorTime();
                    long errTimeSpilt = System.currentTimeMillis() - errorTime; // 发生错误的时距
                    // Blocked within getRetryIntervalMillis of the last error, or once there have been
                    // 5 errors today.
                    if (errTimeSpilt < policy.getRetryIntervalMillis() || // 请求间隔
                            record.getErrTimesToday() >= 5) { // 请求错误的次数
                        intercept = true;
                    } else {
                        long requestTime = record.getRequestTime();
                        long splitMin = System.currentTimeMillis() - requestTime;

                        // Also blocked within getLoadIntervalMillis of the last success. E.g. with
                        // 60,000 ms, a success 30,000 ms ago blocks.
                        if (splitMin < policy.getLoadIntervalMillis()) {
                            intercept = true;
                        } else {
                            // Past both gaps, isIntercepting decides. Every shown policy returns false,
                            // so the request goes ahead.
                            intercept = policy.isIntercepting();
                        }
                    }
                }
                if (intercept) {
                    AdLog.warn("AD_SDK", "拦截器拦截 index " + index);
                    continue;
                }
            }

            if (requestConfig.requesting) {
                continue;
            }
            // Set before subscribing and cleared only by loadConfig or onError, so a query that
            // never calls back keeps this loader skipped on later passes.
            requestConfig.requesting = true;
            BmobQuery<BmobObject> query = new BmobQuery<>(null);
            // The query runs on an IO thread; rows reach loadConfig and failures reach onError on
            // the main thread.
            query.findObjectsObservable(requestConfig.getConfigClass())
                    .observeOn(AndroidSchedulers.mainThread()) // 指定主线程
                    .subscribeOn(Schedulers.io())
                    .subscribe(requestConfig::loadConfig,
                            requestConfig::onError);
        }
    }
}
