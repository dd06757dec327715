// Stand-in for android-maps-utils' ClusterItem (com.google.maps.android.clustering.ClusterItem).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * An item placed on the map by a ClusterManager.
 */
public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
