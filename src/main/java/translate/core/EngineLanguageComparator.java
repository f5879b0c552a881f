/*
 * Orders GoogleLanguageBean items by language code in case-sensitive String order;
 * buildLanguageList sorts with it.
 */
package translate.core;

import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import java.util.Comparator;

class EngineLanguageComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        GoogleLanguageBean firstBean = (GoogleLanguageBean)first;
        GoogleLanguageBean secondBean = (GoogleLanguageBean)second;
        return firstBean.getLanguage().compareTo(secondBean.getLanguage());
    }
}
