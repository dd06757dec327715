/*
 * Shows site items on a Google map, grouping nearby ones into clusters through a ClusterManager.
 * On request it also draws extra markers and polylines that are not clustered, and it passes every
 * click and camera event to a ClusterMapContract.Presenter. Most presenter calls are wrapped in
 * getMapAsync so they run once the map is ready. initiate has to run first, since its callback
 * stores googleMap and creates the cluster manager and tile overlays that the other methods use.
 * The current items live in one list that is loaded into the cluster manager after the camera
 * moves, while markers and polyline groups from showAdditional are tracked in two lists so
 * clearAdditional can remove exactly those.
 */
package se.teldelio.android.ui.fragment.map;

import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.Bvb;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.ui.activity.site.SiteActivity;

public class ClusterMapFragment extends SupportMapFragment implements ClusterMapContract.View,
        ClusterManager.OnClusterItemClickListener<SiteItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<SiteItem>,
        ClusterManager.OnClusterClickListener,
        ClusterManager.OnClusterInfoWindowClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnPolylineClickListener {

    /**
     * The map takes a single camera-idle listener, so this composite holding both the fragment and
     * the cluster manager is what gets registered; the marker-click composite below plays the same
     * role for marker clicks.
     */
    private CompositeOnCameraIdleListener compositeOnCameraIdleListener;
    private CompositeOnMarkerClickListener compositeOnMarkerClickListener;
    private ClusterMapContract.Presenter presenter;
    private ClusterMapConfig clusterMapConfig;
    private TileOverlay terrainTileOverlay;
    private TileOverlay thunderForestTileOverlay;
    private LatLngBounds latLngBounds;
    private ClusterManager<SiteItem> clusterManager;
    private GoogleMap googleMap;
    /**
     * Site items handed to the cluster manager; each show call replaces the list, and it is
     * reloaded after camera moves.
     */
    private List<SiteItem> items = new ArrayList<>();
    /**
     * Markers added by showAdditional, kept so clearAdditional can remove them; they never go into
     * the cluster manager.
     */
    private List<Marker> additionalMarkers = new ArrayList<>();
    private List<PolylineFactory.PolylineData> additionalPolylines = new ArrayList<>();
    /**
     * Camera target for the next map-ready move; each show call leaves at most one of latLng and
     * latLngBounds non-null.
     */
    private LatLng latLng;

    public static ClusterMapFragment newInstance() {
        return new ClusterMapFragment();
    }

    @Override
    public void setPresenter(ClusterMapContract.Presenter presenter) {
        this.presenter = presenter;
        // The presenter is started as soon as it is set, not from a view lifecycle callback.
        presenter.start();
    }

    @Override
    public void show(List<SiteItem> siteItems, LatLngBounds latLngBounds) {

        this.items = siteItems;
        this.latLngBounds = latLngBounds;
        this.latLng = null;

        // Once the map is ready, animateLatLngBounds fits the camera to the bounds, loads the
        // items into the cluster manager and tells the presenter the map is ready.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                animateLatLngBounds(googleMap);
            }
        });
    }

    @Override
    public void show(List<SiteItem> siteItems, LatLng latLng) {

        this.items = siteItems;
        this.latLng = latLng;
        this.latLngBounds = null;

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                animateLatLng(googleMap);
            }
        });
    }

    @Override
    public void show(List<SiteItem> siteItems) {

        // Before the list is swapped, polylines still drawn for the previous items are removed;
        // then, on the map, the cluster manager is cleared, refilled with the new items and
        // reclustered at once, with no camera move.
        for (SiteItem i : items)
            if (i.isPolylineDataSet())
                i.getPolylineData().remove();
        items = siteItems;
        latLngBounds = null;
        latLng = null;
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                clusterManager.clear();
                clusterManager.addItems(items);
                clusterManager.cluster();
            }
        });
    }

    @Override
    public void showLatLngBounds(final LatLngBounds latLngBounds, boolean animateToLatLngBounds) {

        // These camera helpers use the googleMap field directly, not getMapAsync, so they expect
        // initiate's callback to have already stored the map.
        if (animateToLatLngBounds)
            animateToLatLngBounds(latLngBounds);
        else
            toLatLngBounds(latLngBounds);
    }

    @Override
    public void showLatLng(final LatLng latLng, boolean animateToLatLng) {
        if (animateToLatLng)
            animateToLatLng(latLng);
        else
            toLatLng(latLng);
    }

    @Override
    public void showLatLngZoom(final LatLng latLng, float zoom, boolean animateToLatLngZoom) {
        if (animateToLatLngZoom)
            animateToLatLngZoom(latLng, zoom);
        else
            toLatLngZoom(latLng, zoom);
    }

    @Override
    public void launchActivity(Intent intent) {
        // Do nothing
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Do nothing
    }

    @Override
    public boolean tryLaunchActivity(Intent intent) {
        // Do nothing
        return false;
    }

    @Override
    public void showAdditional(List<SiteItem> items) {

        // Fetched once before the async call and shared by the polylines of all items.
        final TeldelioRepository teldelioRepository = Injection.provideTeldelioRepository(getContext());

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                for (SiteItem item : items) {
                    // Each marker is tagged with its item so onMarkerClick can route taps back to
                    // the presenter; a marker and its polyline group are appended together, so
                    // both lists grow by one per item.
                    Marker marker = googleMap.addMarker(item.getMarkerOptions());
                    marker.setTag(item);
                    additionalMarkers.add(marker);
                    additionalPolylines.add(addAdditional(teldelioRepository, googleMap, item));
                }
            }
        });
    }

    private PolylineFactory.PolylineData addAdditional(TeldelioRepository teldelioRepository,
                                                       GoogleMap googleMap,
                                                       SiteItem siteItem) {

        // In each array, index 0 is the base line, index 1 the line that may get a pattern, and
        // index 2, read only for a SelectedSiteItem, the selection line. Example: a selected item
        // with 3 arrays adds 9 polylines, 3 to each list, while an unselected one adds 6 and
        // leaves the selected list empty.
        List<PolylineOptions[]> options = siteItem.createPolylineOptions(teldelioRepository);

        List<Polyline> polylines = new ArrayList<>();
        List<Polyline> patternPolylines = new ArrayList<>();
        List<Polyline> selectedPolylines = new ArrayList<>();

        for (PolylineOptions[] polylineOptions : options) {

            Polyline polyline = googleMap.addPolyline(polylineOptions[0]);
            polylines.add(polyline);

            Polyline patternPolyline = googleMap.addPolyline(polylineOptions[1]);
            patternPolylines.add(applyPattern(siteItem, patternPolyline));

            if (siteItem instanceof SelectedSiteItem) {

                Polyline selectedPolyline = googleMap.addPolyline(polylineOptions[2]);
                selectedPolylines.add(selectedPolyline);
            }
        }

        return new PolylineFactory.PolylineData(polylines, patternPolylines, selectedPolylines);
    }

    private Polyline applyPattern(SiteItem siteItem, Polyline polyline) {

        // Only the second line of each array gets the item's pattern, and only when hasPattern is
        // true; otherwise it keeps what its options set.
        if (siteItem.hasPattern())
            polyline.setPattern(siteItem.getPattern());

        return polyline;
    }

    @Override
    public void clearAdditional(final ClearCallback clearCallback) {

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                // The tracked map objects are removed first and the lists emptied afterwards, so a
                // later showAdditional starts from nothing; here the callback may be null.
                for (Marker m : additionalMarkers)
                    m.remove();

                for (PolylineFactory.PolylineData polylineData : additionalPolylines)
                    polylineData.remove();

                additionalMarkers.clear();
                additionalPolylines.clear();

                if (clearCallback != null)
                    clearCallback.onMapCleared();
            }
        });
    }

    @Override
    public void showMyLocation(LatLng latLng) {
        // Uses the googleMap field directly, so it needs initiate to have completed; the camera
        // animates to zoom 16.
        animateToLatLngZoom(latLng, 16F);
    }

    @Override
    public void showMarker(final LatLng latLng) {

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.
                        fromResource(R.drawable.ic_red_flag);
                // This flag marker is not tracked, so clearAdditional leaves it; only clearAll
                // removes it.
                googleMap.addMarker(new MarkerOptions()
                        .position(latLng).icon(bitmapDescriptor));
            }
        });
    }

    @Override
    public void initiate(ClusterMapConfig clusterMapConfig,
                         final InitiateCallback initiateCallback) {

        this.clusterMapConfig = clusterMapConfig;

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                ClusterMapFragment.this.googleMap = googleMap;

                // Sets a fixed starting view before the cluster manager and overlays are created.
                LatLng center = new LatLng(59, 18);
                float zoom = 6;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));

                setUpClusterer(googleMap);
                // The overlays must exist before apply runs, since apply receives both overlay
                // references.
                setUpOverlays(googleMap);

                ClusterMapFragment.this.clusterMapConfig.apply(
                        getContext(), googleMap,
                        terrainTileOverlay, thunderForestTileOverlay);

                if (initiateCallback != null)
                    initiateCallback.onMapInitiated();
            }
        });
    }

    @Override
    public void clearAll(final ClearCallback clearCallback) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // googleMap.clear removes every marker, polyline and tile overlay from the map,
                // including those the cluster manager drew, so the tracking lists are emptied to
                // match. Unlike clearAdditional, clearCallback must not be null here.
                additionalMarkers.clear();
                additionalPolylines.clear();
                googleMap.clear();
                clearCallback.onMapCleared();
            }
        });
    }

    @Override
    public void changeConfiguration(ClusterMapConfig clusterMapConfig) {
        // Re-applies the new config to the overlays made in initiate, so it expects initiate's
        // callback to have run first.
        this.clusterMapConfig = clusterMapConfig;
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                ClusterMapFragment.this.clusterMapConfig.apply(getContext(), googleMap,
                        terrainTileOverlay, thunderForestTileOverlay);
            }
        });
    }

    @Override
    public void gotoSiteActivity(int siteId) {
        startActivity(SiteActivity.makeIntent(getContext(), siteId, -1));
    }

    private void setUpClusterer(final GoogleMap googleMap) {

        // Initialize clustering utilities
        clusterManager = new ClusterManager<>(getContext(), googleMap);
        clusterManager.setRenderer(new ClusterMapRenderer(getContext(), googleMap, clusterManager));

        // Add clustering utilities to listeners
        compositeOnCameraIdleListener = new CompositeOnCameraIdleListener();
        compositeOnCameraIdleListener.add(this);
        compositeOnCameraIdleListener.add(clusterManager);

        compositeOnMarkerClickListener = new CompositeOnMarkerClickListener();
        compositeOnMarkerClickListener.add(this);
        compositeOnMarkerClickListener.add(clusterManager);

        // Set up clustering utilities as listeners for the map
        googleMap.setOnMapClickListener(this);
        // Camera-idle events and marker clicks reach both this fragment and the cluster manager
        // through the composites. Info-window clicks go only to the cluster manager, which
        // dispatches them to the cluster listeners set below. Map clicks, camera moves and
        // polyline clicks come only here.
        googleMap.setOnCameraIdleListener(compositeOnCameraIdleListener);
        googleMap.setOnCameraMoveListener(this);
        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnMarkerClickListener(compositeOnMarkerClickListener);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        googleMap.setOnPolylineClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterInfoWindowClickListener(this);
    }

    private void setUpOverlays(GoogleMap googleMap) {

        // Both overlays use 256 by 256 pixel tiles; the overlay references are kept because
        // ClusterMapConfig.apply receives them.
        NkTileProvider terrainTileProvider = new NkTileProvider(256, 256);

        ThunderForestNkTileProvider thunderForestTileProvider =
                new ThunderForestNkTileProvider(256, 256);

        terrainTileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(terrainTileProvider));

        thunderForestTileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(thunderForestTileProvider));
    }

    private void animateLatLngBounds(final GoogleMap googleMap) {
        // newLatLngBounds without a size throws if the map has not been laid out yet, so the
        // fallback passes the screen's pixel size. Both moves are instant, not animated.
        try {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
        } catch (Exception e) {
            googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(latLngBounds,
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels, 0));
        }
        // Caps the zoom: bounds that would fit at zoom 18 are pulled back to 14, while a fit at
        // zoom 10 is kept.
        float maxZoom = 14f;
        if (googleMap.getCameraPosition().zoom > maxZoom)
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(maxZoom));

        onMoveAnimateCameraDone();
    }

    private void animateLatLng(final GoogleMap googleMap) {
        float zoom = 14f;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        onMoveAnimateCameraDone();
    }

    /**
     * Reloads the items without calling cluster(), unlike show(List), then tells the presenter the
     * map is ready.
     */
    private void onMoveAnimateCameraDone() {
        clusterManager.clearItems();
        clusterManager.addItems(items);
        presenter.onClusterMapReady();
    }

    private void onRestoreStateDone() {
        clusterManager.clearItems();
        clusterManager.addItems(items);
        clusterManager.cluster();
    }

    private void toLatLng(LatLng latLng) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    private void toLatLngBounds(LatLngBounds latLngBounds) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
    }

    private void toLatLngZoom(LatLng latLng, float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    private void animateToLatLngBounds(LatLngBounds latLngBounds) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
    }

    private void animateToLatLng(LatLng latLng) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    private void animateToLatLngZoom(LatLng latLng, float zoom) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public boolean onClusterItemClick(SiteItem siteItem) {

        // Each cluster, info-window and map click handler resets the static Bvb.infoWindowShowing
        // flag to false before delegating.
        Bvb.infoWindowShowing = false;

        // true marks a marker tap; onPolylineClick passes false to the same presenter call.
        return presenter.onClusterItemClicked(siteItem, true);
    }

    @Override
    public void onClusterItemInfoWindowClick(SiteItem siteItem) {

        Bvb.infoWindowShowing = false;

        presenter.onClusterItemInfoWindowClicked(siteItem);
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {

        Bvb.infoWindowShowing = false;

        return presenter.onClusterClicked(cluster);
    }

    @Override
    public void onClusterInfoWindowClick(Cluster cluster) {

        Bvb.infoWindowShowing = false;

        presenter.onClusterInfoWindowClick(cluster);
    }

    @Override
    public void onMapClick(LatLng latLng) {

        Bvb.infoWindowShowing = false;

        presenter.onMapClick(latLng);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Only markers tagged with a SiteItem, such as those from showAdditional, are handled and
        // consumed; any other marker returns false, so this listener does not claim it.
        Object tag = marker.getTag();

        if (tag instanceof SiteItem) {
            presenter.onClusterItemClicked((SiteItem) tag, true);
            return true;
        }

        return false;
    }

    @Override
    public void onCameraIdle() {

        // googleMap is null until initiate's callback stores it, so camera events before then are
        // dropped; the two move handlers below follow the same rule.
        if (googleMap != null) {

            CameraPosition cameraPosition = googleMap.getCameraPosition();
            VisibleRegion region = googleMap.getProjection().getVisibleRegion();

            // 0: camera idle
            presenter.onCameraAction(0, cameraPosition.zoom,
                    cameraPosition.target, region.latLngBounds);
        }
    }

    @Override
    public void onCameraMoveStarted(final int reason) {

        if (googleMap != null) {

            CameraPosition cameraPosition = googleMap.getCameraPosition();
            VisibleRegion region = googleMap.getProjection().getVisibleRegion();

            // 1: camera move started
            presenter.onCameraAction(1,
                    cameraPosition.zoom,
                    cameraPosition.target, region.latLngBounds);
        }
    }

    @Override
    public void onCameraMove() {

        if (googleMap != null) {

            CameraPosition cameraPosition = googleMap.getCameraPosition();
            VisibleRegion region = googleMap.getProjection().getVisibleRegion();

            // 2: camera moving
            presenter.onCameraAction(2,
                    cameraPosition.zoom,
                    cameraPosition.target, region.latLngBounds);
        }
    }

    @Override
    public void onPolylineClick(Polyline polyline) {

        // Polylines without a SiteItem tag are ignored.
        Object tag = polyline.getTag();

        if (tag instanceof SiteItem)
            presenter.onClusterItemClicked((SiteItem) tag, false);
    }

    /**
     * Called inside the map-ready callback, after the removals have run.
     */
    public interface ClearCallback {
        void onMapCleared();
    }

    /**
     * Called after the clusterer, the overlays and the configuration are set up.
     */
    public interface InitiateCallback {
        void onMapInitiated();
    }
}
