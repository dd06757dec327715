/*
 * Converts dp to pixels by a context's density, and reads the full screen width from the system
 * resources without any context.
 */
package se.teldelio.android.util;

import android.content.Context;
import android.content.res.Resources;

public final class MetricsUtils {

    private MetricsUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width of the whole screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
