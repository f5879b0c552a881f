/*
 * Keeps per-loader request and error timestamps and today's counts in the preference store named
 * by tag; the policies read them to throttle remote config queries. Times never stored read as -1.
 * getErrTimesToday and recordError also write.
 */
package app.ads.callback;

import android.text.TextUtils;

import app.ads.store.DateChecker;
import app.ads.store.PrefsStore;

public class RequestRecord {
    public String tag;
    public String timeKey = "config_request_time";
    public String todayKey = "config_request_times_today";
    public String errTimeKey = "config_request_error_time";
    public String errTodayKey = "config_request_error_times_today";

    public RequestRecord(String tag) {
        this.tag = tag;
    }

    // == tag ==
    public final void checkTag() {
        // Every accessor calls this first, so a null or empty tag fails with NullPointerException
        // before any preference access.
        if (TextUtils.isEmpty(tag)) {
            throw new NullPointerException("log的值为null");
        }
    }

    // == errTime ==

    /**
     * 不会更新errTime
     *
     * @return 正整数或-1
     */
    public long getErrorTime() {
        checkTag();
        return PrefsStore.getPrefs(tag).getLong(errTimeKey, -1);
    }

    // == reqTime ==

    /**
     * 不会更新reqTime
     *
     * @return 正整数或-1
     */
    public long getRequestTime() {
        checkTag();
        return PrefsStore.getPrefs(tag).getLong(timeKey, -1);
    }

    // == errTimesToday ==

    /**
     * 会更新errTimesToday
     *
     * @return 非负整数
     */
    public long getErrTimesToday() {
        checkTag();

        // Resets the count lazily: if the last error was not today, the stored count is zeroed
        // before it is read.
        if (!DateChecker.isToday(getErrorTime())) {  // 不是同一天的时间戳
            PrefsStore.getPrefs(tag).putLong(errTodayKey, 0);
        }

        return PrefsStore.getPrefs(tag).getLong(errTodayKey, 0);
    }

    // == driver ==
    public void recordError() {
        checkTag();
        // Example: two errors earlier today leave the count at 2, so this writes 3; if the last
        // error was on another day it writes 1.
        if (DateChecker.isToday(getErrorTime())) { // errTime是今天
            long finalTimes = getErrTimesToday() + 1;
            PrefsStore.getPrefs(tag).putLong(errTodayKey, finalTimes);
        } else { // errTime不是今天
            PrefsStore.getPrefs(tag).putLong(errTodayKey, 1);
        }
        PrefsStore.getPrefs(tag).putLong(errTimeKey, System.currentTimeMillis());
    }

}
