package translate.baidu;

import translate.core.BasePresenter;

public class BaiduPresenter extends BasePresenter<BaiduView> {
    /**
     * The signed form is posted here; the field is public and not final, so each instance can
     * point elsewhere. The system property scan.translate.url replaces the host's address.
     */
    public String url = System.getProperty("scan.translate.url", "https://fanyi-api.baidu.com/api/trans/vip/translate");
}
