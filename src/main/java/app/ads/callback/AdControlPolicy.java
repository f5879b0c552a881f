/*
 * Timing policy for the ad control loader: it reads and writes that loader's ad_control record,
 * uses AdTimingConfig's shared load and retry intervals, and never adds interception of its own.
 */
package app.ads.callback;

import ad.remote.config.AdLoadOptions;
import ad.remote.config.AdTimingConfig;

public class AdControlPolicy implements AdLoadOptions {

    public final AdControlLoader loader;
    public AdControlPolicy(AdControlLoader loader) {
        this.loader = loader;
    }

    @Override
    public RequestRecord getRequestRecord() {
        return loader.record;
    }

    @Override
    public boolean isIntercepting() {
        return false;
    }

    @Override
    public long getLoadIntervalMillis() {
        return AdTimingConfig.LOAD_INTERVAL_MILLIS;
    }

    @Override
    public long getRetryIntervalMillis() {
        return AdTimingConfig.RETRY_INTERVAL_MILLIS;
    }

    @Override
    public String getLoaderName() {
        return "ad_control";
    }
}
