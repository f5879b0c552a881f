package translate.baidu;

import translate.core.BasePresenter;

public class BaiduPresenter extends BasePresenter<BaiduView> {
    /**
     * The signed form is posted here; the field is public and not final, so each instance can
     * point elsewhere.
     */
    public String url = "https://fanyi-api.baidu.com/api/trans/vip/translate";
}
