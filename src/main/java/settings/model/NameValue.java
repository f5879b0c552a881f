package settings.model;

/**
 * Posted when an ad load fails, with the error text. code carries the loader index.
 */
public class NameValue {
    public String error;
    public int code;

    public NameValue(String error, int code, String tag) {
        this.error = error;
        this.code = code;
    }
}
