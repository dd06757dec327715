/*
 * Robolectric tests for the site screen of site 101, mostly reading its RecyclerView rows. The
 * first test reads every row's layout name in order and checks the texts of chosen rows and the
 * image pager. Others cover a click on a nearby site, a wish sent while signed in, an adapter
 * update of its last row, and a properties row bound twice to the same holder. A trail-status row
 * is checked under a fixed zone, and an icon lookup with the colour value "grön" is checked. The
 * open, adapter, row and text helpers let each test treat a row's text as one space-joined string.
 */
package se.teldelio.android.ui.activity.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.SitePropertiesItem;
import se.teldelio.android.ui.recyclerview.item.TrailStatusItem;
import se.teldelio.android.ui.recyclerview.item.VisitsWishesCommentsItem;
import se.teldelio.android.util.TextUtils;

@RunWith(RobolectricTestRunner.class)
public class SiteActivityTest {

    @Rule public StandIn standIn = new StandIn();

    /**
     * One application context is shared by the helpers and every test.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs this after the StandIn rule has wrapped the test, so the rule is already active
     * when takeOff runs.
     */
    @Before
    public void takeOff() throws Exception {
        StandIn.takeOff();
    }

    @Test
    public void showsTheStoredSiteRowByRow() {
        SiteActivity activity = open(101);
        List<String> layouts = new ArrayList<>();
        for (int i = 0; i < adapter(activity).getItemCount(); i++) {
            // View types here are layout resource ids, so getResourceEntryName turns each one into
            // the layout name compared below.
            layouts.add(context.getResources().getResourceEntryName(adapter(activity).getItemViewType(i)));
        }
        // No trail status and no audio are stored for this site, so neither row is made.
        assertEquals(Arrays.asList("rv_item_site_header", "rv_item_toolbar", "area_item_06",
                "rv_item_site_description_item", "rv_item_site_properties_item", "rv_item_facts",
                "rv_item_regulations", "rv_item_pdf", "rv_item_link", "rv_item_site_place_data",
                "rv_item_site_organization", "rv_item_visits_wishes_comments", "rv_item_site_x_list",
                "rv_item_site_show_map", "area_item_08", "rv_item_site_vicinity_headline",
                "rv_item_site_vicinity_category_headline", "rv_item_site_vicinity_site",
                "area_item_08", "rv_item_headline", "rv_item_news_compact_item",
                "area_item_08", "rv_item_headline", "rv_item_event_compact_item",
                "area_item_08", "rv_item_headline", "rv_item_tour_compact_item",
                "rv_item_local_footer"), layouts);
        assertEquals("Storforsen Norrlands mäktigaste fors", text(row(activity, 0)));
        // Indices follow the layout list above: 0 is the header, 5 the facts row, 7 the PDF row
        // and 8 the link row.
        assertEquals("Facts Fallhöjd 82 m, vattenföring upp till 870 m³/s.", text(row(activity, 5)));
        assertEquals("PDF Map", text(row(activity, 7)));
        assertEquals("Mer om Storforsen", text(row(activity, 8)));
        // Row 9 is the place data; phone, web link and opening hours are joined into one string by
        // text.
        assertEquals("0929-100 00 https://www.example.com/storforsen Mon 08:00–20:00", text(row(activity, 9)));
        assertEquals("1 visit 1 wish 1 comment I have been here I want to go here", text(row(activity, 11)));
        assertEquals("On the lists: Norrbottens forsar 1 visitor I have been here", text(row(activity, 12)));
        // Row 16 is the vicinity category headline, 17 the first nearby site, 19 the news headline
        // and 27 the local footer.
        assertEquals("Area", text(row(activity, 16)));
        assertTrue(text(row(activity, 17)).startsWith("Bodträskfors"));
        assertEquals("News", text(row(activity, 19)));
        assertEquals("Spängerna vid Storforsen är lagade", text(row(activity, 20)));
        assertEquals("Naturreservat sedan 1972.", text(row(activity, 27)));

        // Two images, then the external video, which sorts last.
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        SiteImageAdapter images = (SiteImageAdapter) viewPager.getAdapter();
        // The count is 3: two images at 0 and 1, and the video at 2.
        assertEquals(3, images.getCount());
        assertTrue(images.getItem(0) instanceof SiteImageFragment);
        assertTrue(images.getItem(2) instanceof SiteYoutubeFragment);
        // The first fragment already has a view, so the pager's page was really created during
        // setup.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).getView() != null);
    }

    @Test
    public void aNearbySiteOpensItsOwnScreen() {
        SiteActivity activity = open(101);
        // Row 17 is the nearby site Bodträskfors, and clicking it should start a new site screen
        // for id 103.
        row(activity, 17).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing by chance.
        assertEquals(103, next.getIntExtra("EXTRA_SITE_ID", -1));
    }

    @Test
    public void aWishReachesTheServerAndTheCounts() throws Exception {
        // The signed-in user is stored before the screen opens, so row 11 already shows this
        // user's state, with Visited in place of the visit button text.
        Injection.provideAppRepository(context).saveBoxMe(StandIn.signIn("Fjallripa7").body());
        SiteActivity activity = open(101);
        assertEquals("1 visit 1 wish 1 comment Visited I want to go here", text(row(activity, 11)));

        row(activity, 11).findViewById(R.id.wishButton).performClick();
        // The wish count goes from 1 to 2 once the request completes; after that the button is
        // disabled and 101 is in the user's wished ids.
        StandIn.await(() -> text(row(activity, 11)).contains("2 wishes"));
        assertEquals("1 visit 2 wishes 1 comment Visited Wished", text(row(activity, 11)));
        assertFalse(row(activity, 11).findViewById(R.id.wishButton).isEnabled());
        assertTrue(Injection.provideAppRepository(context).getMe().getWishedForSiteIds().contains(101));
    }

    @Test
    public void theLastRowIsUpdatedToo() {
        // The adapter is used on its own, with no activity around it.
        SiteAdapter adapter = new SiteAdapter(null, null);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // With two items the visits row sits at position 1, the last position, which the update
        // must still reach.
        adapter.replaceData(new ArrayList<Item>(Arrays.asList(new AreaItem06(),
                new VisitsWishesCommentsItem(0, 0, 0, false, false))));
        adapter.updateVisitsWishesCommentsItem(new VisitsWishesCommentsItem(3, 0, 0, true, false));
        // The counts go from 0 to 3 visits, so the rebound row text starts with "3 visits".
        assertTrue(text(StandIn.row(recyclerView, 1)).startsWith("3 visits"));
    }

    @Test
    public void aRecycledPropertiesRowIsClippedOnlyForALongSite() throws Exception {
        // A site with parking alone, the shortest properties there are.
        StandIn.storeSites("{\"id\":105,\"slug\":\"rastplats\",\"name\":\"Rastplats\",\"type\":\"Place\","
                + "\"type_icon\":\"place\",\"organization_id\":12,\"organization_name\":\"Org\",\"tagline\":\"\","
                + "\"updated_at\":\"2024-05-01\",\"categories\":[],\"tags\":[],\"guide_ids\":[],\"neighbour_ids\":[],"
                + "\"wishes_users\":[],\"visits_users\":[],\"comments\":[],\"images\":[],\"latitude\":65.8,"
                + "\"longitude\":21.0,\"properties\":{\"parking\":\"Vid vägen\"}}");
        // Sites 101 and 105 are both read back from the local data source that storeSites filled.
        LocalTeldelioDataSource store = Injection.provideTeldelioRepository(context).getLocalTeldelioDataSource();
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_site_properties_item, null);
        // One holder is bound to two sites in turn, the way a recycled row would be.
        SitePropertiesItem.ViewHolder holder = new SitePropertiesItem.ViewHolder(view);
        View container = view.findViewById(R.id.linearLayout);

        new SitePropertiesItem(store.getExtendedSite(101)).bind(holder);
        // Site 101's properties clip the container to the dp_200 height.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.dp_200), container.getLayoutParams().height);
        new SitePropertiesItem(store.getExtendedSite(105)).bind(holder);
        // Binding site 105 must reset the height to WRAP_CONTENT and hide linearLayout2 rather
        // than keep the state left by 101.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
        assertEquals(View.GONE, view.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void theTrailStatusShowsTheTimeInTheLocalZone() {
        // The default zone is swapped for Stockholm and restored in finally, so other tests keep
        // their own zone.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Stockholm"));
        try {
            // The time is truncated to whole minutes so the printed value equals the one the item
            // prints; the 30-hour age is expected to select the trail_status_1_2_days text.
            DateTime prepared = DateTime.now().minusHours(30).withSecondOfMinute(0).withMillisOfSecond(0);
            View view = LayoutInflater.from(context).inflate(R.layout.rv_item_trail_status, null);
            // The time is passed in UTC with its offset, so the item must convert it back to the
            // Stockholm zone to match.
            new TrailStatusItem(prepared.withZone(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ssZ"))
                    .bind(new TrailStatusItem.ViewHolder(view));
            assertEquals(context.getString(R.string.trail_status_1_2_days, TextUtils.printShortDateTime(prepared)),
                    text(view.findViewById(R.id.currentTextView)));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void anExternalColorThatIsNoColorGivesTheTypesColor() {
        // The only check is that a non-null icon comes back when the colour argument is "grön".
        assertNotNull(Injection.provideIconRepository(context).getIcon(12, BaseSite.Type.Place, "forsar", "grön"));
    }

    private SiteActivity open(int siteId) {
        // The -1 second argument is passed through to makeIntent unchanged.
        return Robolectric.buildActivity(SiteActivity.class,
                SiteActivity.makeIntent(context, siteId, -1)).setup().get();
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(SiteActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static View row(SiteActivity activity, int position) {
        // Rows are fetched through StandIn.row rather than read straight from the RecyclerView.
        return StandIn.row(activity.findViewById(R.id.recycler_view), position);
    }

    // The row's texts, in layout order, joined by spaces.
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        // Views that are neither TextView nor ViewGroup skip the loop and give an empty string,
        // which the parent then drops.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        // Example: children "1 visit", "" and "Visited" give "1 visit Visited"; an empty list
        // joins to "".
        return String.join(" ", texts);
    }
}
