/*
 * Shows plural counts of visits, wishes and comments for a site, with visit and wish buttons. bind
 * fills the three counts through getQuantityString. For each of visited and wished, it swaps the
 * button's label and disables the button once the flag is true. The ViewHolder attaches the two
 * button listeners once; they carry no data, so the item's flags decide only whether a tap can
 * happen.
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
 * How many visited, wished for and commented on the site, with buttons to visit and to wish. A
 * button is off once the user has done what it asks.
 */
public class VisitsWishesCommentsItem implements Item<VisitsWishesCommentsItem.ViewHolder> {

    private final int visitsCount;
    private final int wishesCount;
    private final int commentsCount;
    private final boolean visited;
    private final boolean wished;

    public VisitsWishesCommentsItem(int visitsCount, int wishesCount, int commentsCount,
                                    boolean visited, boolean wished) {
        this.visitsCount = visitsCount;
        this.wishesCount = wishesCount;
        this.commentsCount = commentsCount;
        this.visited = visited;
        this.wished = wished;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        Resources resources = viewHolder.itemView.getResources();
        // Each count is used twice: once to choose the plural form and once as the format
        // argument, so 1 visit can read differently from 0 or 5.
        viewHolder.visitsTextView.setText(resources.getQuantityString(R.plurals.site_visits, visitsCount, visitsCount));
        viewHolder.wishesTextView.setText(resources.getQuantityString(R.plurals.site_wishes, wishesCount, wishesCount));
        viewHolder.commentsTextView.setText(resources.getQuantityString(R.plurals.site_comments, commentsCount, commentsCount));
        viewHolder.visitButton.setText(visited ? R.string.site_visited : R.string.site_visit);
        // Disabling stops a visited site from reporting another visit tap. The two flags are
        // independent, so a visited site can still be wished for.
        viewHolder.visitButton.setEnabled(!visited);
        viewHolder.wishButton.setText(wished ? R.string.site_wished : R.string.site_wish);
        viewHolder.wishButton.setEnabled(!wished);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_visits_wishes_comments;
    }

    public interface ClickListener {
        void onVisitsWishesCommentsItemVisitClicked();

        void onVisitsWishesCommentsItemWishClicked();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView visitsTextView;
        TextView wishesTextView;
        TextView commentsTextView;
        Button visitButton;
        Button wishButton;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            visitsTextView = itemView.findViewById(R.id.visitsTextView);
            wishesTextView = itemView.findViewById(R.id.wishesTextView);
            commentsTextView = itemView.findViewById(R.id.commentsTextView);
            visitButton = itemView.findViewById(R.id.visitButton);
            wishButton = itemView.findViewById(R.id.wishButton);
            // The listeners are attached here rather than in bind because they read nothing from
            // the item.
            visitButton.setOnClickListener(v -> clickListener.onVisitsWishesCommentsItemVisitClicked());
            wishButton.setOnClickListener(v -> clickListener.onVisitsWishesCommentsItemWishClicked());
        }
    }
}
