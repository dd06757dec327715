/*
 * Extends the clustering library's default renderer. Each unclustered site gets its own icon plus
 * the polylines of its shapes, which are added straight to the GoogleMap. renderedItems records
 * every item whose polylines are on the map. Each change of clusters first removes those polylines
 * and empties the list, then lets the default renderer redraw, and onClusterItemRendered adds
 * fresh ones. Each shape yields a base and a pattern polyline; the third, selected option is not
 * drawn here.
 */
package se.teldelio.android.ui.fragment.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.teldelio.android.Injection;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.util.BitmapDescriptorProvider;

/**
 * Draws each site with its own icon and its polylines, and every cluster with the generic group
 * icon. The polylines are clickable and tagged with their item, so a click on one reaches the
 * map's polyline listener.
 */
public class ClusterMapRenderer extends DefaultClusterRenderer<SiteItem> {

    private final GoogleMap googleMap;
    private final TeldelioRepository teldelioRepository;
    /**
     * Only this list lets onClustersChanged find the polylines this renderer put on the map.
     */
    private final List<SiteItem> renderedItems = new ArrayList<>();

    public ClusterMapRenderer(Context context, GoogleMap googleMap, ClusterManager<SiteItem> clusterManager) {
        super(context, googleMap, clusterManager);
        this.googleMap = googleMap;
        teldelioRepository = Injection.provideTeldelioRepository(context);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<SiteItem>> clusters) {
        // The polylines of the sites drawn so far go with their markers.
        for (SiteItem item : renderedItems) {
            if (item.isPolylineDataSet())
                item.getPolylineData().remove();
            // Reset even when nothing was set, so a later isPolylineDataSet check sees the item as
            // bare.
            item.setPolylineData(null);
        }
        renderedItems.clear();
        // The cleanup comes before the super call, which starts the new render round, so the
        // polylines it adds are not taken off again.
        super.onClustersChanged(clusters);
    }

    @Override
    protected void onBeforeClusterItemRendered(SiteItem item, MarkerOptions markerOptions) {
        markerOptions.icon(item.getBitmapDescriptor());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<SiteItem> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorProvider.getInstance().getBitmapDescriptor("group_map_generic"));
    }

    @Override
    protected void onClusterItemRendered(SiteItem item, Marker marker) {

        List<Polyline> polylines = new ArrayList<>();
        List<Polyline> patternPolylines = new ArrayList<>();

        // Each array holds the base, pattern and selected options for one shape; an item with no
        // Line or Outline shapes gets empty lists.
        for (PolylineOptions[] options : item.createPolylineOptions(teldelioRepository)) {
            polylines.add(addPolyline(item, options[0]));
            // options[1] is the narrower line; it is drawn for every shape but dashed only when
            // hasPattern is true.
            Polyline patternPolyline = addPolyline(item, options[1]);
            if (item.hasPattern())
                patternPolyline.setPattern(item.getPattern());
            patternPolylines.add(patternPolyline);
        }

        // The selected list stays empty, because options[2] is never drawn here; remove still
        // works over all three lists.
        item.setPolylineData(new PolylineFactory.PolylineData(polylines, patternPolylines, new ArrayList<Polyline>()));
        renderedItems.add(item);
    }

    private Polyline addPolyline(SiteItem item, PolylineOptions options) {
        // Forced clickable here whatever the options said, and the tag holds the item itself.
        Polyline polyline = googleMap.addPolyline(options.clickable(true));
        polyline.setTag(item);
        return polyline;
    }
}
