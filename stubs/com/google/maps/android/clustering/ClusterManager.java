// Stand-in for android-maps-utils' ClusterManager (com.google.maps.android.clustering.ClusterManager),
// in the variant with clear().
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Groups its items into clusters on a grid of GRID_SIZE screen pixels at the map's zoom (in the
 * stand-in Projection's world coordinates), has the renderer draw them, and routes marker and
 * info-window clicks to the item or cluster listeners.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private static final int GRID_SIZE = 100;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private float clusteredZoom = -1;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterInfoWindowClickListener<T> onClusterInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /**
     * Only swaps the field; the library's setRenderer also removes the old renderer's markers,
     * adds the new renderer and clusters again.
     */
    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public boolean addItems(Collection<T> items) {
        return this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Removes the items and the markers drawn for them.
     */
    public void clear() {
        clearItems();
        renderer.onClustersChanged(Collections.emptySet());
    }

    /**
     * Runs at once on the calling thread with a fixed grid; the library's default algorithm groups
     * by distance on a background task, so its renderer is called later.
     */
    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        double cells = Projection.TILE_SIZE * Math.pow(2, clusteredZoom) / GRID_SIZE;
        Map<String, Cluster<T>> grid = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            // At zoom 0, cells is 2.56, so longitude 0 (x 0.5) gives 1.28 and falls in column 1.
            long x = (long) (Projection.x(position.longitude) * cells);
            long y = (long) (Projection.y(position.latitude) * cells);
            grid.computeIfAbsent(x + ":" + y, key -> new Cluster<>()).add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<>(grid.values()));
    }

    /**
     * Clusters again when the zoom differs from the last clustering.
     */
    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom)
            cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null)
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        Cluster<T> cluster = renderer.getCluster(marker);
        return cluster != null && onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        Cluster<T> cluster = renderer.getCluster(marker);
        if (item != null && onClusterItemInfoWindowClickListener != null)
            onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        else if (cluster != null && onClusterInfoWindowClickListener != null)
            onClusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        onClusterItemInfoWindowClickListener = listener;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        onClusterInfoWindowClickListener = listener;
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }
}
