/*
 * Picks the target language for Baidu requests. It resolves with the shared, mutable defaultEngine
 * code and, if that throws, retries with the BAIDU code, so the initial "zh" is always
 * overwritten.
 */
package translate.baidu;

import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import translate.core.BaseView;

public class BaiduView extends BaseView<BaiduPresenter> {
    public static TranslateEngine defaultEngine = TranslateEngine.MICROSOFT;

    public String getBaiduLanguage() {
        String targetLanguage = "zh";
        try {
            targetLanguage = resolveLanguage(defaultEngine.engineCode);
        } catch (Exception e) {
            targetLanguage = resolveLanguage(GoogleLanguageBean.BAIDU);
        }

        return targetLanguage;
    }

}
