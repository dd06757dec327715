/*
 * A fixed headline row that carries no data. bind does nothing and the ViewHolder only wraps the
 * view, so everything shown comes from the rv_item_site_vicinity_headline layout.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * Heads the nearby sites; its text is in the layout.
 */
public class SiteVicinityHeadlineItem implements Item<SiteVicinityHeadlineItem.ViewHolder> {

    @Override
    public void bind(ViewHolder viewHolder) {
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_vicinity_headline;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
