/*
 * A SiteItem copied from an existing one that draws its lines on the Z_INDEXES_LAYER_2 layer and
 * builds its own marker from its position and an icon supplied by BitmapDescriptorProvider.
 */
package se.teldelio.android.ui.fragment.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.util.BitmapDescriptorProvider;

public class AdditionalSiteItem extends SiteItem {

    public AdditionalSiteItem(SiteItem siteItem) {
        super(siteItem);
    }

    @Override
    public List<PolylineOptions[]> createPolylineOptions(TeldelioRepository teldelioRepository) {
        return PolylineFactory.createPolylineOptions(teldelioRepository, this, Z_INDEXES_LAYER_2);
    }

    @Override
    public MarkerOptions getMarkerOptions() {
        return new MarkerOptions().position(latLng).icon(getBitmapDescriptor());
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {

        // The icon is looked up once and cached in the inherited bitmapDescriptor field; each
        // later call, including every getMarkerOptions, reuses it.
        if (bitmapDescriptor == null)
            bitmapDescriptor = BitmapDescriptorProvider.getInstance()
                    .getBitmapDescriptor(orgId, type, icon, color, false);

        return bitmapDescriptor;
    }
}
