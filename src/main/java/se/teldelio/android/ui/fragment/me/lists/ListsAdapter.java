/*
 * Builds the view holders for the lists screen's rows and hands each holder the same Interactions
 * object, so both row kinds report taps to one screen; view types, inflation and binding come from
 * ItemAdapter.
 */
package se.teldelio.android.ui.fragment.me.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.ItemAdapter;
import se.teldelio.android.ui.recyclerview.item.NkListCustomItem;
import se.teldelio.android.ui.recyclerview.item.NkListDefaultItem;

/**
 * Rows of the lists screen: NkListDefaultItem and NkListCustomItem.
 */
public class ListsAdapter extends ItemAdapter {

    private final ListsContract.Interactions interactions;

    public ListsAdapter(ListsContract.Interactions interactions) {
        this.interactions = interactions;
    }

    @Override
    protected RecyclerView.ViewHolder makeViewHolder(View view, int layout) {
        // Only the default list row layout is tested here. Every other layout gets the custom list
        // holder.
        if (layout == R.layout.rv_item_nk_list_default) {
            return new NkListDefaultItem.ViewHolder(view, interactions);
        }
        return new NkListCustomItem.ViewHolder(view, interactions);
    }
}
