/*
 * Posted by tryShow with a ready ad; code is the loader index, and tag is ignored.
 */
package settings.model;

import ad.holder.AdHolder;

public class AdEvent {
    public AdHolder payload;
    public int code = 0;

    public AdEvent(int code, AdHolder holder, String tag) {
        this.code = code;
        this.payload = holder;
    }
}
