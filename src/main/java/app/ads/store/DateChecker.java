/*
 * Reports whether a non-negative millisecond time falls on the current local day. Negative times
 * always give false.
 */
package app.ads.store;

import android.text.format.DateUtils;

public class DateChecker {
    public static boolean isToday(long time) {
        return time >= 0L && DateUtils.isToday(time);
    }
}
