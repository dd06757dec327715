/*
 * Measures the great-circle distance from a map point to a latitude and longitude, treating the
 * Earth as a sphere with the mean radius.
 */
package se.teldelio.android.util;

import com.google.android.gms.maps.model.LatLng;

public final class GeoUtils {

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private GeoUtils() {
    }

    /**
     * Great-circle distance in metres by the haversine formula.
     */
    public static double distanceBetween(LatLng from, double latitude, double longitude) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(longitude - from.longitude) / 2);
        double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        // Clamping the root to 1 keeps asin defined when rounding pushes it just above 1 for
        // nearly antipodal points.
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
