/*
 * Describes when a slot may show and keeps a per-day show count in the preferences. Each getter
 * returns -1, which switches its check off. ShowRecord reads and writes two keys, show_count and
 * last_show_time, in the store named by getPrefName().
 */
package ad.loader;

import app.ads.store.DateChecker;
import app.ads.store.PrefsStore;

/**
 * Show policy of a slot; -1 switches a check off. The shows are kept in the preferences named by
 * getPrefName().
 */
public class AdShowConfig {

    /**
     * Built with this config, so the record reads getPrefName() through the config; every config
     * with the same name shares one count.
     */
    public ShowRecord showRecord = new ShowRecord(this);

    /**
     * Configs that keep this name all use the same store, and so the same show count.
     */
    public String getPrefName() {
        return "ad_show";
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * -1 means no daily limit.
     */
    public long getDailyShowLimit() {
        return -1;
    }

    /**
     * Minutes between two shows.
     */
    public long getShowIntervalMinutes() {
        return -1;
    }

    /**
     * Time from which getRequestInterval() counts.
     */
    public long getRequestStartTime() {
        return -1;
    }

    /**
     * Minutes after getRequestStartTime() before the first load.
     */
    public long getRequestInterval() {
        return -1;
    }

    /**
     * Reads and writes the show history through PrefsStore; no state is held in memory.
     */
    public static class ShowRecord {
        public final AdShowConfig config;

        public ShowRecord(AdShowConfig config) {
            this.config = config;
        }

        /**
         * -1 when no show was ever recorded.
         */
        public long getLastShowTime() {
            return PrefsStore.getPrefs(config.getPrefName()).getLong("last_show_time", -1);
        }

        /**
         * Shows of today.
         */
        public long getShowCount() {
            // The count resets lazily: a count from an earlier day is read as 0 until the next
            // record overwrites it.
            return DateChecker.isToday(getLastShowTime()) ? PrefsStore.getPrefs(config.getPrefName()).getLong("show_count", 0) : 0;
        }

        /**
         * The tag is not used; every show in this store counts together.
         */
        public void record(String tag) {
            PrefsStore store = PrefsStore.getPrefs(config.getPrefName());
            // The old count is read before last_show_time is rewritten: a stored count of 5 from
            // yesterday gives 0 + 1 = 1, and today's 5 gives 6.
            store.putLong("show_count", getShowCount() + 1);
            store.putLong("last_show_time", System.currentTimeMillis());
        }
    }
}
