// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.utils.date;

import java.util.Calendar;
import java.util.Locale;

/** A moment in the device's time zone. */
public class DateTime {
    private final Calendar calendar;

    private DateTime(Calendar calendar) {
        this.calendar = calendar;
    }

    public static DateTime now() {
        return new DateTime(Calendar.getInstance());
    }

    /** 0 to 23. */
    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** English short name, e.g. "Mon". */
    public String getShortDayOfWeek() {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }
}
