package settings.model;

import ad.holder.AdHolder;

/**
 * Mutable holder of a single count; it keeps no other state.
 */
public class CountSetting
{
    public int count;

    public CountSetting(int count, AdHolder holder, String pref) {
        this.count = count;
    }

}
