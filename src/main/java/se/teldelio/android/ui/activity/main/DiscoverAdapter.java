package se.teldelio.android.ui.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.GuideEventsItem;
import se.teldelio.android.ui.recyclerview.item.NearbyTripsAndListsItem;

/**
 * Rows of the discover screen: GuideEventsItem and NearbyTripsAndListsItem, their clicks going to
 * the main screen.
 */
class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Item> items;
    private final MainActivity listener;

    DiscoverAdapter(List<Item> items, MainActivity listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.rv_item_guide_events) {
            return new GuideEventsItem.ViewHolder(view, listener, listener);
        }
        return new NearbyTripsAndListsItem.ViewHolder(view, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
