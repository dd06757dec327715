package se.teldelio.android.ui.fragment.map;

import com.google.android.gms.maps.model.BitmapDescriptor;

import se.teldelio.android.util.BitmapDescriptorProvider;

/**
 * The selected site, drawn over the map as an additional item with the active icon and, under
 * its polylines, the selected polylines.
 */
public class SelectedSiteItem extends AdditionalSiteItem {

    public SelectedSiteItem(SiteItem siteItem) {
        super(siteItem);
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {

        if (bitmapDescriptor == null)
            bitmapDescriptor = BitmapDescriptorProvider.getInstance()
                    .getBitmapDescriptor(orgId, type, icon, color, true);

        return bitmapDescriptor;
    }
}
