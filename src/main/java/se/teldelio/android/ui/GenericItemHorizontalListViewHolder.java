/*
 * Looks up the row's title, subtitle and nested list once, when the holder is made, so binding
 * code reaches them through the public fields without searching the view again.
 */
package se.teldelio.android.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;

/**
 * Holder of a row with a title, a "show more" subtitle and a horizontal list of cards.
 */
public class GenericItemHorizontalListViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleTextView;
    public final TextView subtitleTextView;
    public final RecyclerView recyclerView;

    public GenericItemHorizontalListViewHolder(View itemView) {
        super(itemView);
        titleTextView = itemView.findViewById(R.id.title_text_view);
        subtitleTextView = itemView.findViewById(R.id.subtitle_text_view);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // The nested list scrolls sideways and is not reversed. Its adapter is left for the
        // binding code to set.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }
}
