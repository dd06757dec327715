/*
 * Reuses FactsItem for the regulations text and changes only the layout; its ViewHolder adds
 * nothing to FactsItem.ViewHolder.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;

/**
 * The site's regulations in Markdown, shown like FactsItem.
 */
public class RegulationsItem extends FactsItem {

    public RegulationsItem(String regulations) {
        super(regulations);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_regulations;
    }

    public static class ViewHolder extends FactsItem.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
