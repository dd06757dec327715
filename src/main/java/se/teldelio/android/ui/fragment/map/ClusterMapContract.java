/*
 * Pairs a map view, which draws clustered SiteItems, moves the camera and launches screens, with a
 * presenter that receives the map's click and camera events and decides what to draw. Clearing
 * calls take a callback, so drawing that follows a clear waits until the map is cleared, as
 * ClusterMapPresenter does when it selects an item. initiate likewise calls back once the map can
 * take items.
 */
package se.teldelio.android.ui.fragment.map;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;

import java.util.List;

import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;

/**
 * Pairs the cluster map with its presenter.
 */
public interface ClusterMapContract {

    interface View extends BaseView<Presenter> {

        void show(List<SiteItem> siteItems, LatLngBounds latLngBounds);

        void show(List<SiteItem> siteItems, LatLng latLng);

        void show(List<SiteItem> siteItems);

        void showLatLngBounds(LatLngBounds latLngBounds, boolean animate);

        void showLatLng(LatLng latLng, boolean animate);

        void showLatLngZoom(LatLng latLng, float zoom, boolean animate);

        void launchActivity(Intent intent);

        void sendBroadcast(Intent intent);

        boolean tryLaunchActivity(Intent intent);

        void showAdditional(List<SiteItem> items);

        /**
         * The callback may be null, as ClusterMapPresenter.onMapClick passes it, when nothing
         * follows the clearing.
         */
        void clearAdditional(ClusterMapFragment.ClearCallback clearCallback);

        void showMyLocation(LatLng latLng);

        void showMarker(LatLng latLng);

        /**
         * ClusterMapPresenter draws its sites only from this callback, so no items are shown
         * before the map exists.
         */
        void initiate(ClusterMapConfig clusterMapConfig, ClusterMapFragment.InitiateCallback initiateCallback);

        void clearAll(ClusterMapFragment.ClearCallback clearCallback);

        void changeConfiguration(ClusterMapConfig clusterMapConfig);

        /**
         * Opens the screen of the site with this id.
         */
        void gotoSiteActivity(int siteId);
    }

    interface Presenter extends BasePresenter {

        void onClusterMapReady();

        /**
         * fromMarker is false when the click came from one of the item's polylines.
         */
        boolean onClusterItemClicked(SiteItem siteItem, boolean fromMarker);

        void onClusterItemInfoWindowClicked(SiteItem siteItem);

        /**
         * Returns true when the click is consumed; ClusterMapPresenter always consumes it and
         * zooms to the cluster.
         */
        boolean onClusterClicked(Cluster<SiteItem> cluster);

        void onClusterInfoWindowClick(Cluster<SiteItem> cluster);

        void onMapClick(LatLng latLng);

        /**
         * action: 0 camera idle, 1 move started, 2 moving.
         */
        void onCameraAction(int action, float zoom, LatLng target, LatLngBounds visibleBounds);
    }
}
