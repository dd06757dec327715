/*
 * Wraps an NkListingItem built from the same site, position and width, and adds the description
 * plus the author's name and avatar. bind first lets the wrapped item fill the site fields of the
 * holder, then sets the extra views. This works because the ViewHolder extends
 * NkListingItem.ViewHolder and looks up both sets of views in one layout.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * An NkListingItem row under what the list's user wrote about the site. The user may be null.
 */
public class NkListingWithDescriptionItem implements Item<NkListingWithDescriptionItem.ViewHolder> {

    private final String description;
    private final ExtendedSite.User user;
    private final NkListingItem listingItem;

    public NkListingWithDescriptionItem(String description, ExtendedSite.User user, BaseSite site,
                                        LatLng userLatLng, int width) {
        this.description = description;
        this.user = user;
        listingItem = new NkListingItem(site, userLatLng, width);
    }

    public interface ClickListener {
        void onNkListingWithDescriptionItemSiteClicked(int siteId);
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // This call runs before the extra fields are set. It also installs the row's click
        // listener, which reports the site id through the adapted listener.
        listingItem.bind(viewHolder);
        viewHolder.descriptionTextView.setText(description);
        viewHolder.userNameTextView.setText(user != null ? user.getName() : null);
        // Glide is called even for a null user, so the avatar load always matches the current row.
        Glide.with(viewHolder.itemView.getContext()).load(user != null ? user.getUserImageUrl() : null)
                .circleCrop().into(viewHolder.userImageView);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_nk_listing_with_description;
    }

    public static class ViewHolder extends NkListingItem.ViewHolder {

        private final TextView descriptionTextView;
        private final TextView userNameTextView;
        private final ImageView userImageView;

        public ViewHolder(View view, ClickListener clickListener) {
            // The method reference turns this item's ClickListener into an
            // NkListingItem.ClickListener, so a tap on the row reaches
            // onNkListingWithDescriptionItemSiteClicked with the site id.
            super(view, clickListener::onNkListingWithDescriptionItemSiteClicked);
            descriptionTextView = view.findViewById(R.id.descriptionTextView);
            userNameTextView = view.findViewById(R.id.userNameTextView);
            userImageView = view.findViewById(R.id.userImageView);
        }
    }
}
