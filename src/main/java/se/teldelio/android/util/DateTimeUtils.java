package se.teldelio.android.util;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * Parses an ISO-8601 date or date-time, such as "2020-01-01T10:00:00.000+01:00" (the form
     * TextUtils.printISO8601DateTime prints), into the default zone. Returns null for null, "" or
     * text that does not parse.
     */
    public static DateTime toDateTime(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
