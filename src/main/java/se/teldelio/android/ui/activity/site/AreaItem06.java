/*
 * A list row that only takes up space: its layout holds the gap, and binding sets nothing.
 */
package se.teldelio.android.ui.activity.site;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * An empty 6 dp gap between groups of rows.
 */
public class AreaItem06 implements Item<AreaItem06.AreaItem06ViewHolder> {

    /**
     * There is no data to bind; the layout alone gives the row its size.
     */
    @Override
    public void bind(AreaItem06ViewHolder viewHolder) {
    }

    @Override
    public int getLayout() {
        return R.layout.area_item_06;
    }

    public static class AreaItem06ViewHolder extends RecyclerView.ViewHolder {

        public AreaItem06ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
