package se.teldelio.android.data.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frames where the points are dense. Points further from the median point than OUTLIER_FACTOR
 * times the median distance are left out, so a few far-away sites do not zoom the map out.
 */
public class DensityLatLngBoundsProvider implements LatLngBoundsProvider {

    // Returned when no point was included.
    private static final LatLngBounds SWEDEN = new LatLngBounds(new LatLng(55.34, 11.11), new LatLng(69.06, 24.17));
    private static final double OUTLIER_FACTOR = 3;
    // Smallest side of the bounds in degrees, about a kilometre, so one point still gets a box.
    private static final double MIN_SPAN = 0.01;

    private final List<LatLng> points = new ArrayList<>();

    @Override
    public void include(LatLng point) {
        points.add(point);
    }

    @Override
    public LatLngBounds getLatLngBounds() {
        if (points.isEmpty()) {
            return SWEDEN;
        }

        final int n = points.size();
        final double[] latitudes = new double[n];
        final double[] longitudes = new double[n];
        for (int i = 0; i < n; i++) {
            latitudes[i] = points.get(i).latitude;
            longitudes[i] = points.get(i).longitude;
        }
        final double latitude = median(latitudes);
        final double longitude = median(longitudes);
        // A degree of longitude shrinks with cos(latitude); distances are in degrees of latitude.
        final double cos = Math.cos(Math.toRadians(latitude));
        final double[] distances = new double[n];
        for (int i = 0; i < n; i++) {
            distances[i] = Math.hypot(points.get(i).latitude - latitude, (points.get(i).longitude - longitude) * cos);
        }
        // At least half of the points lie within the median distance, so some are always kept.
        final double limit = OUTLIER_FACTOR * median(distances);

        double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            if (distances[i] <= limit) {
                south = Math.min(south, points.get(i).latitude);
                north = Math.max(north, points.get(i).latitude);
                west = Math.min(west, points.get(i).longitude);
                east = Math.max(east, points.get(i).longitude);
            }
        }
        final double latitudePad = Math.max(0, MIN_SPAN - (north - south)) / 2;
        final double longitudePad = Math.max(0, MIN_SPAN - (east - west)) / 2;

        return new LatLngBounds(new LatLng(south - latitudePad, west - longitudePad),
                new LatLng(north + latitudePad, east + longitudePad));
    }

    // Upper median; sorts a copy, so the caller's order stays.
    private static double median(final double[] values) {
        final double[] sorted = values.clone();
        Arrays.sort(sorted);
        return sorted[sorted.length / 2];
    }
}
