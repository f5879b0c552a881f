/*
 * Connects the device to a Wi-Fi network from an SSID, a password and a cipher type. connect
 * starts a ConnectTask on a new thread. The task turns Wi-Fi on and polls until the adapter
 * reports enabled or ten seconds pass. It then reuses a saved configuration with the same quoted
 * SSID, or builds one with createConfiguration, and enables it. Finally it posts
 * WifiSettingsOpener to the main handler. The static helpers derive a WifiCipher from live scan
 * results or from a capabilities string.
 */
package app.scan.result;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import app.support.ThreadHandlers;
import app.util.StringUtils;

public class WifiConnector {
    public static final String TAG = "WifiConnector";
    /**
     * Taken from the application context rather than the passed context; ConnectTask and every
     * static helper go through this one instance.
     */
    public WifiManager wifiManager;

    public WifiConnector(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void connect(String ssid, String password, WifiCipher type) {
        // Runs on its own thread because the task sleeps while waiting for Wi-Fi; the caller gets
        // no result back.
        new Thread(new ConnectTask(ssid, password, type)).start();
    }

    /**
     * Non-static inner class, so run can reach wifiManager and pass WifiConnector.this to the
     * static helpers.
     */
    class ConnectTask implements Runnable {
        public String ssid;
        public String password;
        public WifiCipher cipher;

        public ConnectTask(String ssid, String password, WifiCipher cipher) {
            this.ssid = ssid;
            this.password = password;
            this.cipher = cipher;
        }

        @Override
        public void run() {
            enableWifi(WifiConnector.this);
            long start = System.currentTimeMillis();

            // wait until the Wi-Fi state reports enabled, for ten seconds at most
            while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                try {
                    Thread.sleep(200L);
                    long now = System.currentTimeMillis();
                    // After 10000 ms the loop exits without returning, and the configuration steps
                    // below still run.
                    if (now - start > 10000L) break;
                } catch (InterruptedException e) {
                    Log.e(WifiConnector.TAG, e.toString());
                    return;
                }
            }

            WifiConfiguration wifiConfig = findConfiguredNetwork(WifiConnector.this, this.ssid);
            int netID;
            // A saved network with the same SSID is enabled with disableOthers set to true.
            // Otherwise a new configuration is added, enabled and reconnected.
            if (wifiConfig != null) {
                wifiManager.enableNetwork(wifiConfig.networkId, true);
                wifiManager.reconnect();
                netID = wifiManager.addNetwork(wifiConfig);
                wifiManager.enableNetwork(netID, true);
            } else {
                wifiConfig = buildConfiguration(WifiConnector.this, this.ssid, this.password, this.cipher);
                netID = wifiManager.addNetwork(wifiConfig);
                wifiManager.enableNetwork(netID, true);
                wifiManager.reconnect();
            }

            // Posted to the main thread's handler and reached whether or not the connection
            // succeeded.
            ThreadHandlers.mainHandler.post(new WifiSettingsOpener(this));
        }
    }

    /**
     * Returns true when Wi-Fi is already on; otherwise returns setWifiEnabled's result, which
     * ConnectTask ignores.
     */
    public static boolean enableWifi(WifiConnector wifiConnector) {
        boolean ret = true;
        if (!wifiConnector.wifiManager.isWifiEnabled()) {
            ret = wifiConnector.wifiManager.setWifiEnabled(true);
        }

        return ret;
    }

    public static WifiConfiguration buildConfiguration(WifiConnector connector, String ssid, String password, WifiCipher type) {
        return connector.createConfiguration(ssid, password, type);
    }

    /**
     * Walks the saved networks until one's SSID equals ssid wrapped in double quotes, e.g. MyNet
     * matches a stored "MyNet". Returns null when the list runs out.
     */
    public static WifiConfiguration findConfiguredNetwork(WifiConnector connector, String ssid) {
        List<WifiConfiguration> existingConfigs = connector.wifiManager.getConfiguredNetworks();
        Iterator<WifiConfiguration> iterator = existingConfigs.iterator();

        WifiConfiguration existingConfig;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            existingConfig = iterator.next();
        } while (!existingConfig.SSID.equals("\"" + ssid + "\""));

        return existingConfig;
    }

    /**
     * Starts with every allowed-bit set cleared, then sets only the bits for the given cipher.
     * INVALID gets nothing beyond the quoted SSID.
     */
    public final WifiConfiguration createConfiguration(String ssid, String password, WifiCipher type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedProtocols.clear();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipher.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        if (type == WifiCipher.WIFICIPHER_WEP) {
            // An empty or null password leaves wepKeys unset, but the WEP auth bits below are
            // still applied.
            if (!TextUtils.isEmpty(password)) {
                // a WEP key of 10, 26 or 58 hex digits is used as is
                boolean isHex = false;
                int length = password.length();
                // Example: "0123456789" (10 hex digits) is stored raw; "abcde" (5 characters) is
                // wrapped in quotes and used as an ASCII key.
                if (length == 10 || length == 26 || length == 58) {
                    // Scans from the last character. isHex ends true only if every character is
                    // 0-9, A-F or a-f, because any other character resets it and stops the loop.
                    for (int i = password.length() - 1; i >= 0; --i) {
                        char c = password.charAt(i);
                        if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
                            isHex = false;
                            break;
                        }

                        isHex = true;
                    }
                }

                if (isHex) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = StringUtils.concat("\"", password, "\"");
                }
            }

            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }

        // WPA-PSK with the passphrase in quotes, allowing both TKIP and CCMP as group and pairwise
        // ciphers. The network is also marked hidden.
        if (type == WifiCipher.WIFICIPHER_WPA) {
            config.preSharedKey = StringUtils.concat("\"", password, "\"");
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;
        }

        return config;
    }

    /**
     * Skips scan entries with empty SSIDs. The first entry whose SSID equals ssid and whose
     * capabilities are non-empty decides the result. No match, or any exception, gives INVALID.
     */
    public static WifiCipher getCipherForSsid(Context context, String ssid) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            Iterator<ScanResult> iterator = scanResults.iterator();

            while (true) {
                ScanResult sr;
                do {
                    if (!iterator.hasNext()) {
                        return WifiCipher.WIFICIPHER_INVALID;
                    }

                    sr = iterator.next();
                } while (TextUtils.isEmpty(sr.SSID));

                if (sr.SSID.equals(ssid)) {
                    String capabilities = sr.capabilities;
                    if (!TextUtils.isEmpty(capabilities)) {
                        // WPA in either case wins over WEP, e.g. "[WPA2-PSK-CCMP][ESS]" gives WPA,
                        // "[WEP][ESS]" gives WEP and "[ESS]" gives NOPASS.
                        return !capabilities.contains("WPA") && !capabilities.contains("wpa") ? (!capabilities.contains("WEP") && !capabilities.contains("wep") ? WifiCipher.WIFICIPHER_NOPASS : WifiCipher.WIFICIPHER_WEP) : WifiCipher.WIFICIPHER_WPA;
                    }
                }
            }
        } catch (Exception e) {
            return WifiCipher.WIFICIPHER_INVALID;
        }
    }

    /**
     * Works without scan data. An empty string gives NOPASS and uppercase WPA gives WPA. WEP in
     * either case gives WEP. Anything else, e.g. "wpa" or "nopass", gives INVALID.
     */
    public static WifiCipher getCipherFromCapabilities(String capabilities) {
        if (!TextUtils.isEmpty(capabilities)) {
            if (capabilities.contains("WPA")) {
                return WifiCipher.WIFICIPHER_WPA;
            } else {
                return !capabilities.contains("WEP") && !capabilities.contains("wep") ? WifiCipher.WIFICIPHER_INVALID : WifiCipher.WIFICIPHER_WEP;
            }
        } else {
            return WifiCipher.WIFICIPHER_NOPASS;
        }
    }

    public enum WifiCipher {
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_NOPASS,
        WIFICIPHER_INVALID
    }
}
