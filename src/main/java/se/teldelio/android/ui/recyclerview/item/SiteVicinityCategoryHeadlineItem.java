/*
 * A HeadlineItem whose text is the given category string, shown in its own layout; the ViewHolder
 * only passes the view on to HeadlineItem.ViewHolder.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;

/**
 * Heads the nearby sites of one site type, such as "Trail".
 */
public class SiteVicinityCategoryHeadlineItem extends HeadlineItem {

    public SiteVicinityCategoryHeadlineItem(String category) {
        super(category);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_vicinity_category_headline;
    }

    public static class ViewHolder extends HeadlineItem.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
