/*
 * Loader for ad type 2 that wraps MainDialogSource's show rules in a SecondaryAdWrapper, which
 * carries the caller's code as its level, and requests with the parameters from createParams.
 */
package app.ad.loader;

import ad.loader.AdLoader;
import com.yzzf.ad.config.ad.AdParamsBean;

public class SecondaryAdParams extends AdLoader {
    public SecondaryAdParams(int code) {
        super(new SecondaryAdWrapper(new MainDialogSource(), code));
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public AdParamsBean createParams() {
        // A new bean is built on each call; apart from the id and type 5, the values match those
        // PrimaryAdParams builds.
        AdParamsBean adParams = new AdParamsBean();
        adParams.setHour(-1);
        adParams.setMaxCode(2);
        adParams.setMinCode(2);
        adParams.setBuy(false);
        adParams.setAdSource(1);
        adParams.setAdId("DIALOG_AD_ID_PLACEHOLDER");
        adParams.setType(5);
        return adParams;
    }
}
