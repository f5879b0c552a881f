package settings.model;

import ad.holder.AdHolder;

/**
 * Posted when an ad rewards or skips; it carries no state.
 */
public class StartSetting {
    
    public StartSetting(int code, AdHolder holder){}
}
