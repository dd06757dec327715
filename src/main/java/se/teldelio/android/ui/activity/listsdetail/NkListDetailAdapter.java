/*
 * Builds the row holders for the list detail screen. The layout id picks the holder class, and
 * each clickable row gets the same interactions object, so every tap on this screen ends up in one
 * handler.
 */
package se.teldelio.android.ui.activity.listsdetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.ItemAdapter;
import se.teldelio.android.ui.recyclerview.item.MapItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailDescriptionItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailUserItem;
import se.teldelio.android.ui.recyclerview.item.NkListingItem;
import se.teldelio.android.ui.recyclerview.item.NkListingWithDescriptionItem;

/**
 * Rows of the list detail screen; every holder reports to the same interactions.
 */
public class NkListDetailAdapter extends ItemAdapter {

    private final NkListsDetailContract.Interactions interactions;

    public NkListDetailAdapter(NkListsDetailContract.Interactions interactions) {
        this.interactions = interactions;
    }

    @Override
    protected RecyclerView.ViewHolder makeViewHolder(View view, int layout) {
        // Layouts are matched by resource id. Any id not listed below falls through to the
        // description holder.
        switch (layout) {
            case R.layout.rv_item_nk_list_detail_user:
                return new NkListDetailUserItem.ViewHolder(view, interactions);
            case R.layout.rv_item_map:
                return new MapItem.ViewHolder(view, interactions);
            case R.layout.rv_item_nk_listing:
                return new NkListingItem.ViewHolder(view, interactions);
            case R.layout.rv_item_nk_listing_with_description:
                return new NkListingWithDescriptionItem.ViewHolder(view, interactions);
            // The description row is the only holder built without the interactions, so it reports
            // no taps. The same holder is also used for any layout the cases above do not name.
            default:
                return new NkListDetailDescriptionItem.ViewHolder(view);
        }
    }
}
