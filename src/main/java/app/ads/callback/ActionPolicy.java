package app.ads.callback;

import ad.remote.config.AdLoadOptions;
import ad.remote.config.AdTimingConfig;

/**
 * Throttling options for ActionConfigLoader. requestConfigs reads them before each remote request.
 */
public class ActionPolicy implements AdLoadOptions {

    public final ActionConfigLoader loader;
    public ActionPolicy(ActionConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public RequestRecord getLoaderConfig() {
        return loader.record;
    }

    @Override
    public boolean isEnabled() {
        // False means nothing else blocks a request once the success and error gaps have passed.
        return false;
    }

    @Override
    public long getTimeoutMillis() {
        return AdTimingConfig.LOAD_INTERVAL_MILLIS;
    }

    @Override
    public long getIntervalMillis() {
        return AdTimingConfig.RETRY_INTERVAL_MILLIS;
    }

    @Override
    public String getLoaderName() {
        return "action";
    }
}
