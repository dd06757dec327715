/*
 * Binds a saved list into a row with a title, a plural site count and a nested horizontal
 * RecyclerView of site cards. Each bind creates a new inner Adapter over the list's listings, and
 * that adapter looks up each listing's site in the local data source as its card is bound, then
 * fills in the name, type icon and thumbnail. Row and card taps both report through the one
 * ClickListener kept by the outer ViewHolder, so a single listener handles list taps and site
 * taps.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.image.ImageLoaderGen2;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.ui.GenericItemHorizontalListViewHolder;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * Row of a custom list or x-list: its name, number of sites and a horizontal strip of site cards.
 * A tap on the row reports the list, a tap on a card its site. Every listing's site must be stored.
 */
public class NkListCustomItem implements Item<NkListCustomItem.ViewHolder> {

    private final NkList list;

    public NkListCustomItem(NkList list) {
        this.list = list;
    }

    public NkList getList() {
        return list;
    }

    public interface ClickListener {
        void onNkListCustomItemClicked(String tag, int listId);

        void onNkListCustomItemAdapterCardItemClicked(int siteId);
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The count is passed twice: once to pick the plural form and once as the number shown.
        // For example, three listings pass 3 for both.
        int count = list.getListings().size();
        viewHolder.titleTextView.setText(list.getName());
        viewHolder.subtitleTextView.setText(viewHolder.itemView.getResources()
                .getQuantityString(R.plurals.number_of_sites, count, count));
        // A new lambda on each bind captures this item's list, so a recycled row reports the list
        // bound last.
        viewHolder.itemView.setOnClickListener(v ->
                viewHolder.clickListener.onNkListCustomItemClicked(list.getTag(), list.getId()));
        // A new adapter on each bind drops the previous row's cards. It gets the holder's
        // listener, the same one the row uses.
        viewHolder.recyclerView.setAdapter(new Adapter(list.getListings(), viewHolder.clickListener));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nk_list_custom;
    }

    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private final List<NkListing> listings;
        private final ClickListener clickListener;

        public Adapter(List<NkListing> listings, ClickListener clickListener) {
            this.listings = listings;
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every card uses the trip card layout, so the adapter has a single view type.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_item_trip_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            Context context = viewHolder.itemView.getContext();
            // Read from the local data source each time a card is bound. The lines below use the
            // result directly, so the listing's site must be stored.
            BaseSite site = Injection.provideTeldelioRepository(context).getLocalTeldelioDataSource()
                    .getBaseSite(listings.get(position).getSiteId());
            viewHolder.titleTextView.setText(site.getName());
            // The icon repository picks the icon from the site's organization, type, type icon and
            // icon color.
            viewHolder.iconImageView.setImageDrawable(Injection.provideIconRepository(context).getIcon(
                    site.getOrganizationId(), site.getType(), site.getTypeIcon(), site.getTypeIconColor()));
            ImageLoaderGen2.with(context).load(site.getMainImage()).thumbnail().into(viewHolder.imageView);
            // Reports the id of the site read for this position when the card was bound.
            viewHolder.itemView.setOnClickListener(
                    v -> clickListener.onNkListCustomItemAdapterCardItemClicked(site.getId()));
        }

        @Override
        public int getItemCount() {
            return listings.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final TextView titleTextView;
            private final ImageView iconImageView;

            public ViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
                titleTextView = view.findViewById(R.id.titleTextView);
                iconImageView = view.findViewById(R.id.iconImageView);
            }
        }
    }

    public static class ViewHolder extends GenericItemHorizontalListViewHolder {

        /**
         * bind reads this and passes it to each inner Adapter, so card taps and row taps reach the
         * same listener.
         */
        private final ClickListener clickListener;

        public ViewHolder(View view, ClickListener clickListener) {
            // The title, subtitle and nested list views that bind uses come from
            // GenericItemHorizontalListViewHolder.
            super(view);
            this.clickListener = clickListener;
        }
    }
}
