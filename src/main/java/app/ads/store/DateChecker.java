package app.ads.store;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;

public class DateChecker {
    private static final SimpleDateFormat fm = new SimpleDateFormat("M-d-yyyy");

    public static boolean isToday(long time) {
        // Negative times always count as not today. Other values are compared against the device's
        // local current date.
        return time < 0L ? false : DateUtils.isToday(time);
    }
}
