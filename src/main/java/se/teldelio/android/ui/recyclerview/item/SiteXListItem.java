/*
 * Shows the names of the x-lists that hold a site, a plural count of visitors and a visit button.
 * bind formats listNames into site_x_lists and picks the visitor plural by visitorsCount. Once
 * visited is true, it shows the visited label and disables the button. The button's listener is
 * set once in the ViewHolder and reports only that a click happened.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The x-lists that hold the site, how many have visited it through them, and a visit button
 * that is off once the user has visited it on a list.
 */
public class SiteXListItem implements Item<SiteXListItem.ViewHolder> {

    /**
     * Already one joined string; it goes into the site_x_lists format exactly as given.
     */
    private final String listNames;
    private final int visitorsCount;
    private final boolean visited;

    public SiteXListItem(String listNames, int visitorsCount, boolean visited) {
        this.listNames = listNames;
        this.visitorsCount = visitorsCount;
        this.visited = visited;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        Resources resources = viewHolder.itemView.getResources();
        viewHolder.textView.setText(resources.getString(R.string.site_x_lists, listNames));
        // visitorsCount is passed twice: once to choose the plural form and once to fill it, so 1
        // and 4 visitors can read differently.
        viewHolder.visitorsTextView.setText(resources.getQuantityString(R.plurals.site_x_list_visitors, visitorsCount, visitorsCount));
        viewHolder.button.setText(visited ? R.string.site_visited : R.string.site_visit);
        // A disabled button takes no taps, so onSiteXListItemVisitClicked can only fire while
        // visited is false.
        viewHolder.button.setEnabled(!visited);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_x_list;
    }

    public interface ClickListener {
        void onSiteXListItemVisitClicked();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView visitorsTextView;
        Button button;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            visitorsTextView = itemView.findViewById(R.id.text_view_2);
            button = itemView.findViewById(R.id.button);
            button.setOnClickListener(v -> clickListener.onSiteXListItemVisitClicked());
        }
    }
}
