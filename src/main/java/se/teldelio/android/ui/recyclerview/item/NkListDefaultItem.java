/*
 * Builds one row for a default list from an NkList. bind puts the list's name in the title and a
 * plural count of its listings in the subtitle, then sets a click listener. The ViewHolder looks
 * up both text views once and keeps the listener it is given. A tap hands the list's tag, not an
 * id, to onNkListDefaultItemClicked.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * Row of a default list, such as the wished-for sites: its name and number of sites. A tap reports
 * the list's tag, which is what names a default list.
 */
public class NkListDefaultItem implements Item<NkListDefaultItem.ViewHolder> {

    private final NkList list;

    public NkListDefaultItem(NkList list) {
        this.list = list;
    }

    public interface ClickListener {
        void onNkListDefaultItemClicked(String listId);
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The listing count both picks the plural form and fills the format; with 3 listings the
        // number_of_sites plural is formatted with 3.
        int count = list.getListings().size();
        viewHolder.titleTextView.setText(list.getName());
        viewHolder.subtitleTextView.setText(viewHolder.itemView.getResources()
                .getQuantityString(R.plurals.number_of_sites, count, count));
        // The listener is set on every bind, so a recycled holder reports the list it currently
        // shows.
        viewHolder.itemView.setOnClickListener(
                v -> viewHolder.clickListener.onNkListDefaultItemClicked(list.getTag()));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nk_list_default;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTextView;
        private final TextView subtitleTextView;
        private final ClickListener clickListener;

        public ViewHolder(View view, ClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            titleTextView = view.findViewById(R.id.title_text_view);
            subtitleTextView = view.findViewById(R.id.subtitle_text_view);
        }
    }
}
