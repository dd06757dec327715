/*
 * Holds the event screen's rows. The presenter's item list comes in through setData or changeData,
 * and the layout id of each row decides which holder it gets. The map, PDF and site holders
 * receive the interactions set earlier, so setInteractions must run before the list creates
 * holders, or those holders get null.
 */
package se.teldelio.android.ui.activity.event;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.ItemAdapter;
import se.teldelio.android.ui.recyclerview.item.ContentShowMapItem;
import se.teldelio.android.ui.recyclerview.item.EventItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;

/**
 * Rows of the event screen: the event, its map, PDF and site rows.
 */
public class EventAdapter extends ItemAdapter {

    private EventContract.Interactions interactions;

    public void setInteractions(EventContract.Interactions interactions) {
        this.interactions = interactions;
    }

    public void setData(List<Item> items) {
        updateData(items);
    }

    /**
     * The new list may differ from the old one only at position, because only that row is redrawn.
     */
    public void changeData(List<Item> items, int position) {
        this.items = items;
        notifyItemChanged(position);
    }

    @Override
    protected RecyclerView.ViewHolder makeViewHolder(View view, int layout) {
        switch (layout) {
            case R.layout.rv_item_content_show_map:
                return new ContentShowMapItem.ViewHolder(view, interactions);
            case R.layout.rv_item_pdf:
                return new PdfItem.ViewHolder(view, interactions);
            case R.layout.rv_item_site_vicinity_site:
                return new SiteVicinitySiteItem.ViewHolder(view, interactions);
            // Any other layout, such as the event row's own, gets an EventItem holder, which takes
            // no interactions.
            default:
                return new EventItem.ViewHolder(view);
        }
    }
}
