/*
 * Keeps app-wide language data behind a singleton created on first use of InstanceHolder. The
 * Google language list comes from a cached Language.json when the system language is unchanged, or
 * else from the googleLanguage.json asset, and is sorted by code. A Baidu-to-Google code map is
 * read from baidu2google.json. Input and target languages are kept per index under input_language_
 * and target_language_ keys in the google_language preferences. Target defaults come from the
 * system language and are saved once a supported one is found. Each loaded list and map is kept in
 * a field and returned as the same object on later calls.
 */
package translate.core;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;
import app.storage.LanguageCache;
import app.storage.PrefsHelper;

import com.google.gson.Gson;
import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LanguageManager {

    private LanguageManager() {}
    //主要用来维护语言列表信息
    public volatile List<GoogleLanguageBean> cachedLanguages = null;
    //百度和谷歌语言的映射关系表
    public Map<String, String> baiduLanguages = new HashMap<>();

    /**
     * The nested holder defers creating the instance until first access, and JVM class
     * initialization makes that creation happen once.
     */
    public static final class InstanceHolder {
        public static final LanguageManager instance = new LanguageManager();
    }

    /**
     *
     * 从assets中加载Baidu的语言列表
     *
     * @return 百度翻译语言列表和谷歌语言代码的映射关系
     */
    public Map<String,String> loadBaiduLanguages() {
        // An empty or null map counts as not loaded. A failed read leaves the field null, so the
        // next call tries again.
        if (null != baiduLanguages && !baiduLanguages.isEmpty()) {
            return baiduLanguages;
        }

        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        Map<String, String> languageMap = null;
        try {
            AssetManager am = AppConfig.context.getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open("baidu2google.json")));

            String line = null;

            while((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String ls = sb.toString();
            Gson gson = new Gson();
            languageMap = gson.fromJson(ls, new BaiduLanguageMapType().getType());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try { if (reader != null) reader.close(); } catch (IOException ignored) {}
        }

        baiduLanguages = languageMap;
        return baiduLanguages;
    }

    /**
     *
     * 获取谷歌语言列表
     * 可以从本地文件，也可以从内存（优先从内存）
     * @return 所有谷歌支持语言列表
     */
    public List<GoogleLanguageBean> getLanguages() {
        // Once set, the list is returned as is, even when empty; callers share this instance and
        // can change it.
        if (null != cachedLanguages) {
            return cachedLanguages;
        }


        boolean hasCachedLanguages = false;
        String languagePath = LanguageCache.getLanguageDir();
        if (TextUtils.isEmpty(languagePath)) {
            hasCachedLanguages = false;
        } else {
            String fileName = languagePath + File.separator + "Language.json";
            File file = new File(fileName);
            hasCachedLanguages = LanguageCache.fileExists(file);
        }

        List<GoogleLanguageBean> savedLanguages = null;
        if (hasCachedLanguages) {
            // sysLanguage is read before getSystemLanguage runs, because that call overwrites it
            // with the current value. The cached file is used only when the language stored by the
            // previous call still matches, and a missing key counts as "zh".
            PrefsHelper langHelper = PrefsHelper.open("google_language");
            String oldLanguage = langHelper.prefs.getString("sysLanguage", "zh");
            String currentLanguage = getSystemLanguage();
            Log.d("google_language","oldLanguage " + oldLanguage + " currentLanguage " + currentLanguage);

            if (currentLanguage.equals(oldLanguage)) {
                String languageStr = LanguageCache.readLanguageFile();

                if (!TextUtils.isEmpty(languageStr)) {
                    Gson gson = new Gson();
                    savedLanguages = gson.fromJson(languageStr, new CachedLanguageListType().getType());
                }
            }
        }
        // The field is reset to the file result or null, so the asset fallback below runs whenever
        // the file was absent, stale, empty or not parsed.
        cachedLanguages = savedLanguages;

        if (null == cachedLanguages) {
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            List<GoogleLanguageBean> languageBeans = null;
            try {
                AssetManager am = AppConfig.context.getAssets();
                reader = new BufferedReader(new InputStreamReader(am.open("googleLanguage.json")));

                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                String ls = sb.toString();
                Gson gson = new Gson();
                languageBeans = gson.fromJson(ls, new GoogleLanguageListType().getType());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { if (reader != null) reader.close(); } catch (IOException ignored) {}
            }

            cachedLanguages = languageBeans;
        }

        // The shared list is sorted in place by language code.
        if (null != cachedLanguages && !cachedLanguages.isEmpty()) {
            Collections.sort(cachedLanguages, new LanguageComparator());
        }
        return cachedLanguages;
    }

    /**
     * 获取系统语言的2位语言编码
     *
     * @return 2位语言编码如zh en
     */
    public String getSystemLanguage() {
        Locale locale = null;

        // From API 24 the first entry of the locale list is the primary locale; older versions
        // expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration configuration = AppConfig.context.getResources().getConfiguration();
            locale = configuration.getLocales().get(0);
        } else {
            Configuration configuration = AppConfig.context.getResources().getConfiguration();
            locale = configuration.locale;
        }

        if (null != locale) {
            String lang = locale.getLanguage();
            if (!TextUtils.isEmpty(lang)) {
                PrefsHelper langHelper = PrefsHelper.open("google_language");
                // Every call records the language, so getLanguages can later tell whether it
                // changed; a zh-CN locale, for example, yields and stores "zh".
                langHelper.prefs.edit().putString("sysLanguage", lang).apply();
                return lang;
            }
        }

        // A null locale or an empty language code stores and returns "zh".
        PrefsHelper langHelper = PrefsHelper.open("google_language");
        langHelper.prefs.edit().putString("sysLanguage", "zh").apply();

        return "zh";
    }

    /**
     * 根据翻译引擎和语言编码映射关系返回谷歌语言和语言编码
     *
     * @param languageMap 语言编码映射关系
     * @param engineId    翻译引擎编号
     * @return 返回谷歌语言和语言编码列表
     */
    public List<GoogleLanguageBean> buildLanguageList(Map<String, String> languageMap, int engineId) {
        Set<String> ids = languageMap.keySet();

        List<GoogleLanguageBean> languageBeans = new ArrayList<>();
        // Each key is an engine code and each value a Google code. The Google bean is matched
        // case-insensitively, and keys without a match are dropped. An entry "jp"→"ja" yields a
        // bean with code "jp", the names of the "ja" bean, and engine set to engineId.
        for (String id : ids) {
            String other = languageMap.get(id);

            GoogleLanguageBean gl = null;
            for (GoogleLanguageBean bean : getLanguages()) {
                if (bean.getLanguage().toLowerCase().equals(other.toLowerCase())) {
                    gl = bean;
                    break;
                }
            }

            if (null != gl) {
                GoogleLanguageBean languageBean = new GoogleLanguageBean();
                languageBean.setLanguage(id);
                languageBean.setName(gl.getName());
                languageBean.setNativeName(gl.getNativeName());
                languageBean.setEngine(engineId);
                languageBeans.add(languageBean);
            }
        }

        if (!languageBeans.isEmpty()) {
            Collections.sort(languageBeans, new EngineLanguageComparator());
        }
        return languageBeans;
    }

    /**
     * 根据sourceId返回语言编码
     *
     * @return 返回语言编码
     */
    public String getInputLanguage(int id) {
        PrefsHelper helper = PrefsHelper.open("google_language");
        // The key carries the index, so index 2 reads input_language_2; an absent entry means
        // "auto".
        return helper.getString("input_language_" + id, "auto");

    }
    /**
     * 根据sourceId返回语言编码
     *
     * @return 返回语言编码
     */
    public String getTargetLanguage(int id, Map<String,String> languageMap) {
        PrefsHelper helper = PrefsHelper.open("google_language");
        String targetLanguage =  helper.getString("target_language_" + id, null);
        if (null == targetLanguage) {
            String systemLanguage = getSystemLanguage();
            if (null != languageMap) {
                Set<String> keys = languageMap.keySet();

                // Picks the first key whose Google code equals the system language and saves it.
                // If several keys share that value, HashMap order decides which one wins. For
                // system "en" and an entry whose value is "en", that entry's key is returned and
                // stored.
                for (String key : keys) {
                    String value = languageMap.get(key);
                    if (systemLanguage.equals(value)) {
                        targetLanguage = key;
                        helper.putString("target_language_" + id, key);
                        break;
                    }
                }
                // The "zh" fallback here, and the system language used when the map is null, are
                // not saved, so later calls check again.
                if (null == targetLanguage) {
                    targetLanguage = "zh";
                }
            } else {
                targetLanguage = systemLanguage;
            }
        }

        return targetLanguage;
    }

    /**
     * 根据id返回语言编码
     *
     * @return 返回语言编码
     */
    public String getDefaultTargetLanguage(int id) {
        PrefsHelper helper = PrefsHelper.open("google_language");
        String targetLanguage =  helper.getString("target_language_" + id, null);
        if (null == targetLanguage) {
            String systemLanguage = getSystemLanguage();
            List<GoogleLanguageBean> languageBeans = getLanguages();

            boolean supportSystemLanguage = false;
            // The match is exact and case-sensitive, unlike the one in buildLanguageList.
            for (GoogleLanguageBean bean : languageBeans) {
                if (systemLanguage.equals(bean.getLanguage())) {
                    supportSystemLanguage = true;
                    break;
                }
            }

            // An unsupported system language gives "zh" without saving it. A supported one is
            // saved, so later calls for this id skip the check even if the system language
            // changes.
            if (!supportSystemLanguage) {
                targetLanguage = "zh";
            } else {
                targetLanguage = systemLanguage;
                helper.putString("target_language_" + id, targetLanguage);
            }
        }

        return targetLanguage;
    }

}
