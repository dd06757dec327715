// Stand-in for Google Play services Maps' VisibleRegion (com.google.android.gms.maps.model.VisibleRegion).
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
