package settings.model;

/**
 * Posted when an ad is shown. code carries the loader index.
 */
public class TimeSetting {
    public int code;
    public TimeSetting(int code, String tag) {
        this.code = code;
    }

}
