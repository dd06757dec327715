/*
 * Builds a site row from a BaseSite, an optional user position and a width used to fit the
 * categories line. bind renders the tagline from Markdown, loads the type icon and a thumbnail of
 * the main image, and shows a distance only when a position is given. It joins activities,
 * facilities and accessibility into one category list, which TextUtils ellipsizes to fit the
 * width. NkListingWithDescriptionItem reuses both this bind and this ViewHolder.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.image.ImageLoaderGen2;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.CategoriesResponse;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.GeoUtils;
import se.teldelio.android.util.TextUtils;

/**
 * Row of a stored site in a list: image, type icon, name, tagline and the categories ellipsized to
 * the given width. The distance shows only with a user position. A tap reports the site id.
 */
public class NkListingItem implements Item<NkListingItem.ViewHolder> {

    private final BaseSite site;
    private final LatLng userLatLng;
    private final int width;

    public NkListingItem(BaseSite site, LatLng userLatLng, int width) {
        this.site = site;
        this.userLatLng = userLatLng;
        this.width = width;
    }

    public interface ClickListener {
        void onNkListingItemSiteClicked(int siteId);
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.nameTextView.setText(site.getName());
        // The two trailing nulls go to markdownToSpannable as given; links and highlights take the
        // colours that Injection provides.
        viewHolder.taglineTextView.setText(Injection.provideMarkdown(context).markdownToSpannable(
                site.getTagline(), Injection.provideLinksColor(), Injection.provideHighlightColor(), null, null));
        viewHolder.iconImageView.setImageDrawable(Injection.provideIconRepository(context).getIcon(
                site.getOrganizationId(), site.getType(), site.getTypeIcon(), site.getTypeIconColor()));
        ImageLoaderGen2.with(context).load(site.getMainImage()).thumbnail().into(viewHolder.imageView);
        // Visibility is set on every bind, so a recycled holder that showed a distance hides it
        // when userLatLng is null.
        viewHolder.distanceTextView.setVisibility(userLatLng != null ? View.VISIBLE : View.GONE);
        if (userLatLng != null) {
            // The value from GeoUtils.distanceBetween is divided by 1000 before it fills the
            // nk_listing_distance format.
            viewHolder.distanceTextView.setText(context.getString(R.string.nk_listing_distance,
                    GeoUtils.distanceBetween(userLatLng, site.getLatitude(), site.getLongitude()) / 1000));
        }
        // A new ArrayList is built, so adding facilities and accessibility leaves the site's
        // activities list unchanged. The joined order is activities, then facilities, then
        // accessibility.
        List<CategoriesResponse.Category> categories = new ArrayList<>(site.getActivities());
        categories.addAll(site.getFacilities());
        categories.addAll(site.getAccessibility());
        // The text view's own paint is used for measuring, so the ellipsized result matches how
        // the categories are drawn within width.
        viewHolder.categoriesTextView.setText(TextUtils.printCommaEllipsizedCategories(
                categories, viewHolder.categoriesTextView.getPaint(), width));
        // The listener is replaced on each bind, so a tap always reports the id of the site
        // currently bound.
        viewHolder.itemView.setOnClickListener(v -> viewHolder.clickListener.onNkListingItemSiteClicked(site.getId()));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nk_listing;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ImageView iconImageView;
        private final TextView nameTextView;
        private final TextView distanceTextView;
        private final TextView taglineTextView;
        private final TextView categoriesTextView;
        /**
         * Supplied by the constructor; NkListingWithDescriptionItem passes in an adapter to its
         * own listener here.
         */
        private final ClickListener clickListener;

        public ViewHolder(View view, ClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            imageView = view.findViewById(R.id.imageView);
            iconImageView = view.findViewById(R.id.iconImageView);
            nameTextView = view.findViewById(R.id.nameTextView);
            distanceTextView = view.findViewById(R.id.distanceTextView);
            taglineTextView = view.findViewById(R.id.taglineTextView);
            categoriesTextView = view.findViewById(R.id.categoriesTextView);
        }
    }
}
