package se.teldelio.android.ui.activity.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.ContentShowMapItem;
import se.teldelio.android.ui.recyclerview.item.EventItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;

/**
 * Rows of the event screen. Each item's layout id is its view type, and the holder built for it is
 * the one its bind expects.
 */
public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> items = new ArrayList<>();
    private EventContract.Interactions interactions;

    public void setInteractions(EventContract.Interactions interactions) {
        this.interactions = interactions;
    }

    public void setData(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void changeData(List<Item> items, int position) {
        this.items = items;
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.rv_item_content_show_map:
                return new ContentShowMapItem.ViewHolder(view, interactions);
            case R.layout.rv_item_pdf:
                return new PdfItem.ViewHolder(view, interactions);
            case R.layout.rv_item_site_vicinity_site:
                return new SiteVicinitySiteItem.ViewHolder(view, interactions);
            default:
                return new EventItem.ViewHolder(view);
        }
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
