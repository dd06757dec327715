/*
 * Shows a list's description as one row: the ViewHolder finds descriptionTextView once, and bind
 * copies the stored string into it.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * Row with a list's description, which may be null.
 */
public class NkListDetailDescriptionItem implements Item<NkListDetailDescriptionItem.ViewHolder> {

    private final String description;

    public NkListDetailDescriptionItem(String description) {
        this.description = description;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The description is set as given; a null description leaves the view empty, clearing any
        // text a recycled holder showed before.
        viewHolder.descriptionTextView.setText(description);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nk_list_detail_description;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView descriptionTextView;

        public ViewHolder(View view) {
            super(view);
            descriptionTextView = view.findViewById(R.id.descriptionTextView);
        }
    }
}
