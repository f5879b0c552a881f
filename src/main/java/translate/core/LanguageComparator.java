/*
 * Orders GoogleLanguageBean items by language code with case-sensitive compareTo; getLanguages
 * sorts the Google list with it.
 */
package translate.core;

import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import java.util.Comparator;

class LanguageComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        GoogleLanguageBean firstBean = (GoogleLanguageBean)first;
        GoogleLanguageBean secondBean = (GoogleLanguageBean)second;
        return firstBean.getLanguage().compareTo(secondBean.getLanguage());
    }
}
