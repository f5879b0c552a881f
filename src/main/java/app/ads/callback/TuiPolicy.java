/*
 * Timing policy for the tui loader: it reads and writes that loader's tui record, uses
 * AdTimingConfig's shared load and retry intervals, and returns a constant false from
 * isIntercepting.
 */
package app.ads.callback;

import ad.remote.config.AdLoadOptions;
import ad.remote.config.AdTimingConfig;

public class TuiPolicy implements AdLoadOptions {

    public final TuiConfigLoader loader;
    public TuiPolicy(TuiConfigLoader loader) {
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
        return "tui";
    }
}
