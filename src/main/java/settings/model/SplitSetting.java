package settings.model;

/**
 * Posted when an ad load starts. code carries the loader index.
 */
public class SplitSetting {
    public int code;

    public SplitSetting(int code, String tag) {
        this.code = code;
    }
}
