/*
 * Plain holder of the ids, keys and log settings that the ad SDKs and the remote config are
 * started with.
 */
package app.ads.sdk;

/**
 * Keys of the ad SDKs and of the remote config (appKey is the Bmob key).
 */
public class SdkSettings {
    public String logTag;
    public String logDir;
    public String tencentAppId;
    public int channel;
    public String mhAppId;
    public String ttAppId;
    public String ttAppName;
    public String baiduAppSid;
    public String appKey;
}
