package settings.model;

import ad.holder.AdHolder;

/**
 * Has no fields, so instances carry no state at all.
 */
public class StartSetting {
    
    public StartSetting(int limit, AdHolder holder){}
}
