/*
 * Turns dates, time spans, elapsed seconds, category lists and place-type keys into display
 * strings, using Joda-Time DateTime values and Android string resources. getHumanReadableDate
 * sorts a date's age into relative phrases using the second-based unit constants. The date
 * printers return the text "null" for a null date, and printSpan and printChipLabel return an
 * empty string for missing values.
 */
package se.teldelio.android.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.format.DateUtils;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.CategoriesResponse;

public class TextUtils {

    /**
     * Durations are in seconds, since SECOND is 1. A month is fixed at 30 days and a year at 365,
     * so counts near those boundaries are approximate.
     */
    private static final int SECOND = 1;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;
    private static final int WEEK = 7 * DAY;
    private static final int MONTH = 30 * DAY;
    private static final int YEAR = 365 * DAY;

    private TextUtils() {

    }

    /**
     * Compares against the current time and picks the first bucket that fits, counting with
     * integer division. Example: a date 100 minutes old gives 6000 seconds; that is above 45 and
     * 90 minutes but under 23 hours, so the hours text gets 6000 / 3600 = 1.
     */
    public static String getHumanReadableDate(Context context, DateTime theDate) {
        if (theDate == null) {
            return "null";
        }

        DateTime now = DateTime.now();
        long deltaMillis = now.getMillis() - theDate.getMillis();
        // Dates in the future give a negative delta, which lands in the first branch as "now".
        long delta = deltaMillis / DateUtils.SECOND_IN_MILLIS;

        if (delta <= 30 * SECOND) {
            return context.getString(R.string.time_now);
        } else if (delta < MINUTE) {
            return String.format(context.getString(R.string.time_seconds_ago), delta);
        } else if (delta < 2 * MINUTE) {
            return context.getString(R.string.time_one_minute_ago);
        } else if (delta <= 45 * MINUTE) {
            return String.format(context.getString(R.string.time_minutes_ago), delta / MINUTE);
        } else if (delta <= 90 * MINUTE) {
            return context.getString(R.string.time_one_hour_ago);
        } else if (delta < 23 * HOUR) {
            return String.format(context.getString(R.string.time_hours_ago), delta / HOUR);
        } else if (delta < 36 * HOUR) {
            return context.getString(R.string.time_one_day_ago);
        } else if (delta < 7 * DAY) {
            return String.format(context.getString(R.string.time_days_ago), delta / DAY);
        } else if (delta < 11 * DAY) {
            return context.getString(R.string.time_one_week_ago);
        } else if (delta < 63 * DAY) {
            // From 11 days up to 63 days weeks are counted, e.g. 20 days gives 20 / 7 = 2.
            return String.format(context.getString(R.string.time_weeks_ago), delta / WEEK);
        } else if (delta < 19 * MONTH) {
            // Months are counted from 63 days up to 570 days, e.g. 70 days gives 70 / 30 = 2.
            return String.format(context.getString(R.string.time_months_ago), delta / MONTH);
        } else if (delta < 2 * YEAR) {
            return context.getString(R.string.time_one_year_ago);
        } else {
            // From 730 days on, years are counted, e.g. 800 days gives 800 / 365 = 2.
            return String.format(context.getString(R.string.time_years_ago), delta / YEAR);
        }
    }

    public static String printISO8601DateTime(DateTime theDate) {
        if (theDate == null) {
            return "null";
        }
        // ZZ writes the zone offset with a colon, e.g. +01:00, in the DateTime's own zone.
        return theDate.toString("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
    }

    public static String printShortDate(DateTime theDate) {
        if (theDate == null) {
            return "null";
        }
        // Month names come from the default locale.
        return theDate.toString("d MMMM yyyy");
    }

    public static String printShortDateTime(DateTime theDate) {
        if (theDate == null) {
            return "null";
        }
        return theDate.toString("d MMMM yyyy, H:mm");
    }

    public static String printSpan(BaseContent.OpenTimes span) {
        // Only the start carries a date; the end prints as a time only. For example, a span
        // opening at 09:00 and closing at 17:00 prints the day and short month, then "09:00 -
        // 17:00".
        DateTime from = DateTimeUtils.toDateTime(span.getOpens());
        DateTime to = DateTimeUtils.toDateTime(span.getCloses());

        if (from == null || to == null) {
            return "";
        }

        return from.toString("d MMM HH:mm")
                + " - "
                + to.toString("HH:mm");
    }

    /**
     * Labels are joined with ", " and no trailing separator. commaEllipsize then trims the text to
     * availableSpace pixels measured with paint, replacing dropped labels with the single-item or
     * counted suffix. categories must be non-null.
     */
    public static String printCommaEllipsizedCategories(List<CategoriesResponse.Category> categories, TextPaint paint, float availableSpace) {
        StringBuilder result = new StringBuilder();
        Iterator<CategoriesResponse.Category> iterator = categories.iterator();
        while (iterator.hasNext()) {
            CategoriesResponse.Category category = iterator.next();
            if (iterator.hasNext()) {
                result.append(category.getLabel()).append(", ");
            } else {
                result.append(category.getLabel());
            }
        }
        return android.text.TextUtils.commaEllipsize(
                result.toString(), paint, availableSpace, "och 1 till", "och %d till")
                .toString();
    }

    /**
     * Produces MM:SS under an hour and H:MM:SS from an hour on, e.g. 3725 seconds gives 1:02:05.
     */
    public static String printElapsedTime(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    /**
     * Maps a place-type key to its display label; null or any unknown key gives an empty string.
     */
    public static String printChipLabel(String type) {
        if (type == null) {
            return "";
        }

        switch (type) {
            case "country":
                return "land";
            case "administrative_area_level_1":
                return "län";
            case "administrative_area_level_2":
                return "kommun";
            case "guide":
                return "naturkarta";
            default:
                return "";
        }
    }
}
