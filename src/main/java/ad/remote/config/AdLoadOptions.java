package ad.remote.config;

import app.ads.callback.RequestRecord;

/**
 * @Description: 广告开放接口
 */
public interface AdLoadOptions {
    /**
     * Contract for one loader's switch, name, timeout, interval and request record.
     */
    boolean isEnabled();

    String getLoaderName();// 标记

    long getTimeoutMillis();// 超时时间

    long getIntervalMillis();// 间隔时间

    RequestRecord getLoaderConfig();// 广告加载 配置
}
