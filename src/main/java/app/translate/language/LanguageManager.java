/*
 * Central store for language choices. It reads and writes per-screen input and target languages in
 * PrefsHelper preferences and builds the selectable list from the Baidu language map of
 * translate.core.LanguageManager. loadLanguages builds and caches the full list once, and
 * getLanguageItems picks from that cache the entries named in languageKeys, in that order. It also
 * resolves flag drawables and display names. Several getters fall back to getSystemLanguage, which
 * records the detected language under sysLanguage.
 */
package app.translate.language;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import app.config.AppConfig;

import com.mr.wang.powertranslate.bean.GoogleLanguageBean;

import language.flags.LanguageFlags;
import app.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 提供语言列表
 */
public class LanguageManager {

    /**
     * Written by the first loadLanguages call and returned unchanged afterwards. Nothing in this
     * class resets it, so the hot flag of that first call decides the order every later caller
     * sees.
     */
    public volatile List<LanguageItem> cachedLanguages = null;

    /**
     * Sets the order of the entries getLanguageItems returns; these are also the keys
     * getLanguageDisplayName understands.
     */
    public String[] languageKeys;

    private LanguageManager() {
        languageKeys = new String[]{"CHN_ENG", "ENG", "JAP", "KOR", "FRE", "SPA", "POR", "GER", "ITA", "RUS"};
    }

    /**
     * Each input or target getter reads its own preference key with a fixed default: CHN_ENG for
     * setting and camera input, and auto for result input.
     */
    public String getSettingInputLanguage() {
        return PrefsHelper.getDefault().prefs.getString("setting_input_lg", "CHN_ENG");
    }

    public String getResultInputLanguage() {
        return PrefsHelper.getDefault().prefs.getString("result_input_lg", "auto");
    }

    public String getCameraInputLanguage() {
        return PrefsHelper.getDefault().prefs.getString("camera_input_lg", "CHN_ENG");
    }

    /**
     * 默认系统
     */
    public String getCameraTargetLanguage() {
       // The default argument is evaluated first, so getSystemLanguage runs and rewrites
       // sysLanguage even when camera_target_lg is already stored.
       return PrefsHelper.getDefault().prefs.getString("camera_target_lg", getSystemLanguage());
    }




    public Drawable getFlagDrawable(String langCode) {
        Drawable d =null;
        int type = GoogleLanguageBean.BAIDU;
        String code;
        if (type == GoogleLanguageBean.BAIDU) {
            code = translate.core.LanguageManager.InstanceHolder.instance.loadBaiduLanguages().get(langCode);
        } else {
            code = langCode;
        }
        try{
        // CHN_ENG, or a code with no map entry, falls back to the lowercased key itself, so
        // CHN_ENG becomes g_chn_eng.
        if(langCode.equals("CHN_ENG")||TextUtils.isEmpty(code)){
            code=langCode.toLowerCase();
        }
        }catch (Exception e){}
        String flagname ="g_" + code;
        try {
            Resources res = AppConfig.context.getResources();
            ApplicationInfo appInfo = AppConfig.context.getApplicationInfo();
            // Drawable resource names are lowercase and use underscores, so a map value such as
            // zh-TW would become g_zh_tw.
            String fixedFlagname = flagname.toLowerCase();
            if (fixedFlagname.contains("-")) {
                fixedFlagname = fixedFlagname.replace("-", "_");
            }
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
            // Resources.NotFoundException. That exception lands in the catch below, which returns
            // the default flag.
            int iconId = res.getIdentifier(fixedFlagname, "drawable", appInfo.packageName);
            d = AppConfig.context.getDrawable(iconId);
        } catch (Exception e) {
            e.printStackTrace();
            d = AppConfig.context.getDrawable(LanguageFlags.g_defualt_flag);
        }
        return d;
    }

    /**
     * 默认系统
     */
    public String getSystemLanguage() {
        // On Android N and later, the first entry of the configured locale list is used; older
        // versions read the single configuration locale.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = AppConfig.appContext.getApplicationContext().getResources().getConfiguration();
            locale = config.getLocales().get(0);
        } else {
            locale = AppConfig.appContext.getApplicationContext().getResources().getConfiguration().locale;
        }
        // A null locale and an empty language code both fall back to en. Whatever value is
        // returned is also saved under sysLanguage on every call.
        if (locale != null) {
            String language = locale.getLanguage();
            if (TextUtils.isEmpty(language)) {
                String systemLangtage="en";
                PrefsHelper.getDefault().prefs.edit().putString("sysLanguage", systemLangtage).apply();
                return systemLangtage ;
            }
                PrefsHelper.getDefault().prefs.edit().putString("sysLanguage", language).apply();

            return language;
        } else {
            String systemLangtage="en";
            PrefsHelper.getDefault().prefs.edit().putString("sysLanguage", systemLangtage).apply();
            return systemLangtage;
        }
    }

    public String getRecentLanguage(int source) {
      // Recent and last languages are stored per source number; for example, source 1 uses the
      // keys recentLg1 and lastLg1. The system-language default is computed even when the key
      // exists.
      return PrefsHelper.getDefault().getString("recentLg" + source,getSystemLanguage());
    }

    public void setRecentLanguage(int source,String name) {
         PrefsHelper.getDefault().putString("recentLg" + source,name);
    }

    public String getLastLanguage(int source) {
        return PrefsHelper.getDefault().getString("lastLg" + source,getSystemLanguage());
    }

    /**
     * Maps the short keys to Chinese display names. Null or empty input returns null, and any
     * unknown code comes back unchanged.
     */
    public String getLanguageDisplayName(String lanaguage) {
        if(TextUtils.isEmpty(lanaguage)){
            return null;
        }
        String languageDisplayName=lanaguage;
        if(TextUtils.equals(lanaguage,"ENG")){
            languageDisplayName="英文";
        }else if(TextUtils.equals(lanaguage,"JAP")){
            languageDisplayName="日语";
        }else if(TextUtils.equals(lanaguage,"KOR")){
            languageDisplayName="韩语";
        }else if(TextUtils.equals(lanaguage,"FRE")){
            languageDisplayName="法语";
        }else if(TextUtils.equals(lanaguage,"SPA")){
            languageDisplayName="西班牙语";
        }else if(TextUtils.equals(lanaguage,"POR")){
            languageDisplayName="葡萄牙语";
        }else if(TextUtils.equals(lanaguage,"GER")){
            languageDisplayName="德语";
        }else if(TextUtils.equals(lanaguage,"ITA")){
            languageDisplayName="意大利语";
        }else if(TextUtils.equals(lanaguage,"RUS")){
            languageDisplayName="俄语";
        }else if(TextUtils.equals(lanaguage,"CHN_ENG")){
            languageDisplayName="中英混合";
        }
        return languageDisplayName;
    }

    public void setLastLanguage(int source,String name) {
        PrefsHelper.getDefault().putString("lastLg" + source,name);
    }

    public void setCameraInputLanguage(String language) {
          PrefsHelper.getDefault().prefs.edit().putString("camera_input_lg", language).apply();
    }

    public void setResultInputLanguage(String language) {
        PrefsHelper.getDefault().prefs.edit().putString("result_input_lg", language).apply();
    }

    public void setSettingInputLanguage(String language) {
        PrefsHelper.getDefault().prefs.edit().putString("setting_input_lg", language).apply();
    }

    public void setCameraTargetLanguage(String language) {
      PrefsHelper.getDefault().prefs.edit().putString("camera_target_lg", language).apply();
    }

    public int indexOfLanguage(String lang, List<LanguageItem> ll) {
        for (int i = 0; i < ll.size(); i++) {
            if (ll.get(i).code.equals(lang)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike indexOfLanguage, this also accepts a code that merely begins with lang, so list order
     * decides the result: with lang pt, the first item whose code starts with pt wins.
     */
    public LanguageItem findLanguage(String lang, List<LanguageItem> ll) {
        for (LanguageItem i : ll) {
            if (i.code.equals(lang) || i.code.startsWith(lang)) {
                return i;
            }
        }
        return null;
    }

    // 加载一次后缓存，hot 为 true 时按 code 排序
    synchronized public List<LanguageItem> loadLanguages(boolean hot) {
        if (cachedLanguages != null) {
            return cachedLanguages;
        }
        translate.core.LanguageManager instance=translate.core.LanguageManager.InstanceHolder.instance;
        Map<String, String> baiduMap = translate.core.LanguageManager.InstanceHolder.instance.loadBaiduLanguages();
        List<GoogleLanguageBean> languages =instance. buildLanguageList(baiduMap, GoogleLanguageBean.BAIDU);
        List<LanguageItem> result  = new ArrayList<LanguageItem>();
        if (!languages.isEmpty()) {
            for (GoogleLanguageBean gle : languages) {
                // Null beans are skipped; each remaining bean's name, native name and language
                // become one LanguageItem.
                if(gle!=null) {
                    LanguageItem p = new LanguageItem();
                    p.name = gle.getName();
                    p.nativeName = gle.getNativeName();
                    p.code = gle.getLanguage();
                    result.add(p);
                }
            }
        }
        // Sorts codes in ascending string order, and only on the load that fills the cache.
        if (!result.isEmpty()&&hot) {
            Collections.sort(result, (first, second) -> first.code.compareTo(second.code));
        }
        cachedLanguages = result;
        return result;

    }

    /**
     * 按 languageKeys 的顺序，从已加载的语言中取出对应的语言项
     */
    public synchronized List<LanguageItem> getLanguageItems(boolean hot) {

        List<LanguageItem> orignal = loadLanguages(hot);
        List<LanguageItem> firstLanguages =new ArrayList<>();
        String language;
        LanguageItem languageItem = null;
        // Each key is turned into the code used in the loaded list, for example ENG to en and JAP
        // to jp. Keys with no mapping are looked up as they are.
        for (String key: languageKeys) {
            if(TextUtils.equals(key,"ENG")) {
                //英文特殊处理
                language= "en";
            }else if(TextUtils.equals(key,"JAP")) {
                //日语特殊处理
                language= "jp";
            }else if(TextUtils.equals(key,"KOR")) {
                //韩语特殊处理
                language= "kor";
            }else if(TextUtils.equals(key,"FRE")) {
                language= "fra";
            }else if(TextUtils.equals(key,"SPA")) {
                language= "spa";
            }else if(TextUtils.equals(key,"POR")) {
                language= "pt";
            }else if(TextUtils.equals(key,"GER")) {
                language= "de";
            }else if(TextUtils.equals(key,"ITA")) {
                language= "it";
            }else if(TextUtils.equals(key,"RUS")) {
                language= "ru";
            }else {
             // CHN_ENG is not searched for in the loaded list; a fresh item with Chinese names is
             // built for it on every call.
             if(TextUtils.equals(key,"CHN_ENG")) {
                 language= key;
               languageItem =new LanguageItem();
               languageItem.code="CHN_ENG";
               languageItem.inputCode = key;
               languageItem.name="中英混合";
               languageItem.nativeName="中英混合";
             }else{
                 language=key;
             }
            }
            LanguageItem languageitemadd  =null;
            if(!TextUtils.equals(language,"CHN_ENG")) {
                if (orignal != null) {
                    for (LanguageItem i : orignal) {
                        if (i.code.equals(language)) {
                            languageitemadd = i;
                            break;
                        }
                    }
                }
            }else{
                languageitemadd=languageItem;
            }
            // Keys with no matching code are dropped, so the result can be shorter than
            // languageKeys. inputCode is written onto the cached LanguageItem itself, so every
            // holder of the cached list sees the change.
            if (languageitemadd != null) {
                languageitemadd.inputCode=key;
                firstLanguages.add(languageitemadd);
            }
        }
        return firstLanguages;
    }

    /**
     * INSTANCE is created when Holder is first accessed, and the class initialization that creates
     * it runs only once.
     */
    public static class Holder {
        public static LanguageManager INSTANCE = new LanguageManager();
    }
}
