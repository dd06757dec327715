/*
 * Robolectric tests of the lists screen on the StandIn server data. show hosts a ListsFragment for
 * a user id and keeps its activity, and titles reads each row's title. The tests check the row
 * order, the refresh from the server after the cached titles show, and which detail activity a
 * row's click starts. StandIn.await waits for asynchronous results before later assertions.
 */
package se.teldelio.android.ui.fragment.me.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static se.teldelio.android.data.StandIn.row;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.ui.activity.listsdetail.NkListsDetailActivity;
import se.teldelio.android.ui.activity.listsdetaildefault.NkListsDetailDefaultActivity;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.activity.xlistdetail.XListDetailActivity;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ListsFragmentTest {

    @Rule public StandIn standIn = new StandIn();

    /**
     * Set by show; the tests take the intents this activity started from it.
     */
    private FragmentActivity activity;

    @Test
    public void ownListsComeFromTheCacheThenFromTheServerInOrder() throws Exception {
        StandIn.takeOffWithoutSite(103);
        AppRepository appRepository = StandIn.signInAsAnna();
        // Renaming the first server list makes the refresh visible: the cached title stays until
        // the server copy arrives.
        ContentServer.table("lists").get(0).put("name", "Forsar i maj");

        // List 203 holds only the missing site, so it is left out; 301 is older than 201.
        RecyclerView recyclerView = show(ListsFragment.newInstance(1));
        // Read before any await, so this is what the cache shows: two default lists, then the
        // user's lists.
        assertEquals("[Vill besöka, Besökta platser, Norrbottens forsar, Forsar jag gillar]",
                titles(recyclerView).toString());
        StandIn.await(() -> titles(recyclerView).contains("Forsar i maj"));
        assertEquals("[Vill besöka, Besökta platser, Norrbottens forsar, Forsar i maj]",
                titles(recyclerView).toString());
        // The repository returns the new name too, so the server copy reached it and not only the
        // view.
        assertEquals("Forsar i maj", appRepository.getUserLists().get(2).getName());

        // Row 2 is one of the user's own lists and is expected to open XListDetailActivity.
        row(recyclerView, 2).performClick();
        assertEquals(XListDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The wished-for sites: only site 102.
        row(recyclerView, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default list's screen is built from the started intent; its first fragment's view is
        // the site list, which is filled asynchronously.
        FragmentActivity defaultList = Robolectric.buildActivity(NkListsDetailDefaultActivity.class, intent)
                .setup().get();
        RecyclerView sites = (RecyclerView) defaultList.getSupportFragmentManager().getFragments().get(0).getView();
        StandIn.await(() -> sites.getAdapter() != null);
        assertEquals(1, sites.getAdapter().getItemCount());
    }

    @Test
    public void anotherUsersListsComeFromTheServer() throws Exception {
        StandIn.takeOffWithoutSite(103);
        RecyclerView recyclerView = show(ListsFragment.newInstance(2));
        StandIn.await(() -> recyclerView.getAdapter().getItemCount() > 0);
        assertEquals("[Helg i Luleå]", titles(recyclerView).toString());
    }

    @Test
    public void theMeScreenLaysOutEveryListOfAUserWithMoreThanFitOneScreen() throws Exception {
        StandIn.takeOff();
        // A copy of the first list with a new id, a new name and a later created_at, so it sorts
        // last.
        Map<String, Object> added = new HashMap<>(ContentServer.table("lists").get(0));
        added.put("id", 204);
        added.put("name", "Fjäll i juli");
        added.put("created_at", "2024-09-01T10:00:00.000+02:00");
        ContentServer.table("lists").add(added);
        StandIn.signInAsAnna();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_button).performClick();

        // Two default lists, then 301, 201, 203 and 204 by creation.
        RecyclerView lists = (RecyclerView) main.getSupportFragmentManager().getFragments().get(0).getView();
        // Position 5 is the sixth row: two default lists plus four user lists.
        // findViewHolderForAdapterPosition gives null until that row is laid out, so the await
        // also waits for the layout.
        StandIn.await(() -> lists.findViewHolderForAdapterPosition(5) != null);
        View last = lists.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Fjäll i juli", ((TextView) last.findViewById(R.id.title_text_view)).getText().toString());
        last.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NkListsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // This row is expected to open NkListsDetailActivity with its id, 204, in EXTRA_LIST_ID.
        assertEquals(204, intent.getIntExtra("EXTRA_LIST_ID", 0));
    }

    private RecyclerView show(Fragment fragment) {
        activity = StandIn.host(fragment);
        return (RecyclerView) fragment.getView();
    }

    /**
     * Reads title_text_view from the row StandIn.row gives for each adapter position; an empty
     * adapter gives an empty list.
     */
    private static List<String> titles(RecyclerView recyclerView) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(recyclerView, i).findViewById(R.id.title_text_view)).getText().toString());
        }
        return titles;
    }
}
