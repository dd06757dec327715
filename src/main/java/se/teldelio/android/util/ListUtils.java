package se.teldelio.android.util;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * A new mutable list holding the items.
     */
    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
