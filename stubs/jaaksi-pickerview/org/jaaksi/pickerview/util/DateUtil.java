// Stand-in for jaaksi PickerView's DateUtil (org.jaaksi.pickerview.util), which no registry serves.
package org.jaaksi.pickerview.util;

import java.util.TimeZone;

public final class DateUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DateUtil() {
    }

    /** Calendar days from the day of date2 to the day of date1 (local time): 1 when date1 is tomorrow. */
    public static int getDayOffset(long date1, long date2) {
        return (int) (dayNumber(date1) - dayNumber(date2));
    }

    private static long dayNumber(long millis) {
        return Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), DAY);
    }
}
