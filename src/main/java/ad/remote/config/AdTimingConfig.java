/*
 * Static holders for default gaps of 12 hours after a load and 10 minutes after an error, plus the
 * two remote configs.
 */
package ad.remote.config;

/**
 * 管理多个广告配置数据
 */
public class AdTimingConfig {
    public static long LOAD_INTERVAL_MILLIS = 12 * 60 * 60 * 1000;
    public static long RETRY_INTERVAL_MILLIS = 10 * 60 * 1000;
    public static AdActionConfig actionConfig;
    public static TuiConfig tuiConfig;
}
