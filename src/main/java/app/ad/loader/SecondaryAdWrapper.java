/*
 * AdHelper that reports format 2 and returns as its level the code fixed at construction, which
 * SecondaryAdParams passes through from its caller.
 */
package app.ad.loader;

import ad.loader.AdShowConfig;
import app.ads.sdk.AdHelper;

public class SecondaryAdWrapper extends AdHelper {
    public final int code;
    public SecondaryAdWrapper(AdShowConfig config, int code) {
        super(config);
        this.code = code;
    }

    @Override
    public int getLevel() {
        return code;
    }

    @Override
    public int getFormat() {
        return 2;
    }
}
