// Stand-in for android-maps-utils' Cluster (com.google.maps.android.clustering.Cluster).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items that lie close together at the zoom they were clustered at. Its position is their mean.
 */
public class Cluster<T extends ClusterItem> {

    private final List<T> items = new ArrayList<>();

    Cluster() {
    }

    void add(T item) {
        items.add(item);
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public LatLng getPosition() {
        double latitude = 0, longitude = 0;
        for (T item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        return new LatLng(latitude / items.size(), longitude / items.size());
    }
}
