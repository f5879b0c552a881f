/*
 * Gson type token for a string-to-string map, keeping generic types at runtime.
 */
package translate.core;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class BaiduLanguageMapType extends TypeToken<Map<String, String>> {

}
