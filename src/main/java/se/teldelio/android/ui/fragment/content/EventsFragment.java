/*
 * Builds a bare RecyclerView in code, fed by an events cursor and the guide names from the local
 * data source, and opens the event screen for the id the adapter reports. The fragment is itself
 * the adapter's click callback. The cursor is queried in onCreateView and closed in onDestroyView,
 * so each view creation pairs with exactly one close.
 */
package se.teldelio.android.ui.fragment.content;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.Injection;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.ui.activity.event.EventActivity;

/**
 * The events screen: every stored event, the next one first. A tap opens the event.
 */
public class EventsFragment extends Fragment implements ContentContract.Interactions {

    /**
     * Set only between onCreateView and onDestroyView; each re-creation of the view replaces it
     * with a fresh query.
     */
    private Cursor cursor;

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LocalTeldelioDataSource local = Injection.provideTeldelioRepository(requireContext())
                .getLocalTeldelioDataSource();
        // The adapter reads the cursor while bound, so it stays open as long as the view.
        cursor = local.getEvents(null);
        // No layout is inflated, and inflater and container go unused: the RecyclerView is the
        // whole view.
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(new EventsRecyclerViewAdapter(cursor, local.getGuideNames(), this));
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the query in onCreateView; the adapter still holds this cursor, so it must
        // not read it after this.
        cursor.close();
    }

    @Override
    public void onEventClicked(int eventId) {
        startActivity(EventActivity.makeIntent(requireContext(), eventId));
    }
}
