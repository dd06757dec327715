/*
 * Fills a site's header row. The name is set as plain text, the tagline is rendered from Markdown
 * into a spannable with the injected link and highlight colours, and the icon comes from the icon
 * repository. It matches the top part of NkListingItem's bind but has no image, distance,
 * categories or click handling.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * The site's name, tagline and type icon.
 */
public class SiteHeaderItem implements Item<SiteHeaderItem.ViewHolder> {

    private final BaseSite site;

    public SiteHeaderItem(BaseSite site) {
        this.site = site;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.nameTextView.setText(site.getName());
        // The Markdown renderer is fetched from Injection with the view's context on every bind;
        // the two trailing nulls are passed as given.
        viewHolder.taglineTextView.setText(Injection.provideMarkdown(context).markdownToSpannable(
                site.getTagline(), Injection.provideLinksColor(), Injection.provideHighlightColor(),
                null, null));
        // The icon is chosen from the organization id, site type, type icon and icon colour
        // together.
        viewHolder.iconImageView.setImageDrawable(Injection.provideIconRepository(context).getIcon(
                site.getOrganizationId(), site.getType(), site.getTypeIcon(), site.getTypeIconColor()));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_header;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView taglineTextView;
        ImageView iconImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            taglineTextView = itemView.findViewById(R.id.taglineTextView);
            iconImageView = itemView.findViewById(R.id.iconImageView);
        }
    }
}
