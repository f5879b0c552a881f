/*
 * Handles a scanned Wi-Fi payload such as WIFI:T:WPA;S:MyNet;P:secret;;. prepareText and
 * searchSilently parse the password, type and SSID into fields, add type and password to the
 * recognized text, set the title and show a result dialog. They fall back to the keyword dialog
 * when a marker is missing or parsing throws. openSearch reads those fields, so one of the parsing
 * methods must run before it.
 */
package app.scan.result;

import android.app.Activity;
import android.text.TextUtils;

import app.config.AppConfig;

public class WifiResultHandler extends SearchAction {

    /**
     * Built with the application context when the handler is created, and used by openSearch.
     */
    public final WifiConnector wifiConnector = new WifiConnector(AppConfig.appContext);
    public String password;
    public String securityType;
    public String ssid;

    public WifiResultHandler(Activity activity, int imgType, String content, boolean fromFinish) {
        super(activity, imgType, content, fromFinish);
    }

    @Override
    public void openSearch() {
        // Live scan results come first. If the SSID is not in range, the T: value from the payload
        // is mapped instead, e.g. T:WPA gives WPA.
        WifiConnector.WifiCipher wifiCipher = WifiConnector.getCipherForSsid(AppConfig.appContext, this.ssid);
        if (wifiCipher == WifiConnector.WifiCipher.WIFICIPHER_INVALID) {
            wifiCipher = WifiConnector.getCipherFromCapabilities(this.securityType);
        }

        // connect returns at once; the connection work runs on a background thread.
        this.wifiConnector.connect(this.ssid, this.password, wifiCipher);
    }

    @Override
    public void prepareText() {
        password = "";
        securityType = "";
        ssid = "";
        try {
            // All three markers must appear, so a payload without P: goes to the keyword dialog.
            if (keyword.contains("WIFI:") && keyword.contains("S:") && keyword.contains("P:")) {
                String temp;
                if (keyword.indexOf("P:") != -1) {
                    // Each field is the text between its two-letter marker and the next semicolon.
                    // For WIFI:T:WPA;S:MyNet;P:secret;; the password is "secret", the type "WPA"
                    // and the SSID "MyNet". A marker with no later semicolon leaves its field
                    // empty.
                    temp = keyword.substring(keyword.indexOf("P:"));
                    if (temp.indexOf(";") != -1) {
                        password = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (keyword.indexOf("T:") != -1) {
                    temp = keyword.substring(keyword.indexOf("T:"));
                    if (temp.indexOf(";") != -1) {
                        securityType = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (keyword.indexOf("S:") != -1) {
                    temp = keyword.substring(keyword.indexOf("S:"));
                    if (temp.indexOf(";") != -1) {
                        ssid = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (keyword.indexOf("") != -1) {
                    keyword.substring(keyword.indexOf("") + 2, keyword.length());
                }

                // The dialog body gets the type and then the password, while recognized gets the
                // type after a "Type: " prefix and then the raw password.
                StringBuffer moreStringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(this.securityType)) {
                    moreStringBuffer.append(this.securityType).append("\r\n");
                    recognized.append("Type: " + this.securityType).append("\r\n");
                }

                if (!TextUtils.isEmpty(this.password)) {
                    moreStringBuffer.append(this.password);
                    recognized.append("" + this.password);
                }

                title = "Name: " + ssid;
                showResultDialog(ssid, moreStringBuffer.toString(), true);
            } else {
                showKeywordDialog(true);
            }
        } catch (Exception e) {
            showKeywordDialog(true);
        }
    }

    @Override
    public void searchSilently(boolean isUseMobileNet) {
        password = "";
        securityType = "";
        ssid = "";
        try {
            // Same parsing as prepareText; the only difference is that the caller's network flag
            // is passed to the dialogs instead of true.
            if (keyword.contains("WIFI:") && keyword.contains("S:") && keyword.contains("P:")) {
                String temp;
                if (keyword.indexOf("P:") != -1) {
                    temp = keyword.substring(keyword.indexOf("P:"));
                    if (temp.indexOf(";") != -1) {
                        password = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (keyword.indexOf("T:") != -1) {
                    temp = keyword.substring(keyword.indexOf("T:"));
                    if (temp.indexOf(";") != -1) {
                        securityType = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (keyword.indexOf("S:") != -1) {
                    temp = keyword.substring(keyword.indexOf("S:"));
                    if (temp.indexOf(";") != -1) {
                        ssid = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (keyword.indexOf("") != -1) {
                    keyword.substring(keyword.indexOf("") + 2, keyword.length());
                }

                StringBuffer moreStringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(this.securityType)) {
                    moreStringBuffer.append(this.securityType).append("\r\n");
                    recognized.append("Type: " + this.securityType).append("\r\n");
                }

                if (!TextUtils.isEmpty(this.password)) {
                    moreStringBuffer.append(this.password);
                    recognized.append("" + this.password);
                }

                title = "Name: " + ssid;
                showResultDialog(ssid, moreStringBuffer.toString(), isUseMobileNet);
            } else {
                showKeywordDialog(isUseMobileNet);
            }
        } catch (Exception e) {
            showKeywordDialog(isUseMobileNet);
        }
    }

    @Override
    public boolean hasTitle() {
        return true;
    }
}
