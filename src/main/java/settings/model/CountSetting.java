package settings.model;

import ad.holder.AdHolder;

/**
 * Posted when an ad is clicked. code carries the loader index.
 */
public class CountSetting
{
    public int code;

    public CountSetting(int code, AdHolder holder, String tag) {
        this.code = code;
    }

}
