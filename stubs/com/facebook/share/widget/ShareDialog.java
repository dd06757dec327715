// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Offers the link through the system's share chooser, as plain text: title, description and link,
 * one a line, leaving out those not set.
 */
public class ShareDialog {

    public static void show(Activity activity, ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        for (Object part : new Object[]{content.getContentTitle(), content.getContentDescription(), content.getContentUrl()})
            if (part != null)
                text.append(text.length() > 0 ? "\n" : "").append(part);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
