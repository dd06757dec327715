package se.teldelio.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores lists in TEXT columns as comma-separated values. In strings, "\" and "," are escaped
 * with "\", so any list of names round-trips. null flattens to "", and null or "" unflattens to
 * an empty mutable list.
 */
public final class FlattenerUtils {

    private FlattenerUtils() {
    }

    public static String flatInteger(List<Integer> list) {
        StringBuilder result = new StringBuilder();
        if (list != null) {
            for (Integer value : list) {
                if (result.length() > 0) {
                    result.append(',');
                }
                result.append(value);
            }
        }
        return result.toString();
    }

    public static String flatString(List<String> list) {
        StringBuilder result = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    result.append(',');
                }
                result.append(list.get(i).replace("\\", "\\\\").replace(",", "\\,"));
            }
        }
        return result.toString();
    }

    public static List<Integer> unflatInteger(String flat) {
        List<Integer> result = new ArrayList<>();
        for (String value : unflatString(flat)) {
            result.add(Integer.valueOf(value));
        }
        return result;
    }

    public static List<String> unflatString(String flat) {
        List<String> result = new ArrayList<>();
        if (flat == null || flat.isEmpty()) {
            return result;
        }
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < flat.length(); i++) {
            char c = flat.charAt(i);
            if (c == '\\' && i + 1 < flat.length()) {
                value.append(flat.charAt(++i));
            } else if (c == ',') {
                result.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        result.add(value.toString());
        return result;
    }

    /**
     * The activities, facilities and accessibility columns hold the flattened raw name lists of
     * BaseSite, so these read them like unflatString.
     */
    public static List<String> unflatActivityType(String flat) {
        return unflatString(flat);
    }

    public static List<String> unflatFacilityType(String flat) {
        return unflatString(flat);
    }

    public static List<String> unflatAccessibilityType(String flat) {
        return unflatString(flat);
    }
}
