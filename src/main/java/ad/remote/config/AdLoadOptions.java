package ad.remote.config;

import app.ads.callback.RequestRecord;

/**
 * @Description: 广告开放接口
 */
public interface AdLoadOptions {
    /**
     * Contract for one loader's block, name, gaps after a success and after an error, and request
     * record.
     */
    boolean isIntercepting();

    String getLoaderName();// 标记

    long getLoadIntervalMillis();// 成功后的间隔时间

    long getRetryIntervalMillis();// 出错后的间隔时间

    RequestRecord getRequestRecord();// 请求记录
}
