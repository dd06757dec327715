/*
 * A list row that only takes up space: its layout holds the gap, and binding sets nothing.
 */
package se.teldelio.android.ui.activity.site;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * An empty 8 dp gap between groups of rows.
 */
public class AreaItem08 implements Item<AreaItem08.AreaItem08ViewHolder> {

    /**
     * There is no data to bind; the layout alone gives the row its size.
     */
    @Override
    public void bind(AreaItem08ViewHolder viewHolder) {
    }

    @Override
    public int getLayout() {
        return R.layout.area_item_08;
    }

    public static class AreaItem08ViewHolder extends RecyclerView.ViewHolder {

        public AreaItem08ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
