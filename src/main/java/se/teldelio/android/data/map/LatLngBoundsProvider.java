package se.teldelio.android.data.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Collects points and gives the bounds the map camera should frame for them.
 */
public interface LatLngBoundsProvider {

    void include(LatLng point);

    /**
     * Never null, also when no point was included.
     */
    LatLngBounds getLatLngBounds();
}
