/*
 * Show rules that keep every AdShowConfig default except the preference name "SplashAdLoader".
 */
package app.ad.loader;

import ad.loader.AdShowConfig;

public class SplashAdSource extends AdShowConfig {

    @Override
    public String getPrefName() {
        return "SplashAdLoader";
    }
}
