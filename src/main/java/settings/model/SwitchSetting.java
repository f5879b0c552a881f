package settings.model;

import ad.holder.AdHolder;

/**
 * Posted when an ad closes. code carries the loader index.
 */
public class SwitchSetting {
    public int code;
    public SwitchSetting(int code, AdHolder holder) {
        this.code = code;
    }
}
