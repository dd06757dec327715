/*
 * Exercises the event and news screens on data set up by StandIn.takeOff and by events that the
 * tests store with saveEvent. Each event is built as JSON, parsed with Moshi and saved in the
 * local store. The open times are placed relative to today, so the expected texts come from the
 * same TextUtils formatting through at() and span(). openEvent and the fragment test idle the main
 * looper before reading the views, so the screens have loaded their data. The tests cover the rows
 * of an event and where they lead, re-binding a row, the order of events in lists, news, sharing
 * and the error for unknown ids.
 */
package se.teldelio.android.ui.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static se.teldelio.android.data.StandIn.dialogMessage;
import static se.teldelio.android.data.StandIn.row;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.moshi.Moshi;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.analytics.Analytics;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.data.local.LocalTeldelioDataSource.Table;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.ui.activity.eventlist.EventListActivity;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.activity.map.MapActivity;
import se.teldelio.android.ui.activity.news.NewsActivity;
import se.teldelio.android.ui.fragment.content.EventsFragment;
import se.teldelio.android.ui.recyclerview.item.EventItem;
import se.teldelio.android.util.TextUtils;
import se.teldelio.android.widget.ToolbarView;

/**
 * The very tall screen qualifier lets each list lay out all its rows, so row lookups and
 * findViewHolderForAdapterPosition find views even at the last position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EventScreensTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final LocalTeldelioDataSource store =
            Injection.provideTeldelioRepository(context).getLocalTeldelioDataSource();
    private final Moshi moshi = new Moshi.Builder().build();

    @Rule public StandIn standIn = new StandIn();

    /**
     * Takes off against the server stand-in, for its sites, guides and icons, then leaves only the
     * events each test stores.
     */
    @Before
    public void takeOff() throws Exception {
        StandIn.takeOff();
        store.delete(Table.EVENT, store.getIds(Table.EVENT));
    }

    @Test
    public void anEventShowsItsRowsAndTheRowsLeadOn() throws IOException {
        // The extra fields add a PDF row, and the open times on days 3 and 10 give one next time
        // and one upcoming time.
        saveEvent(601, "Älgsafari", 101, ",\"pdf\":\"https://pdf.example/p.pdf\",\"pdf_text\":\"Program\"", 3, 10);
        EventActivity activity = openEvent(601);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        List<String> layouts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View types are layout resource ids, so their entry names give the kind of each row.
            layouts.add(context.getResources().getResourceEntryName(list.getAdapter().getItemViewType(i)));
        }
        assertEquals(Arrays.asList("rv_item_event", "rv_item_content_show_map", "rv_item_pdf",
                "rv_item_site_vicinity_site"), layouts);
        View event = row(list, 0);
        assertEquals("Älgsafari", text(event, R.id.contentTitle));
        assertEquals("Upptäck Norrbotten", text(event, R.id.contentSubTitle));
        // The first opening (day 3) counts as next, and the day 10 opening is listed as upcoming,
        // followed by a newline.
        assertEquals(span(3), text(event, R.id.eventNextTextView));
        assertEquals(span(10) + "\n", text(event, R.id.eventUpcomingTextView));
        assertEquals("Följ med guiden", text(event, R.id.contentBody));
        assertEquals("Program", text(row(list, 2), R.id.text_view));
        // Opening the screen records the event with Analytics, so the last tracked event is 601.
        assertEquals(601, last(Analytics.getInstance().getTrackedEvents()).getId());

        ToolbarView toolbar = activity.findViewById(R.id.toolbarView);
        assertEquals(2, toolbar.getChildCount());
        toolbar.getChildAt(0).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The first toolbar button opens MapActivity with a filter that holds only the event's
        // site, 101.
        assertEquals(Collections.singletonList(101), new FilterDataBundle.Builder(map).build().getSiteIds());
        row(list, 2).performClick();
        // The PDF row opens the Google Docs viewer with the PDF address URL-encoded as its url
        // parameter.
        assertEquals(Uri.parse("http://docs.google.com/viewer?url=https%3A%2F%2Fpdf.example%2Fp.pdf"),
                shadowOf(activity).getNextStartedActivity().getData());
        row(list, 3).performClick();
        assertEquals(101, shadowOf(activity).getNextStartedActivity().getIntExtra("EXTRA_SITE_ID", -1));
    }

    /**
     * Event 601 has no open times, so both sections start hidden. Binding event 602 to the same
     * holder must make them visible again, so binding has to set the visibility in both
     * directions, not only hide.
     */
    @Test
    public void aRecycledEventRowShowsTheOpenTimesOfTheNextEvent() throws IOException {
        saveEvent(601, "Älgsafari", 101, "");
        saveEvent(602, "Kanotdag", 101, "", 3, 10);
        RecyclerView list = openEvent(601).findViewById(R.id.recycler_view);
        EventItem.ViewHolder holder = (EventItem.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.nextOpenTimes).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.upcomingOpenTimes).getVisibility());

        new EventItem(null, store.getEvent(602)).bind(holder);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.nextOpenTimes).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.upcomingOpenTimes).getVisibility());
        // Day 3 goes to the next section, so the upcoming text holds only the day 10 span.
        assertEquals(span(10) + "\n", text(holder.itemView, R.id.eventUpcomingTextView));
    }

    @Test
    public void theListOrdersByNextOccurrenceAndOpensTheTappedEvent() throws IOException {
        // Days 20, 2 and 9 are saved out of order. Event 4 is the soonest, but it is at site 102
        // and the filter for site 101 leaves it out. The expected list is therefore Först, Sedan,
        // Senare, and row 1 is event 3.
        saveEvent(1, "Senare", 101, "", 20);
        saveEvent(2, "Först", 101, "", 2);
        saveEvent(3, "Sedan", 101, "", 9);
        saveEvent(4, "Annanstans", 102, "", 1);
        FilterDataBundle filter = new FilterDataBundle.Builder()
                .setSiteIds(new ArrayList<>(Collections.singletonList(101))).build();
        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class,
                EventListActivity.makeIntent(context, filter, "Evenemang")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        assertEquals("Evenemang", text(activity.getWindow().getDecorView(), R.id.titleTextView));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Först", text(row(list, 0), R.id.text_view));
        assertEquals("Sedan", text(row(list, 1), R.id.text_view));
        assertEquals("Senare", text(row(list, 2), R.id.text_view));
        row(list, 1).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("EXTRA_EVENT_ID", -1));
    }

    @Test
    public void theEventsScreenShowsTheStoredEvents() throws IOException {
        saveEvent(5, "Senare", 101, "", 20);
        saveEvent(6, "Först", 101, "", 2);
        EventsFragment fragment = EventsFragment.newInstance();
        // The main looper is idled after hosting, so the fragment's list is filled before rows are
        // read.
        FragmentActivity activity = StandIn.host(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) fragment.getView();

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Först", text(first, R.id.titleTextView));
        // The first line of the timestamp is the guide text that the event screen shows as its
        // subtitle, in capitals.
        assertEquals("UPPTÄCK NORRBOTTEN", text(first, R.id.timestampTextView).split("\n")[0]);
        assertEquals("Senare", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.titleTextView));
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("EXTRA_EVENT_ID", -1));
    }

    @Test
    public void newsShowsTheStoredItem() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
                NewsActivity.makeIntent(context, 501)).setup().get();
        View screen = activity.getWindow().getDecorView();

        assertEquals("Spängerna vid Storforsen är lagade", text(screen, R.id.titleTextView));
        // News 501 comes from take-off, dated three days before today's midnight and printed as a
        // short date.
        assertEquals(TextUtils.printShortDate(DateTime.now().withTimeAtStartOfDay().minusDays(3)),
                text(screen, R.id.dateTextView));
        assertEquals("Efter vinterns isgång är alla spänger åter öppna.", text(screen, R.id.bodyTextView));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void sharingWithOtherAppsStartsAChooserWithTheEventsText() throws IOException {
        saveEvent(601, "Älgsafari", 101, "", 3);
        EventActivity activity = openEvent(601);
        activity.onActionShareRequest(Recipient.OTHER);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing uses the raw body with its markdown link, unlike the event screen, followed by a
        // newline and the sharing_url.
        assertEquals("Följ med [guiden](https://guide.example/g)\nhttps://share.example/601",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anUnknownEventOrNewsShowsTheGenericError() {
        // Id -1 is not stored, so the screen shows the generic error, keeps its list empty and
        // starts nothing when asked to share.
        EventActivity event = openEvent(-1);
        assertEquals(context.getString(R.string.generic_error_message), dialogMessage());
        assertEquals(0, ((RecyclerView) event.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        event.onActionShareRequest(Recipient.OTHER);
        assertNull(shadowOf(event).getNextStartedActivity());

        // News 999 is not stored either, and it produces the same generic error dialog.
        Robolectric.buildActivity(NewsActivity.class, NewsActivity.makeIntent(context, 999)).setup();
        assertEquals(context.getString(R.string.generic_error_message), dialogMessage());
    }

    // Stores an event of guide 1 at the site, with a two hour opening on each of the given days from now.
    private void saveEvent(int id, String title, int siteId, String more, int... days) throws IOException {
        // Builds the open_times array by hand, with a comma before every entry except the first.
        // For example, days 3 and 10 give two objects that each open at 10:00 and close at 12:00
        // on that day. The extra text is pasted after the open_times array, so it must start with
        // a comma or be empty.
        StringBuilder openTimes = new StringBuilder();
        for (int day : days) {
            openTimes.append(openTimes.length() == 0 ? "" : ",").append("{\"opens\":\"").append(at(day, 10))
                    .append("\",\"closes\":\"").append(at(day, 12)).append("\"}");
        }
        store.saveEvents(Collections.singletonList(moshi.adapter(Event.class).fromJson("{\"id\":" + id
                + ",\"title\":\"" + title + "\",\"body\":\"Följ med [guiden](https://guide.example/g)\",\"guide_id\":1,"
                + "\"site_ids\":[" + siteId + "],\"images\":[],\"sharing_url\":\"https://share.example/" + id + "\","
                + "\"open_times\":[" + openTimes + "]" + more + "}")));
    }

    private EventActivity openEvent(int eventId) {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class,
                EventActivity.makeIntent(context, eventId)).setup().get();
        // Idling the main looper lets the work that the activity posted during setup finish before
        // the test reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Today's midnight plus the given days and hours, as an ISO 8601 string; at(3, 10) is 10:00
     * three days from today.
     */
    private static String at(int day, int hour) {
        return TextUtils.printISO8601DateTime(DateTime.now().withTimeAtStartOfDay().plusDays(day).plusHours(hour));
    }

    /**
     * The span text that the screen prints for the 10:00 to 12:00 opening on that day, built the
     * same way the event was saved.
     */
    private static String span(int day) {
        return TextUtils.printSpan(new BaseContent.OpenTimes(at(day, 10), at(day, 12)));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }

    /**
     * Throws NullPointerException if no view with that id is under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
