package se.teldelio.android.ui.fragment.me.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.NkListCustomItem;
import se.teldelio.android.ui.recyclerview.item.NkListDefaultItem;

/**
 * Rows of the lists screen: NkListDefaultItem and NkListCustomItem, by their layout ids.
 */
public class ListsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ListsContract.Interactions interactions;
    private List<Item> items = new ArrayList<>();

    public ListsAdapter(ListsContract.Interactions interactions) {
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
        if (viewType == R.layout.rv_item_nk_list_default) {
            return new NkListDefaultItem.ViewHolder(view, interactions);
        }
        return new NkListCustomItem.ViewHolder(view, interactions);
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
