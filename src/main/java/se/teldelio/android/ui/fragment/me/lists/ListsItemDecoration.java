/*
 * Gives every row of the lists screen a gap below it, eight density-independent pixels converted
 * to pixels once at construction.
 */
package se.teldelio.android.ui.fragment.me.lists;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.util.MetricsUtils;

/**
 * Space below each row of the lists screen.
 */
public class ListsItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ListsItemDecoration(Context context) {
        space = MetricsUtils.dpToPx(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so rows get no extra space on the other sides.
        outRect.bottom = space;
    }
}
