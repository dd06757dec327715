package se.teldelio.android.ui.activity.listsdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.MapItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailDescriptionItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailUserItem;
import se.teldelio.android.ui.recyclerview.item.NkListingItem;
import se.teldelio.android.ui.recyclerview.item.NkListingWithDescriptionItem;

/**
 * Rows of the list detail screen. Each item's layout id is its view type, and every holder reports
 * to the same interactions.
 */
public class NkListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final NkListsDetailContract.Interactions interactions;
    private List<Item> items = new ArrayList<>();

    public NkListDetailAdapter(NkListsDetailContract.Interactions interactions) {
        this.interactions = interactions;
    }

    public void updateData(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.rv_item_nk_list_detail_user:
                return new NkListDetailUserItem.ViewHolder(view, interactions);
            case R.layout.rv_item_map:
                return new MapItem.ViewHolder(view, interactions);
            case R.layout.rv_item_nk_listing:
                return new NkListingItem.ViewHolder(view, interactions);
            case R.layout.rv_item_nk_listing_with_description:
                return new NkListingWithDescriptionItem.ViewHolder(view, interactions);
            default:
                return new NkListDetailDescriptionItem.ViewHolder(view);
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
