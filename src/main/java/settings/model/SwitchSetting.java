package settings.model;

import ad.holder.AdHolder;

/**
 * Stores the split argument as value and keeps no other state.
 */
public class SwitchSetting {
    public int value ;
    public SwitchSetting(int split, AdHolder holder) {
        this.value = split;
    }
}
