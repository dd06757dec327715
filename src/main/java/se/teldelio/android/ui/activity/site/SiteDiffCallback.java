package se.teldelio.android.ui.activity.site;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import se.teldelio.android.ui.recyclerview.Item;

/**
 * Rows are the same kind when their layouts match, and the same content only when they are the
 * same item object, since items are rebuilt from data and keep no identity of their own.
 */
public class SiteDiffCallback extends DiffUtil.Callback {

    private final List<Item> newItems;
    private final List<Item> oldItems;

    public SiteDiffCallback(List<Item> newItems, List<Item> oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getLayout() == newItems.get(newItemPosition).getLayout();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
    }
}
