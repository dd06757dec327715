// Stand-in for Google Play services Maps' Projection (com.google.android.gms.maps.Projection).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Web-Mercator projection of a camera onto a map view of width x height pixels, with a world
 * 256 pixels wide at zoom 0. World coordinates x, y run from 0 to 1 (west to east, north to
 * south); the stand-in ClusterManager grids items by them too.
 */
public final class Projection {

    public static final int TILE_SIZE = 256;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        double scale = TILE_SIZE * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude), y = y(camera.target.latitude);
        double dx = width / 2.0 / scale, dy = height / 2.0 / scale;
        return new VisibleRegion(new LatLngBounds(latLng(x - dx, Math.min(1, y + dy)),
                latLng(x + dx, Math.max(0, y - dy))));
    }

    public static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
