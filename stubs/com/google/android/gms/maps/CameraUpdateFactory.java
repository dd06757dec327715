// Stand-in for Google Play services Maps' CameraUpdateFactory (com.google.android.gms.maps.CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return (current, width, height) -> new CameraPosition(latLng, current.zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return (current, width, height) -> new CameraPosition(latLng, zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return (current, width, height) -> new CameraPosition(current.target, zoom);
    }

    /**
     * Centres on the bounds with the highest zoom that shows them whole inside the map view less
     * padding on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Uses the stub map's view size, 1080 x 1920 before layout, where the library throws
        // IllegalStateException for a map that has no size yet.
        return (current, width, height) -> fit(bounds, width, height, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return (current, viewWidth, viewHeight) -> fit(bounds, width, height, padding);
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west)
            east += 1;
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double scale = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north));
        double zoom = Math.log(scale / Projection.TILE_SIZE) / Math.log(2);
        return new CameraPosition(Projection.latLng((west + east) / 2, (north + south) / 2),
                (float) Math.max(0, Math.min(MAX_ZOOM, zoom)));
    }
}
