/*
 * Pairs each translation engine with its integer code from GoogleLanguageBean; resolveLanguage
 * compares that code with BAIDU.
 */
package translate.baidu;

import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

public enum TranslateEngine {

    GOOGLE(GoogleLanguageBean.GOOGLE),
    BAIDU(GoogleLanguageBean.BAIDU),
    TENCENT(GoogleLanguageBean.TENCENT),
    MICROSOFT(GoogleLanguageBean.MICROSOFT);

    public int engineCode;

    TranslateEngine(int engineCode) {
        this.engineCode = engineCode;
    }

}
