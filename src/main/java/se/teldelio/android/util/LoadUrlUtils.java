package se.teldelio.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LoadUrlUtils {

    private LoadUrlUtils() {
    }

    /**
     * Opens the url in this app when one of its own activities accepts it as ACTION_VIEW.
     *
     * @return True if the app took the url, otherwise false.
     */
    public static boolean handleUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the url in whichever app handles it, such as the browser.
     */
    public static void loadUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
