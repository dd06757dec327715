/*
 * Shows a small map in a recycler row, centred on one site with markers for it and its neighbour
 * sites, and reports taps on the row. The item's bind turns the sites into MarkerOptions, with the
 * main site first and its icon requested with true, each neighbour with false, then hands the
 * centre and the list to the holder. The holder loads the map asynchronously and, once it is
 * ready, styles it, moves the camera, replaces the markers and turns gestures off. Taps anywhere
 * on the row view go to the ClickListener given to the holder.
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
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.BitmapDescriptorProvider;

public class SiteShowMapItem implements Item<SiteShowMapItem.ViewHolder> {

    private final BaseSite site;
    private final List<BaseSite> neighbourSites;

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final MapView mapView;
        private ClickListener clickListener;

        /**
         * MapView needs onCreate before getMapAsync can deliver a map; null is passed as there is
         * no saved state to restore. The map view is marked not clickable, and the click listener
         * is set on the whole row view.
         */
        public ViewHolder(View view, ClickListener clickListener) {
            super(view);
            mapView = view.findViewById(R.id.mapView);
            if (mapView != null) {
                mapView.setClickable(false);
                mapView.onCreate(null);
                this.clickListener = clickListener;
            }
            view.setOnClickListener(this);
        }

        /**
         * The callback runs once the map is ready, possibly after bind has returned; it uses the
         * position and marker list captured from this bind.
         */
        private void bind(final LatLng position, final List<MarkerOptions> markerOptionsList) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    MapsInitializer.initialize(itemView.getContext());
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(itemView.getContext(), R.raw.retro_map_style));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
                    // A recycled holder's map still holds the markers of its last bind.
                    map.clear();
                    for (MarkerOptions markerOptions : markerOptionsList) {
                        map.addMarker(markerOptions);
                    }
                    // Gestures and the map toolbar are turned off, so the map cannot be panned,
                    // zoomed or opened from within the row.
                    map.getUiSettings().setAllGesturesEnabled(false);
                    map.getUiSettings().setMapToolbarEnabled(false);
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            });
        }

        @Override
        public void onClick(View v) {
            clickListener.onSiteShowMapItemClicked();
        }
    }

    public SiteShowMapItem(BaseSite site, List<BaseSite> neighbourSites) {
        this.site = site;
        this.neighbourSites = neighbourSites;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The main site's marker is added first, then one per neighbour in list order; an empty
        // neighbour list leaves only the main marker.
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        BitmapDescriptorProvider bitmapDescriptorProvider = BitmapDescriptorProvider.getInstance();
        markerOptionsList.add(new MarkerOptions().
                position(new LatLng(site.getLatitude(), site.getLongitude()))
                .icon(bitmapDescriptorProvider.getBitmapDescriptor(site.getOrganizationId(), site.getType(), site.getTypeIcon(), site.getTypeIconColor(), true)));

        for (BaseSite neighbourSite : neighbourSites) {
            markerOptionsList.add(new MarkerOptions().
                    position(new LatLng(neighbourSite.getLatitude(), neighbourSite.getLongitude()))
                    .icon(bitmapDescriptorProvider.getBitmapDescriptor(neighbourSite.getOrganizationId(), neighbourSite.getType(), neighbourSite.getTypeIcon(), neighbourSite.getTypeIconColor(), false)));
        }

        viewHolder.bind(new LatLng(site.getLatitude(), site.getLongitude()), markerOptionsList);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_show_map;
    }

    public interface ClickListener {

        void onSiteShowMapItemClicked();
    }
}
