/*
 * Plain bean with getters and setters for the three text fields; engine has a setter but no
 * getter, so it is read through the public field.
 */
package com.mr.wang.powertranslate.bean;

/**
 * One language of a translation engine: its code, its name and its own name; the engine codes
 * follow the order of TranslateEngine.
 */
public class GoogleLanguageBean {
    /**
     * Positional values 0 to 3, so they must change together with the engine order.
     */
    public static final int GOOGLE = 0;
    public static final int BAIDU = 1;
    public static final int TENCENT = 2;
    public static final int MICROSOFT = 3;

    public String language;
    public String name;
    public String nativeName;
    /**
     * Stays 0, the GOOGLE value, when never set.
     */
    public int engine;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public void setEngine(int engine) {
        this.engine = engine;
    }
}
