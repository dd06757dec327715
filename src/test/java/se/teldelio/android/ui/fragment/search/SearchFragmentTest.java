/*
 * Robolectric tests of the search screen on a 360 by 640 dp display. Three sites are stored before
 * each test. search opens MainActivity's search, types a query and idles the main looper. The
 * tests read each row's name, distance and length text, and the intent a row's click starts.
 */
package se.teldelio.android.ui.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.activity.site.SiteActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void storeSites() throws Exception {
        // Bodträskfors has no properties.
        StandIn.storeSites(site(101, "Storforsen", 65.8353, 20.9914, ",\"properties\":{\"length\":\"2 km\"}"),
                site(102, "Kvarnåsleden", 65.6012, 22.1003, ""),
                site(103, "Bodträskfors", 65.9537, 21.6209, ""));
    }

    /**
     * Every site gets type Place. more is pasted after the longitude and before the closing brace,
     * so it must be empty or start with a comma.
     */
    private static String site(int id, String name, double latitude, double longitude, String more) {
        return "{\"id\":" + id + ",\"slug\":\"s" + id + "\",\"name\":\"" + name + "\",\"type\":\"Place\",\"type_icon\":\"place\","
                + "\"organization_id\":12,\"organization_name\":\"Org\",\"tagline\":\"Forsar\",\"updated_at\":\"2024-05-01\","
                + "\"categories\":[],\"tags\":[],\"guide_ids\":[],\"neighbour_ids\":[],\"wishes_users\":[],\"visits_users\":[],"
                + "\"comments\":[],\"images\":[],\"latitude\":" + latitude + ",\"longitude\":" + longitude + more + "}";
    }

    private RecyclerView search(String text) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.search_button).performClick();
        EditText searchEditText = activity.findViewById(R.id.search_edit_text);
        searchEditText.setText(text);
        // Idling runs the work the text change queued on the main looper before the list is read.
        ShadowLooper.idleMainLooper();
        return ((View) searchEditText.getParent()).findViewById(R.id.recycler_view);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
     * on-screen positions can be read here.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void aSearchShowsTheMatchingSitesByNameWithTheirDistances() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(65.60);
        location.setLongitude(21.30);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With fine location granted, distances are measured from this last known GPS fix at
        // 65.60, 21.30.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        RecyclerView list = search("fors");

        // "fors" matches Bodträskfors and Storforsen but not Kvarnåsleden. Bodträskfors comes
        // first although it is farther (42.0 km against 29.7 km), so rows are not ordered by
        // distance.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bodträskfors", text(list, 0, R.id.nameTextView));
        assertEquals("42.0 km", text(list, 0, R.id.distanceTextView));
        // A site without properties shows an empty length; Storforsen's "2 km" is expected as
        // "Length 2 km".
        assertEquals("", text(list, 0, R.id.lengthTextView));
        assertEquals("Storforsen", text(list, 1, R.id.nameTextView));
        assertEquals("29.7 km", text(list, 1, R.id.distanceTextView));
        assertEquals("Length 2 km", text(list, 1, R.id.lengthTextView));
    }

    @Test
    public void withoutALocationTheDistanceIsADashAndARowOpensItsSite() {
        RecyclerView list = search("fors");

        // No permission or location is set here, so the distance is "-". Row 1 is Storforsen, site
        // 101, in the same order as in the first test.
        assertEquals("-", text(list, 1, R.id.distanceTextView));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("EXTRA_SITE_ID", 0));
    }

    @Test
    public void aSearchMatchingNoSiteShowsNoRows() {
        // Abisko matches none of the three stored names.
        assertEquals(0, search("Abisko").getAdapter().getItemCount());
    }
}
