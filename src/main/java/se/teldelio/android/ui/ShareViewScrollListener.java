package se.teldelio.android.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the activity's share bar while the list scrolls back up and hides it while it scrolls
 * down.
 */
public class ShareViewScrollListener extends RecyclerView.OnScrollListener {

    private final BaseActivity activity;

    public ShareViewScrollListener(BaseActivity activity) {
        this.activity = activity;
        activity.showShareView(true);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            activity.showShareView(dy < 0);
        }
    }
}
