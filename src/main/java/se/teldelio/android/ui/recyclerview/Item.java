package se.teldelio.android.ui.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of a list. The layout id doubles as the adapter's view type.
 */
public interface Item<VH extends RecyclerView.ViewHolder> {

    void bind(VH holder);

    int getLayout();
}
