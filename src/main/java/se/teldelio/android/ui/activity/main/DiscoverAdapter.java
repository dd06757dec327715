/*
 * Makes holders for the two kinds of discover row. Clicks from both go to the MainActivity that
 * built the adapter.
 */
package se.teldelio.android.ui.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.ItemAdapter;
import se.teldelio.android.ui.recyclerview.item.GuideEventsItem;
import se.teldelio.android.ui.recyclerview.item.NearbyTripsAndListsItem;

/**
 * Rows of the discover screen: GuideEventsItem and NearbyTripsAndListsItem, their clicks going to
 * the main screen.
 */
class DiscoverAdapter extends ItemAdapter {

    private final MainActivity listener;

    DiscoverAdapter(List<Item> items, MainActivity listener) {
        // The rows are set straight into ItemAdapter's inherited list, so nothing else is needed
        // before the first bind.
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder makeViewHolder(View view, int layout) {
        // The activity is passed twice: once as the row's own listener (show more) and once as the
        // listener for each event inside it. Any other layout is treated as the trips and lists
        // row.
        if (layout == R.layout.rv_item_guide_events) {
            return new GuideEventsItem.ViewHolder(view, listener, listener);
        }
        return new NearbyTripsAndListsItem.ViewHolder(view, listener);
    }
}
