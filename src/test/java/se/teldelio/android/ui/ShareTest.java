/*
 * Checks that BaseActivity.shareViaOther wraps an ACTION_SEND intent in a chooser. An Event is
 * parsed from JSON with Moshi and passed in with a null second argument. The text sent is the
 * event body, a newline and the sharing_url, and the title extra is the event title.
 */
package se.teldelio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.teldelio.android.retrofit.model.Event;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareViaOtherStartsChooserWithTextAndSubject() throws Exception {
        Event event = new Moshi.Builder().build().adapter(Event.class).fromJson(
                "{\"id\": 601, \"title\": \"Guidad tur\", \"body\": \"Följ med guiden.\","
                        + " \"sharing_url\": \"https://share.example.com/events/601\"}");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        activity.shareViaOther(event, null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Built from the JSON above: body "Följ med guiden.", then "\n", then the sharing_url.
        assertEquals("Följ med guiden.\nhttps://share.example.com/events/601",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Guidad tur", send.getStringExtra(Intent.EXTRA_TITLE));
    }
}
