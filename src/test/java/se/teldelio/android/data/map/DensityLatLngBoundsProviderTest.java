/*
 * Checks DensityLatLngBoundsProvider through one running scenario on a single instance. With no
 * points its bounds still cover a fixed spot (62.39, 16.33). With one point they hold that point
 * and have real width and height. With three close points near 65.6 N 22.1 E and one far point,
 * they frame the close group and leave the far point out.
 */
package se.teldelio.android.data.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;

public class DensityLatLngBoundsProviderTest {

    @Test
    public void framesTheDensePointsAndGivesBoundsForNoneOrOne() {
        final DensityLatLngBoundsProvider provider = new DensityLatLngBoundsProvider();
        assertTrue(provider.getLatLngBounds().contains(new LatLng(62.39, 16.33)));

        final LatLng lulea = new LatLng(65.58, 22.15);
        provider.include(lulea);
        final LatLngBounds one = provider.getLatLngBounds();
        assertTrue(one.contains(lulea));
        // A single point must still give a box whose north-east corner lies strictly north and
        // east of its south-west corner, not a box of zero size.
        assertTrue(one.northeast.latitude > one.southwest.latitude && one.northeast.longitude > one.southwest.longitude);

        final LatLng north = new LatLng(65.60, 22.10);
        final LatLng east = new LatLng(65.55, 22.20);
        final LatLng stockholm = new LatLng(59.33, 18.07);
        provider.include(north);
        // Stockholm is added between the two close points, so the order in which points are
        // included must not decide what gets framed.
        provider.include(stockholm);
        provider.include(east);
        final LatLngBounds bounds = provider.getLatLngBounds();
        assertTrue(bounds.contains(north) && bounds.contains(east) && bounds.contains(lulea));
        // Stockholm lies about 6 degrees south of the other three, so the bounds frame the dense
        // group rather than every point included.
        assertFalse(bounds.contains(stockholm));
    }
}
