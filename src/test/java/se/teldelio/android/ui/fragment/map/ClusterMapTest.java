/*
 * Robolectric tests of the site map. Before each test, three sites are stored (two places and a
 * trail with a Line and a Marker shape) and one marker image is copied into the resources path.
 * openMap starts MapActivity with an optional site-id filter and keeps the GoogleMap from
 * ClusterMapFragment's callback in the shared map field. The tests read markers, camera,
 * polylines, tile overlays and click results from that field. The last test reaches a map through
 * a bound MapItem row instead, and polls until its ClusterMapView2 has read its sites.
 */
package se.teldelio.android.ui.fragment.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.data.StandIn;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.activity.map.MapActivity;
import se.teldelio.android.ui.activity.site.SiteActivity;
import se.teldelio.android.ui.recyclerview.item.MapItem;
import se.teldelio.android.widget.ClusterMapView2;

@RunWith(RobolectricTestRunner.class)
public class ClusterMapTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by the onMapReady callbacks; the tests read it right after getMapAsync, so they
     * rely on the callback having run by then.
     */
    private GoogleMap map;

    /**
     * Files.copy is called without REPLACE_EXISTING, so it throws if map_base.png is already in
     * the resources path.
     */
    @Before
    public void storeSitesAndMarkerArt() throws Exception {
        // Marker icons are drawn from the downloaded art; one layer is enough.
        Files.copy(Paths.get("src/main/res/drawable/_group_map_generic.png"),
                Paths.get(GlobalState.getResourcesPath(), "map_base.png"));
        // Shape vertices are written longitude first: the Line [[22.12,65.57],[22.14,65.59]] is
        // expected back as LatLng(65.57, 22.12) and LatLng(65.59, 22.14).
        StandIn.storeSites(site(1, "Place", 65.60, 22.10, ""),
                site(2, "Place", 65.62, 22.16, ""),
                site(3, "Trail", 65.58, 22.13, ",\"shapes\":[{\"type\":\"Line\",\"vertices\":[[22.12,65.57],[22.14,65.59]]},"
                        + "{\"type\":\"Marker\",\"vertices\":[[22.13,65.58]]}]"));
    }

    /**
     * The name is always "Site <id>", which markerOf matches on. more is pasted right after the
     * longitude value and before the closing brace, so it must be empty or start with a comma.
     */
    private static String site(int id, String type, double latitude, double longitude, String more) {
        return "{\"id\":" + id + ",\"slug\":\"s" + id + "\",\"name\":\"Site " + id + "\",\"type\":\"" + type + "\","
                + "\"organization_id\":12,\"organization_name\":\"Org\",\"main_category\":{\"name\":\"vandring\",\"color\":\"#00FF00\"},"
                + "\"updated_at\":\"2024-05-01\",\"categories\":[],\"tags\":[],\"guide_ids\":[],\"neighbour_ids\":[],"
                + "\"wishes_users\":[],\"visits_users\":[],\"comments\":[],\"images\":[],\"latitude\":" + latitude + ",\"longitude\":" + longitude + more + "}";
    }

    /**
     * A null siteIds shows every stored site, as the first test expects three markers. Idling the
     * main looper runs the work queued during setup before the fragment is looked up.
     */
    private MapActivity openMap(ArrayList<Integer> siteIds) {
        FilterDataBundle bundle = new FilterDataBundle.Builder().setSiteIds(siteIds).build();
        MapActivity activity = Robolectric.buildActivity(MapActivity.class,
                MapActivity.makeIntent(context, bundle, new ArrayList<>(), "", false, false, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ClusterMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                    }
                });
        return activity;
    }

    /**
     * Throws an AssertionError naming the id rather than returning null, so a missing marker fails
     * at the lookup.
     */
    private Marker markerOf(int siteId) {
        for (Marker marker : map.getMarkers())
            if (marker.getTitle() != null && marker.getTitle().equals("Site " + siteId))
                return marker;
        throw new AssertionError("no marker for site " + siteId);
    }

    @Test
    public void mapShowsEveryStoredSiteInsideTheFramedBounds() {
        openMap(null);

        // The bounds of the three sites, framed by the camera.
        LatLngBounds framed = new LatLngBounds(new LatLng(65.58, 22.10), new LatLng(65.62, 22.16));
        // Three markers for three sites, so the trail's Marker shape is expected to add no marker
        // of its own.
        assertEquals(3, map.getMarkers().size());
        for (Marker marker : map.getMarkers())
            assertTrue(framed.contains(marker.getPosition()));
        // The camera target is the centre of the framed bounds: (65.58 + 65.62) / 2 = 65.60 and
        // (22.10 + 22.16) / 2 = 22.13.
        assertEquals(65.60, map.getCameraPosition().target.latitude, 0.001);
        assertEquals(22.13, map.getCameraPosition().target.longitude, 0.001);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
    }

    @Test
    public void filterOfOneSiteShowsOnlyThatSite() {
        openMap(new ArrayList<>(Collections.singletonList(2)));

        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(65.62, 22.16), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void clickSelectsTheItemAndItsInfoWindowOpensTheSite() {
        MapActivity activity = openMap(null);

        Marker marker = markerOf(2);
        map.clickMarker(marker);
        shadowOf(Looper.getMainLooper()).idle();

        // Once the looper is idled, the click has added a fourth marker, expected at index 3 with
        // a SelectedSiteItem tag for the clicked site 2.
        assertEquals(4, map.getMarkers().size());
        SelectedSiteItem selected = (SelectedSiteItem) map.getMarkers().get(3).getTag();
        assertEquals(2, selected.getId());

        map.clickInfoWindow(marker);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Intent does not override equals, so the two intents are compared through their toUri(0)
        // strings.
        assertEquals(SiteActivity.makeIntent(activity, 2, -1).toUri(0), started.toUri(0));
    }

    @Test
    public void siteWithALineShapeAddsItsPolylinesTaggedWithItsItem() {
        openMap(null);

        // The one Line shape of site 3 is expected to yield two polylines with the same points,
        // both tagged with site 3's SiteItem. The first carries the trail colour and the second a
        // two-element pattern.
        assertEquals(2, map.getPolylines().size());
        for (Polyline polyline : map.getPolylines()) {
            assertEquals(3, ((SiteItem) polyline.getTag()).getId());
            assertTrue(polyline.isClickable());
            assertEquals(Arrays.asList(new LatLng(65.57, 22.12), new LatLng(65.59, 22.14)), polyline.getPoints());
        }
        assertEquals(ContextCompat.getColor(context, R.color.site_type_trail_base_color), map.getPolylines().get(0).getColor());
        assertEquals(2, map.getPolylines().get(1).getPattern().size());
    }

    @Test
    public void terrainTilesAreServedFromTheTilesPath() throws Exception {
        openMap(null);
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_red_flag.png"));
        // The tile is written after the map opened, so the provider must read files on each
        // getTile call. getTile(280, 140, 9) maps to nk/9/280/140.png, that is zoom, x, then y. x
        // 281 has no file and gives NO_TILE.
        Files.createDirectories(Paths.get(GlobalState.getTilesPath(), "nk/9/280"));
        Files.write(Paths.get(GlobalState.getTilesPath(), "nk/9/280/140.png"), png);

        TileOverlay terrain = map.getTileOverlays().get(0);
        assertTrue(terrain.isVisible());
        assertFalse(map.getTileOverlays().get(1).isVisible());
        assertArrayEquals(png, terrain.getTileProvider().getTile(280, 140, 9).data);
        assertEquals(256, terrain.getTileProvider().getTile(280, 140, 9).width);
        assertSame(TileProvider.NO_TILE, terrain.getTileProvider().getTile(281, 140, 9));
    }

    @Test
    public void listMapRowReachesInitiateFinishedAndShowsItsSites() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.rv_item_map, new FrameLayout(activity), false);
        // One-element arrays let the anonymous Interactions hand results back, since captured
        // locals must be effectively final.
        final ClusterMapView2[] handed = new ClusterMapView2[1];
        final boolean[] clicked = new boolean[1];
        MapItem.ViewHolder holder = new MapItem.ViewHolder(view, new MapItem.Interactions() {
            @Override
            public void onMapItemClicked() {
                clicked[0] = true;
            }

            @Override
            public void onClusterMapView(ClusterMapView2 clusterMapView) {
                handed[0] = clusterMapView;
            }
        });
        new MapItem(new FilterDataBundle.Builder().setSiteIds(new ArrayList<>(Arrays.asList(1, 3))).build()).bind(holder);

        handed[0].getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        // The sites are read on a background task.
        for (int i = 0; i < 500 && map.getMarkers().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ClusterMapView2.State.INITIATE_FINISHED, handed[0].getState());
        assertEquals(2, map.getMarkers().size());

        view.performClick();
        assertTrue(clicked[0]);
    }
}
