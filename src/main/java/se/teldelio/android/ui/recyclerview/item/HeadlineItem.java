/*
 * Row that shows one heading above a group of rows. bind copies the string into the holder's text
 * view, which is found once per holder by its id.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The heading of a group of rows, such as the site's news.
 */
public class HeadlineItem implements Item<HeadlineItem.ViewHolder> {

    private final String headline;

    public HeadlineItem(String headline) {
        this.headline = headline;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // Holders are reused, so the text is set on every bind and replaces the previous heading.
        viewHolder.textView.setText(headline);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_headline;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }
}
