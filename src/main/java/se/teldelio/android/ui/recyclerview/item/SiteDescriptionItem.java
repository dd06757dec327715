/*
 * Reuses FactsItem with the site's description as its text and only a different layout; the
 * ViewHolder adds nothing to FactsItem.ViewHolder.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;

/**
 * The site's description in Markdown, shown like FactsItem.
 */
public class SiteDescriptionItem extends FactsItem {

    public SiteDescriptionItem(String description) {
        super(description);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_description_item;
    }

    public static class ViewHolder extends FactsItem.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
