/*
 * Gson type token for the GoogleLanguageBean list read from assets.
 */
package translate.core;

import com.google.gson.reflect.TypeToken;
import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import java.util.List;

class GoogleLanguageListType extends TypeToken<List<GoogleLanguageBean>> {

}
