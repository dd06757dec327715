/*
 * Shows nearby lists and trips as one horizontal row of cards, under a title chosen from what the
 * data holds. The outer bind() picks the title and installs a new Adapter, which puts the lists
 * first and the trips after them in a single position range. While binding, each card records its
 * kind ("trip", "list" or "xlist") and its id as view tags. The card's onClick reads those tags
 * back to call the matching Adapter.ClickListener method.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkTrip;
import se.teldelio.android.ui.GenericItemHorizontalListViewHolder;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.ImgixUtils;

public class NearbyTripsAndListsItem implements Item<NearbyTripsAndListsItem.ViewHolder> {

    private List<NkList> lists;
    private List<NkTrip> trips;

    public NearbyTripsAndListsItem(List<NkList> lists, List<NkTrip> trips) {
        this.lists = lists;
        this.trips = trips;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // An isXList() list plus at least one trip gives the combined title, and an isXList() list
        // with no trips gives the xlist title. Every other case, including ordinary lists with no
        // isXList() entry, gives the trips title; for example, one ordinary list and no trips
        // still shows the trips title.
        if (containsXList(lists) && !trips.isEmpty()) {
            viewHolder.titleTextView.setText(R.string.nearby_x_list_and_trips_item_title);
        } else if (containsXList(lists) && trips.isEmpty()) {
            viewHolder.titleTextView.setText(R.string.nearby_x_list_item_title);
        } else {
            viewHolder.titleTextView.setText(R.string.nearby_trips_item_title);
        }
        // A fresh Adapter on each bind replaces whatever cards a recycled holder showed.
        viewHolder.recyclerView.setAdapter(
                new Adapter(lists, trips, viewHolder.adapterClickListener));
    }

    /**
     * Returns true at the first entry whose isXList() is true; an empty list yields false.
     */
    private boolean containsXList(List<NkList> lists) {
        for (NkList list : lists) {
            if (list.isXList()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nearby_trips_and_lists;
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private List<NkList> lists;
        private List<NkTrip> trips;
        private ClickListener clickListener;

        public Adapter(List<NkList> lists, List<NkTrip> trips, ClickListener clickListener) {
            this.lists = lists;
            this.trips = trips;
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.generic_item_trip_card, parent, false);
            return new ViewHolder(view, clickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Lists take positions 0 to lists.size() - 1 and trips follow them. With 2 lists and 3
            // trips, position 1 binds list 1 and position 3 binds trip 3 - 2 = 1. The empty-lists
            // branch gives the same index as the last branch, since subtracting 0 changes nothing.
            if (lists.isEmpty()) {
                bindTrip(viewHolder, position);
            } else if (lists.size() > position) {
                bindList(viewHolder, position);
            } else {
                bindTrip(viewHolder, position - lists.size());
            }
        }

        private void bindTrip(ViewHolder viewHolder, int i) {
            Context context = viewHolder.itemView.getContext();
            NkTrip trip = trips.get(i);
            // The kind tag and the id tag together drive onClick. Trip cards set nk_trip_id, while
            // list cards set nk_list_id.
            viewHolder.itemView.setTag(R.id.tag, "trip");
            viewHolder.itemView.setTag(R.id.nk_trip_id, trip.getId());
            // INVISIBLE keeps the icon's space in the layout; only items whose isXList() is true
            // show the icon.
            viewHolder.iconImageView.setVisibility(trip.isXList() ? View.VISIBLE : View.INVISIBLE);
            Glide.with(context)
                    .load(ImgixUtils.generateDecoratedImgixUrl(trip.getCoverImgixUrl()))
                    .into(viewHolder.imageView);
            viewHolder.titleTextView.setText(trip.getName());
        }

        private void bindList(ViewHolder viewHolder, int i) {
            Context context = viewHolder.itemView.getContext();
            final NkList list = lists.get(i);
            // These lists get their own tag, so a tap on them reaches onNearbyXListItemClicked
            // rather than onNearbyListItemClicked.
            if (list.isXList()) {
                viewHolder.itemView.setTag(R.id.tag, "xlist");
            } else {
                viewHolder.itemView.setTag(R.id.tag, "list");
            }
            viewHolder.itemView.setTag(R.id.nk_list_id, list.getId());
            viewHolder.iconImageView.setVisibility(list.isXList() ? View.VISIBLE : View.INVISIBLE);
            Glide.with(context)
                    .load(ImgixUtils.generateDecoratedImgixUrl(list.getCoverImgixUrl()))
                    .into(viewHolder.imageView);
            viewHolder.titleTextView.setText(list.getName());
        }

        @Override
        public int getItemCount() {
            // The total matches the lists-then-trips position split used in onBindViewHolder.
            return lists.size() + trips.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ImageView imageView;
            private final TextView titleTextView;
            private final ImageView iconImageView;
            private final ClickListener clickListener;

            public ViewHolder(@NonNull View itemView, ClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                imageView = itemView.findViewById(R.id.imageView);
                titleTextView = itemView.findViewById(R.id.titleTextView);
                iconImageView = itemView.findViewById(R.id.iconImageView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing. Otherwise the kind tag picks the
                // callback, and the matching id tag is unboxed to int for it.
                if (clickListener != null) {
                    String tag = (String) view.getTag(R.id.tag);
                    if (tag.equals("trip")) {
                        clickListener.onNearbyTripItemClicked((Integer) view.getTag(R.id.nk_trip_id));
                    } else if (tag.equals("list")) {
                        clickListener.onNearbyListItemClicked((Integer) view.getTag(R.id.nk_list_id));
                    } else if (tag.equals("xlist")) {
                        clickListener.onNearbyXListItemClicked((Integer) view.getTag(R.id.nk_list_id));
                    }
                }
            }
        }

        public interface ClickListener {
            void onNearbyTripItemClicked(int tripId);

            void onNearbyListItemClicked(int listId);

            void onNearbyXListItemClicked(int listId);
        }
    }

    /**
     * The adapter listener is handed to each Adapter created in bind(), and the inherited subtitle
     * is hidden because this row shows none.
     */
    public static class ViewHolder extends GenericItemHorizontalListViewHolder {

        private final Adapter.ClickListener adapterClickListener;

        public ViewHolder(View view, Adapter.ClickListener adapterClickListener) {
            super(view);
            this.adapterClickListener = adapterClickListener;
            titleTextView.setGravity(Gravity.LEFT);
            subtitleTextView.setVisibility(View.INVISIBLE);
        }
    }
}
