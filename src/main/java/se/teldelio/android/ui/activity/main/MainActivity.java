/*
 * Hosts the bottom-bar screens in one activity. The discover list and the me panel are plain views
 * toggled by visibility, while the other screens are fragments that showScreen swaps in a single
 * transaction. The discover rows are built once in onCreate from local data: the next upcoming
 * events plus stored x-lists and trips. A receiver for the sign-in and sign-out actions calls
 * showScreen for the me button, so that tab shows the login form or the user's panel to match the
 * current state.
 */
package se.teldelio.android.ui.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.activity.event.EventActivity;
import se.teldelio.android.ui.activity.eventlist.EventListActivity;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.activity.listsdetail.NkListsDetailActivity;
import se.teldelio.android.ui.activity.xlistdetail.XListDetailActivity;
import se.teldelio.android.ui.fragment.content.EventsFragment;
import se.teldelio.android.ui.fragment.login.LoginFragment;
import se.teldelio.android.ui.fragment.map.ClusterMapFragment;
import se.teldelio.android.ui.fragment.map.ClusterMapPresenter;
import se.teldelio.android.ui.fragment.me.WishedListFragment;
import se.teldelio.android.ui.fragment.me.lists.ListsFragment;
import se.teldelio.android.ui.fragment.search.SearchFragment;
import se.teldelio.android.ui.fragment.settings.SettingsFragment;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.GuideEventsItem;
import se.teldelio.android.ui.recyclerview.item.NearbyTripsAndListsItem;

/**
 * The app's top-level screens, switched by the row of buttons at the bottom: discover, map,
 * search, events and me. The me screen follows the sign-in and sign-out broadcasts.
 */
public class MainActivity extends BaseActivity implements GuideEventsItem.ClickListener,
        GuideEventsItem.AdapterItem.ClickListener, NearbyTripsAndListsItem.Adapter.ClickListener {

    public static final String ACTION_SIGNED_IN = "se.teldelio.android.action.SIGNED_IN";
    public static final String ACTION_SIGNED_OUT = "se.teldelio.android.action.SIGNED_OUT";

    /**
     * Caps the discover events row. If more events are upcoming, the row also offers "show more".
     */
    private static final int MAX_EVENTS = 10;
    /**
     * Every button here gets the same click handler, and its id tells showScreen which screen to
     * show.
     */
    private static final int[] BUTTONS = {R.id.discover_button, R.id.map_button,
            R.id.search_button, R.id.events_button, R.id.me_button};

    private RecyclerView discoverView;
    private View meView;

    /**
     * Both actions lead to the same call. showScreen reads the current user each time, so the me
     * screen shows login or the user's fragments to match.
     */
    private final BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScreen(R.id.me_button);
        }
    };

    public static Intent makeIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        discoverView = findViewById(R.id.recycler_view);
        discoverView.setLayoutManager(new LinearLayoutManager(this));
        discoverView.setAdapter(new DiscoverAdapter(makeDiscoverItems(), this));
        meView = findViewById(R.id.me_view);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(v -> showScreen(v.getId()));
        }

        IntentFilter filter = new IntentFilter(ACTION_SIGNED_IN);
        filter.addAction(ACTION_SIGNED_OUT);
        // The receiver stays registered until onDestroy, so a sign-in that happens while another
        // screen is on top is already reflected on return.
        registerAppReceiver(signInReceiver, filter);

        // Discover is the starting screen; it needs no fragments, only the list view made visible.
        showScreen(R.id.discover_button);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(signInReceiver);
        super.onDestroy();
    }

    /**
     * Removes the fragments of the screen shown before and adds those of the chosen one.
     */
    private void showScreen(int buttonId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment is removed, wherever it sits, so a switch never leaves the previous
        // screen's fragments behind in either container.
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        // A null user means signed out, which the me branches below check.
        BoxMe.Me me = Injection.provideAppRepository(this).getMe();
        TeldelioRepository repository = Injection.provideTeldelioRepository(this);
        ClusterMapFragment mapFragment = null;
        if (buttonId == R.id.map_button) {
            mapFragment = ClusterMapFragment.newInstance();
            transaction.add(R.id.container, mapFragment);
        } else if (buttonId == R.id.search_button) {
            transaction.add(R.id.container, SearchFragment.newInstance());
        } else if (buttonId == R.id.events_button) {
            transaction.add(R.id.container, EventsFragment.newInstance());
        } else if (buttonId == R.id.me_button && me == null) {
            transaction.add(R.id.container, LoginFragment.newInstance());
        } else if (buttonId == R.id.me_button) {
            // The me panel stacks three fragments in its own container. A user with no wished-for
            // ids gets an empty list, not null.
            transaction.add(R.id.me_container, ListsFragment.newInstance(me.getId()))
                    .add(R.id.me_container, WishedListFragment.newInstance(repository,
                            me.getWishedForSiteIds() != null ? me.getWishedForSiteIds()
                                    : new ArrayList<>()))
                    .add(R.id.me_container, SettingsFragment.newInstance());
        }
        // commitNow runs the transaction before returning, so the map fragment is attached when
        // its presenter is made below.
        transaction.commitNow();
        // As in MapActivity, the presenter comes once the fragment is added, as it starts at once.
        if (mapFragment != null) {
            new ClusterMapPresenter(new FilterDataBundle.Builder().build(), repository, mapFragment);
        }

        discoverView.setVisibility(buttonId == R.id.discover_button ? View.VISIBLE : View.GONE);
        // The me panel is shown only when signed in; when signed out, the login form sits in the
        // main container instead.
        meView.setVisibility(buttonId == R.id.me_button && me != null ? View.VISIBLE : View.GONE);
        for (int id : BUTTONS) {
            findViewById(id).setSelected(id == buttonId);
        }
    }

    /**
     * A row of the upcoming events in the local data, soonest first, and a row of the stored
     * x-lists and trips.
     */
    private List<Item> makeDiscoverItems() {
        LocalTeldelioDataSource dataSource =
                Injection.provideTeldelioRepository(this).getLocalTeldelioDataSource();
        List<Event> events = new ArrayList<>();
        // getEvents(null) applies no site filter, and try-with-resources closes the cursor even if
        // building an Event throws.
        try (Cursor cursor = dataSource.getEvents(null)) {
            while (cursor.moveToNext()) {
                Event event = new Event(cursor);
                // Only events whose next time is still ahead are kept.
                if (event.getNextTimestamp() > System.currentTimeMillis()) {
                    events.add(event);
                }
            }
        }
        events.sort((e1, e2) -> Long.compare(e1.getNextTimestamp(), e2.getNextTimestamp()));
        List<Item> eventItems = new ArrayList<>();
        // For example, with 14 upcoming events, the first 10 by time become rows and the flag
        // below is true. With exactly 10, all become rows and the flag is false.
        for (Event event : events.subList(0, Math.min(MAX_EVENTS, events.size()))) {
            eventItems.add(new GuideEventsItem.AdapterItem(event));
        }
        List<Item> items = new ArrayList<>();
        items.add(new GuideEventsItem(getString(R.string.main_upcoming_events), eventItems,
                events.size() > MAX_EVENTS));
        items.add(new NearbyTripsAndListsItem(dataSource.getXLists(), dataSource.getTrips()));
        return items;
    }

    @Override
    public void onShowMoreEventsClicked() {
        // An empty filter has null site ids, so the list opens with every stored event, not just
        // the ones shown here.
        startActivity(EventListActivity.makeIntent(this, new FilterDataBundle.Builder().build(),
                getString(R.string.main_upcoming_events)));
    }

    @Override
    public void onEventItemClicked(int eventId) {
        startActivity(EventActivity.makeIntent(this, eventId));
    }

    @Override
    public void onNearbyTripItemClicked(int tripId) {
        // The kind string tells XListDetailActivity what the id refers to; a list is opened with
        // "list" below.
        startActivity(XListDetailActivity.makeIntent(this, "trip", tripId));
    }

    /**
     * The discover row holds only x-lists; a plain list would open with no owner.
     */
    @Override
    public void onNearbyListItemClicked(int listId) {
        startActivity(NkListsDetailActivity.makeIntent(this, listId, 0));
    }

    @Override
    public void onNearbyXListItemClicked(int listId) {
        startActivity(XListDetailActivity.makeIntent(this, "list", listId));
    }
}
