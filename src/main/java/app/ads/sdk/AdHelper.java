/*
 * Base for an ad-format helper built around one AdShowConfig. Subclasses supply getFormat, and the
 * other hooks return 0 or null unless overridden. The enabled flag starts false and is set by
 * prepare, which a caller runs before handing the loaded ad out.
 */
package app.ads.sdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ad.loader.AdShowConfig;

public abstract class AdHelper {

    /**
     * Stays false until prepare runs, and notifyClick checks it before recording.
     */
    public boolean enabled = false;

    /**
     * Non-null config passed in at construction; notifyClick reaches its showRecord.
     */
    public @NonNull
    AdShowConfig adItem;

    public AdHelper(@NonNull AdShowConfig adItem) {
        this.adItem = adItem;
    }


    public abstract int getFormat();

    public void release() {

    }

    /**
     * Arms the helper before a loaded ad is handed out.
     */
    public void prepare() {
        enabled = true;
    }

    public int getHeight() {
        return 0;
    }

    public void notifyClick() {
        if (!TextUtils.isEmpty(null) && enabled) {
            adItem.showRecord.record(null);
        }

    }

    public int getType() {
        return 0;
    }

    public int getLevel() {
        return 0;
    }

    public String getTag() {
        return null;
    }
}
