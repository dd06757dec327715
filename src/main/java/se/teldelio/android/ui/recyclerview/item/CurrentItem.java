/*
 * Row that shows the site's current conditions as one plain text. The text is set on each bind
 * into the holder's text view, which is looked up once when the holder is made.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The site's current conditions as plain text.
 */
public class CurrentItem implements Item<CurrentItem.ViewHolder> {

    private final String current;

    public CurrentItem(String current) {
        this.current = current;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The string is shown unchanged, and a null leaves the view empty.
        viewHolder.currentTextView.setText(current);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_current;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView currentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            currentTextView = itemView.findViewById(R.id.currentTextView);
        }
    }
}
