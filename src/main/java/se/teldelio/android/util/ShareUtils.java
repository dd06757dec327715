/*
 * Shares content through the Facebook share dialog, the Twitter tweet composer, or the system
 * share chooser, and builds the link to share. getUrl picks the URL; each share method fills in
 * only the values passed as non-null and then hands control to the external UI.
 */
package se.teldelio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;

import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;

public class ShareUtils {

    private static final String TAG = ShareUtils.class.getSimpleName();

    private ShareUtils() {
        // Empty constructor.
    }

    /**
     * A guide whose slug equals the fixed value gets a link made of a fixed base path plus the
     * site's slug. Any other guide, or a null guide, uses the site's own sharing URL. A non-null
     * guide must have a non-null slug, since equals is called on it.
     */
    public static String getUrl(ExtendedSite site, Guide guide) {
        String url;
        if (guide != null &&
                guide.getSlug().equals("grona-kilar")) {
            url = "http://maps.example/grona-kilar/" + site.getSlug();
        } else {
            url = site.getSharingUrl();
        }
        return url;
    }

    /**
     * context must be an Activity, or the cast when showing the dialog throws ClassCastException.
     * Null arguments are skipped, leaving those fields unset.
     */
    public static void shareViaFacebook(Context context,
                                        String title, String text, String url, String imageUrl) {
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();

        if (title != null) {
            contentBuilder.setContentTitle(title);
        }

        if (text != null) {
            contentBuilder.setContentDescription(text);
        }

        if (url != null) {
            contentBuilder.setContentUrl(Uri.parse(url));
        }

        if (imageUrl != null) {
            contentBuilder.setImageUrl(Uri.parse(imageUrl));
        }

        ShareDialog.show((Activity) context, contentBuilder.build());
    }

    public static void shareViaTwitter(Context context, String text, File imageFile) {
        TweetComposer.Builder builder = new TweetComposer.Builder(context);

        if (text != null) {
            builder.text(text);
        }

        if (imageFile != null) {
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared in the manifest. The file must also lie in one of that provider's
            // configured paths, or getUriForFile throws IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    imageFile);

            builder.image(imageUri);
        }

        builder.show();
    }

    public static void shareViaOther(Context context, String subject, String text) {
        Intent targetedIntent = makeTargetedShareChooser(context, text, subject);
        context.startActivity(targetedIntent);
    }

    /**
     * shareViaOther passes text before subject to match this signature. sms_body joins subject and
     * text with a newline, e.g. subject "Park" and text "link" give "Park\nlink". The chooser has
     * no title.
     */
    private static Intent makeTargetedShareChooser(Context context,
                                                   String text, String subject) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_TITLE, subject);
        intent.putExtra("sms_body", subject + "\n" + text);
        return Intent.createChooser(intent, null);
    }

    /**
     * Each constant stores an app package name in mPackage.
     */
    private enum InvalidHandlers {
        BLUETOOTH("com.android.bluetooth"),
        FACEBOOK("com.facebook.katana"),
        TWITTER("com.twitter.android");

        private String mPackage;

        InvalidHandlers(String packageName) {
            mPackage = packageName;
        }
    }
}
