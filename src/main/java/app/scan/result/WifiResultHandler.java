package app.scan.result;

import android.app.Activity;
import android.text.TextUtils;

import app.config.AppConfig;

public class WifiResultHandler extends SearchAction {

    public final WifiConnector wifiConnector = new WifiConnector(AppConfig.appContext);
    public String password;
    public String securityType;
    public String ssid;

    public WifiResultHandler(Activity activity, int imgType, String content, boolean fromFinish) {
        super(activity, imgType, content, fromFinish);
    }

    @Override
    public void openSearch() {
        WifiConnector.WifiCipher wifiCipher = WifiConnector.getCipherForSsid(AppConfig.appContext, this.ssid);
        if (wifiCipher == WifiConnector.WifiCipher.WIFICIPHER_INVALID) {
            wifiCipher = WifiConnector.getCipherFromCapabilities(this.securityType);
        }

        this.wifiConnector.connect(this.ssid, this.password, wifiCipher);
    }

    @Override
    public void prepareText() {
        password = "";
        securityType = "";
        ssid = "";
        try {
            if (ocrContent.contains("WIFI:") && ocrContent.contains("") && ocrContent.contains("")) {
                String temp;
                if (ocrContent.indexOf("") != -1) {
                    temp = ocrContent.substring(ocrContent.indexOf(""));
                    if (temp.indexOf(";") != -1) {
                        password = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (ocrContent.indexOf("") != -1) {
                    temp = ocrContent.substring(ocrContent.indexOf(""));
                    if (temp.indexOf(";") != -1) {
                        securityType = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (ocrContent.indexOf("") != -1) {
                    temp = ocrContent.substring(ocrContent.indexOf(""));
                    if (temp.indexOf(";") != -1) {
                        ssid = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (ocrContent.indexOf("") != -1) {
                    ocrContent.substring(ocrContent.indexOf("") + 2, ocrContent.length());
                }

                StringBuffer moreStringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(this.securityType)) {
                    moreStringBuffer.append(this.securityType).append("\r\n");
                    recognized.append("AdIndex: " + this.securityType).append("\r\n");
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
            if (ocrContent.contains("WIFI:") && ocrContent.contains("") && ocrContent.contains("")) {
                String temp;
                if (ocrContent.indexOf("") != -1) {
                    temp = ocrContent.substring(ocrContent.indexOf(""));
                    if (temp.indexOf(";") != -1) {
                        password = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (ocrContent.indexOf("") != -1) {
                    temp = ocrContent.substring(ocrContent.indexOf(""));
                    if (temp.indexOf(";") != -1) {
                        securityType = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (ocrContent.indexOf("") != -1) {
                    temp = ocrContent.substring(ocrContent.indexOf(""));
                    if (temp.indexOf(";") != -1) {
                        ssid = temp.substring(2, temp.indexOf(";"));
                    }
                }

                if (ocrContent.indexOf("") != -1) {
                    ocrContent.substring(ocrContent.indexOf("") + 2, ocrContent.length());
                }

                StringBuffer moreStringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(this.securityType)) {
                    moreStringBuffer.append(this.securityType).append("\r\n");
                    recognized.append("AdIndex: " + this.securityType).append("\r\n");
                }

                if (!TextUtils.isEmpty(this.password)) {
                    moreStringBuffer.append(this.password);
                    recognized.append("" + this.password);
                }

                title = "Name: " + ssid;
                showResultDialog(ssid, moreStringBuffer.toString(), true);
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
