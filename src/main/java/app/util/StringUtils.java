/*
 * Static helpers that wrap StringBuilder creation, three-part concatenation and a null fallback.
 */
package app.util;

/**
 * Small string helpers.
 */
public class StringUtils {

    /**
     * new StringBuilder(null) throws NullPointerException, so start must not be null.
     */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder buildText(String start) {
        return builder(start);
    }

    /**
     * A null part becomes the text null through string concatenation.
     */
    public static String concat(String first, String middle, String last) {
        return first + middle + last;
    }

    public static String defaultIfNull(String text, String defaultText) {
        return text == null ? defaultText : text;
    }
}
