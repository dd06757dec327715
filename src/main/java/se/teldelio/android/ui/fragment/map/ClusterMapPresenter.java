package se.teldelio.android.ui.fragment.map;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.map.LatLngBoundsProvider;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.util.XApplicationUtils;

/**
 * Shows the stored sites that the filter selects, all of them when it selects none, and handles
 * the selection: a click selects an item, its info window or a second click opens the site.
 */
public class ClusterMapPresenter implements ClusterMapContract.Presenter {

    private final FilterDataBundle filterDataBundle;
    private final TeldelioRepository teldelioRepository;
    private final ClusterMapContract.View view;

    public ClusterMapPresenter(FilterDataBundle filterDataBundle, TeldelioRepository teldelioRepository,
                               ClusterMapContract.View view) {
        this.filterDataBundle = filterDataBundle;
        this.teldelioRepository = teldelioRepository;
        this.view = view;

        // Registers last, because the view starts the presenter at once.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.initiate(new ClusterMapConfig(XApplicationUtils.getDefaultMapType()),
                new ClusterMapFragment.InitiateCallback() {
                    @Override
                    public void onMapInitiated() {
                        showSites();
                    }
                });
    }

    private void showSites() {
        List<SiteItem> items = new ArrayList<>();
        LatLngBoundsProvider latLngBoundsProvider = XApplicationUtils.getLatLngBoundsProvider();

        try (Cursor cursor = teldelioRepository.getLocalTeldelioDataSource()
                .getMapSites(filterDataBundle.getSiteIds())) {
            while (cursor.moveToNext()) {
                SiteItem item = new SiteItem(cursor);
                items.add(item);
                latLngBoundsProvider.include(item.getPosition());
            }
        }

        view.show(items, latLngBoundsProvider.getLatLngBounds());
    }

    @Override
    public void onClusterMapReady() {
        // The items are clustered on the camera idle that follows; nothing else waits for it.
    }

    /**
     * The click is not consumed, so the map shows the item's info window.
     */
    @Override
    public boolean onClusterItemClicked(final SiteItem siteItem, boolean fromMarker) {

        if (siteItem instanceof SelectedSiteItem) {
            view.gotoSiteActivity(siteItem.getId());
            return true;
        }

        view.clearAdditional(new ClusterMapFragment.ClearCallback() {
            @Override
            public void onMapCleared() {
                view.showAdditional(Collections.<SiteItem>singletonList(new SelectedSiteItem(siteItem)));
            }
        });
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClicked(SiteItem siteItem) {
        view.gotoSiteActivity(siteItem.getId());
    }

    /**
     * Zooms to the bounds of the cluster's sites.
     */
    @Override
    public boolean onClusterClicked(Cluster<SiteItem> cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (SiteItem item : cluster.getItems())
            builder.include(item.getPosition());
        view.showLatLngBounds(builder.build(), true);
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<SiteItem> cluster) {
        onClusterClicked(cluster);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        view.clearAdditional(null);
    }

    @Override
    public void onCameraAction(int action, float zoom, LatLng target, LatLngBounds visibleBounds) {
        // The map keeps its configuration at every zoom, so nothing follows the camera.
    }
}
