/*
 * Binds one nearby site into a recycler row: its name, a Markdown-rendered tagline, a type icon,
 * the main image and a comma-separated category line fitted to a width given at construction. bind
 * stores the site id as a tag on the row view, and the holder's click handler reads that tag back
 * to tell its ClickListener which site was tapped, so a click is reported correctly only after
 * bind has run.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.uncod.android.bypass.Markdown;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.icon.IconRepository;
import se.teldelio.android.data.image.ImageLoaderGen2;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.TextUtils;

public class SiteVicinitySiteItem implements Item<SiteVicinitySiteItem.ViewHolder> {

    public static final int RAW_WIDTH = 191;
    //  Width available to the categories text view; the category list is ellipsized to fit it.
    private final int categoriesTextViewMeasuredWidth;
    private final BaseSite site;

    public interface ClickListener {
        void onSiteVicinitySiteItemClicked(final int siteId);
    }

    /**
     * Holds the row's views and listens for clicks on the whole row; with a null listener, clicks
     * are ignored.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView name;
        private final TextView categories;
        private final TextView desc;
        private final ImageView image;
        private final ImageView icon;
        private ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            name = itemView.findViewById(R.id.textView1);
            categories = itemView.findViewById(R.id.textView2);
            desc = itemView.findViewById(R.id.textView3);
            image = itemView.findViewById(R.id.imageView1);
            icon = itemView.findViewById(R.id.imageView2);
            this.clickListener = clickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The tag is set under R.id.site_id in bind, so this is the id of the site last
                // bound to the row.
                clickListener.onSiteVicinitySiteItemClicked((Integer) v.getTag(R.id.site_id));
            }
        }
    }

    /**
     * categoriesTextViewMeasuredWidth is the width the category line is fitted into; bind uses it
     * instead of reading the view's own size.
     */
    public SiteVicinitySiteItem(BaseSite site, int categoriesTextViewMeasuredWidth) {
        this.site = site;
        this.categoriesTextViewMeasuredWidth = categoriesTextViewMeasuredWidth;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();

        // A keyed tag, overwritten on each bind, so a recycled row always reports the site of its
        // latest bind.
        viewHolder.itemView.setTag(R.id.site_id, site.getId());

        viewHolder.name.setText(site.getName());

        Markdown markdown = Injection.provideMarkdown(context);
        viewHolder.desc.setText(markdown.markdownToSpannable(site.getTagline(),
                Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));

        IconRepository iconRepository = Injection.provideIconRepository(context);
        viewHolder.icon.setImageDrawable(iconRepository.getIcon(site.getOrganizationId(), site.getType(),
                site.getTypeIcon(), site.getTypeIconColor()));

        ImageLoaderGen2.with(context)
                .load(site.getMainImage())
                .thumbnail()
                .into(viewHolder.image);

        // Categories are joined in the order activities, facilities, accessibility, then printed
        // comma-separated and shortened to fit the given width, measured with the text view's own
        // paint so that the fit matches its font.
        List<CategoriesResponse.Category> categories = new ArrayList<>();
        categories.addAll(site.getActivities());
        categories.addAll(site.getFacilities());
        categories.addAll(site.getAccessibility());
        viewHolder.categories.setText(
                TextUtils.printCommaEllipsizedCategories(categories, viewHolder.categories.getPaint(), categoriesTextViewMeasuredWidth));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_vicinity_site;
    }
}
