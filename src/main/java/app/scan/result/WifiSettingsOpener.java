/*
 * Opens the system Wi-Fi settings screen from AppConfig.appContext. NEW_TASK lets the start work
 * from a non-activity context. A failed start is swallowed.
 */
package app.scan.result;

import android.content.Intent;

import app.config.AppConfig;

public class WifiSettingsOpener implements Runnable {
    public WifiSettingsOpener(WifiConnector.ConnectTask connectTask) {
    }

    @Override
    public void run() {
        try {
            Intent it = new Intent("android.settings.WIFI_SETTINGS");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppConfig.appContext.startActivity(it);
        } catch (Exception e) {
        }

    }
}
