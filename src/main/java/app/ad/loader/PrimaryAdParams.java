/*
 * Loader for ad type 1 that pairs a format-1 PrimaryAdWrapper over SplashAdSource's show rules
 * with the request parameters from createParams.
 */
package app.ad.loader;

import ad.loader.AdLoader;
import com.yzzf.ad.config.ad.AdParamsBean;

public class PrimaryAdParams extends AdLoader {
    public PrimaryAdParams() {
        super(new PrimaryAdWrapper(new SplashAdSource()));
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public AdParamsBean createParams() {

        // A new bean is built on each call; apart from the id and type 2, the values match those
        // SecondaryAdParams builds.
        AdParamsBean adParams = new AdParamsBean();

        adParams.setType(2);
        adParams.setAdSource(1);
        adParams.setAdId("SPLASH_AD_ID_PLACEHOLDER");
        adParams.setBuy(false);
        adParams.setMinCode(2);
        adParams.setMaxCode(2);
        adParams.setHour(-1);
        return adParams;

    }

}
