/*
 * Shows the name of the organization behind a site and reports its id when tapped. bind puts the
 * id on the row view under R.id.content_id. The listener, attached once in the ViewHolder, reads
 * that tag at tap time, so a recycled row reports the organization it now shows.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The organization that keeps the site; tapping it reports the organization id.
 */
public class SiteOrganizationItem implements Item<SiteOrganizationItem.ViewHolder> {

    private final int organizationId;
    private final String name;

    public SiteOrganizationItem(int organizationId, String name) {
        this.organizationId = organizationId;
        this.name = name;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The int is boxed into an Integer when tagged; the click lambda casts it back.
        viewHolder.itemView.setTag(R.id.content_id, organizationId);
        viewHolder.textView.setText(name);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_organization;
    }

    public interface ClickListener {
        void onSiteOrganizationItemClicked(int organizationId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            itemView.setOnClickListener(
                    v -> clickListener.onSiteOrganizationItemClicked((Integer) v.getTag(R.id.content_id)));
        }
    }
}
