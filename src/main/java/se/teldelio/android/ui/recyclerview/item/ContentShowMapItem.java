/*
 * Shows a non-interactive map row with one marker per neighbouring site, centred on those sites,
 * and reports taps on the row through ClickListener. bind() turns each BaseSite into MarkerOptions
 * with an icon from BitmapDescriptorProvider and grows a LatLngBounds around every position. It
 * then hands the bounds centre and the markers to ViewHolder.bind(), which applies them once the
 * MapView's GoogleMap is ready. The holder forwards onCreate to its MapView when it is built, so
 * the map exists before any bind.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.BitmapDescriptorProvider;

public class ContentShowMapItem implements Item<ContentShowMapItem.ViewHolder> {

    private final List<BaseSite> neighbourSites;

    public ContentShowMapItem(List<BaseSite> neighbourSites) {
        this.neighbourSites = neighbourSites;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        List<MarkerOptions> markers = new ArrayList<>();
        BitmapDescriptorProvider provider = BitmapDescriptorProvider.getInstance();
        // The bounds builder needs at least one point, because build() throws
        // IllegalStateException when nothing was included, so neighbourSites must not be empty.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (BaseSite neighbourSite : neighbourSites) {
            LatLng latLng = new LatLng(neighbourSite.getLatitude(), neighbourSite.getLongitude());
            markers.add(new MarkerOptions()
                    .position(latLng)
                    .icon(provider.getBitmapDescriptor(neighbourSite.getOrganizationId(),
                            neighbourSite.getType(), neighbourSite.getTypeIcon(),
                            neighbourSite.getTypeIconColor(), false)));
            builder.include(latLng);
        }
        // The camera centre is the middle of the bounding box, not the average of the sites; for
        // sites at latitudes 59.0, 59.2 and 60.0 the centre latitude is 59.5.
        viewHolder.bind(builder.build().getCenter(), markers);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_content_show_map;
    }

    public interface ClickListener {
        void onContentShowMapItemClicked();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ClickListener clickListener;
        private final MapView mapView;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            mapView = itemView.findViewById(R.id.mapView);
            // The MapView must get its onCreate lifecycle call before getMapAsync can deliver a
            // map, and null means no saved state is restored. The map is marked not clickable,
            // leaving taps to the listener set on itemView below.
            if (mapView != null) {
                mapView.setClickable(false);
                mapView.onCreate(null);
                this.clickListener = clickListener;
            }
            itemView.setOnClickListener(this);
        }

        private void bind(LatLng position, List<MarkerOptions> markers) {
            // getMapAsync runs the callback once the map is available, which may be after this
            // method returns, and each bind registers a new callback.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    MapsInitializer.initialize(itemView.getContext());
                    googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                            itemView.getContext(), R.raw.retro_map_style));
                    // Zoom is fixed at 10 whatever the spread of the sites; the bounds only supply
                    // the centre.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
                    // A recycled holder's map still holds the markers of its last bind.
                    googleMap.clear();
                    for (MarkerOptions marker : markers) {
                        googleMap.addMarker(marker);
                    }
                    // Gestures and the map toolbar are turned off, so the row behaves as a static
                    // preview.
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            });
        }

        @Override
        public void onClick(View view) {
            clickListener.onContentShowMapItemClicked();
        }
    }
}
