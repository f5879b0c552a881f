/*
 * Show rules for the main dialog ad: a 30-minute interval, 5 shows a day, its own preference name
 * and no request interval (-1), with a gate that opens a few minutes after install.
 */
package app.ad.loader;

import ad.loader.AdShowConfig;
import app.ads.sdk.AdSdkInitializer;
import app.ads.store.PrefsStore;
import app.support.SpHelper;

public class MainDialogSource extends AdShowConfig {
    @Override
    public long getRequestStartTime() {
        // Returns -1 when nothing has been stored under "app_install_time".
        return PrefsStore.getPrefs("inst").prefs.getLong("app_install_time", -1);
    }

    @Override
    public long getShowIntervalMinutes() {
        return 30;
    }

    @Override
    public long getDailyShowLimit() {
        return 5;
    }

    @Override
    public boolean isEnabled() {
        // Multiplying by 1f makes the division give fractional minutes: 150000 ms since install
        // gives 2.5, below 3, so the result then rests only on the "common_go" flag.
        return ((System.currentTimeMillis()-AdSdkInitializer.getInstallTime())*1f/ 60000 >= 3 )
                || SpHelper.getDefault().preferences.getBoolean("common_go", false);
    }

    @Override
    public String getPrefName() {
        return "main_dialog";
    }

    @Override
    public long getRequestInterval() {
        return -1;
    }
}
