/*
 * Checks, on the StandIn rule's server data, that a wished list built from site ids shows one row
 * per known site and names a category that is both an activity and a facility only once.
 */
package se.teldelio.android.ui.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class WishedListFragmentTest {

    @Rule public StandIn standIn = new StandIn();

    @Test
    public void aWishedSiteShowsEachOfItsCategoriesOnce() throws Exception {
        // Vandring is a facility too, so the site's activity is found under both kinds.
        Map<String, Object> facility = new HashMap<>();
        facility.put("key", "vandring");
        facility.put("label", "Vandring");
        facility.put("type", "fac");
        facility.put("organization_id", -1);
        // The vandring facility goes into the server's categories table before StandIn.takeOff
        // runs.
        ContentServer.table("categories").add(facility);
        StandIn.takeOff();

        WishedListFragment fragment = WishedListFragment.newInstance(
                Injection.provideTeldelioRepository(RuntimeEnvironment.getApplication()), new ArrayList<>(List.of(102, 999)));
        StandIn.host(fragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) fragment.getView();

        assertEquals(1, list.getAdapter().getItemCount());
        View row = StandIn.row(list, 0);
        assertEquals("Kvarnåsleden", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
        // Vandring is expected once, although the site has it under both kinds.
        assertEquals("Vandring, Grillplats", ((TextView) row.findViewById(R.id.categoriesTextView)).getText().toString());
    }
}
