/*
 * Shows one guide that includes the site, using the site_included_in format with the guide's name.
 * bind stores the guide id on the row view under R.id.content_id, and the listener set in the
 * ViewHolder reads it back on a tap. Because of this, reused holders report the guide they
 * currently show.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.ui.GuideItemClickListener;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * A guide that includes the site; tapping it reports the guide id.
 */
public class SiteIncludedInItem implements Item<SiteIncludedInItem.ViewHolder> {

    private final Guide guide;

    public SiteIncludedInItem(Guide guide) {
        this.guide = guide;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        viewHolder.itemView.setTag(R.id.content_id, guide.getId());
        viewHolder.textView.setText(viewHolder.itemView.getContext()
                .getString(R.string.site_included_in, guide.getName()));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_included_in;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView, GuideItemClickListener clickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            // The tag holds the id boxed by bind; it is cast back to Integer here for
            // onGuideClicked.
            itemView.setOnClickListener(
                    v -> clickListener.onGuideClicked((Integer) v.getTag(R.id.content_id)));
        }
    }
}
