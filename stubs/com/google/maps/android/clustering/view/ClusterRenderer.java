// Stand-in for android-maps-utils' ClusterRenderer (com.google.maps.android.clustering.view.ClusterRenderer).
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * Draws a ClusterManager's clusters and tells which item or cluster a drawn marker stands for.
 */
public interface ClusterRenderer<T extends ClusterItem> {

    /**
     * Replaces what was drawn with these clusters.
     */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /** @return the item the marker was drawn for, or null */
    T getClusterItem(Marker marker);

    /** @return the cluster the marker was drawn for, or null */
    Cluster<T> getCluster(Marker marker);
}
