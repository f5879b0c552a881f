/*
 * AdHelper over the given show rules that reports format 1; PrimaryAdParams builds it over
 * SplashAdSource.
 */
package app.ad.loader;

import ad.loader.AdShowConfig;
import app.ads.sdk.AdHelper;

public class PrimaryAdWrapper extends AdHelper {
    public PrimaryAdWrapper(AdShowConfig adShowConfig) {
        super(adShowConfig);
    }

    @Override
    public int getFormat() {
        return 1;
    }
}
