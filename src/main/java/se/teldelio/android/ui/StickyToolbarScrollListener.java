package se.teldelio.android.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the toolbar container just below the row at the given position, and pins it to the top
 * once that row has scrolled away.
 */
public class StickyToolbarScrollListener extends RecyclerView.OnScrollListener {

    private final View container;
    private final int position;
    private final LinearLayoutManager layoutManager;

    public StickyToolbarScrollListener(View container, int position,
                                       LinearLayoutManager layoutManager) {
        this.container = container;
        this.position = position;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        View row = layoutManager.findViewByPosition(position);
        container.setTranslationY(row == null ? 0 : Math.max(0, row.getTop()));
    }
}
