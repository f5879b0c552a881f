/*
 * Holds one language entry. toString joins name, nativeName and region with hyphens and prints
 * null for an unset region.
 */
package app.translate.language;

public class LanguageItem {
    public String name;
    public int languageType;
    public String nativeName;//本地化名称
    public String code;

    public String getName() {
        return name;
    }

    public String inputCode;
    public String region;

    @Override
    public String toString() {
        return name + "-" + nativeName + "-" + region;
    }
}
