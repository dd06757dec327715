package se.teldelio.android.ui.fragment.map;

import android.database.Cursor;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Arrays;
import java.util.List;

import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.util.BitmapDescriptorProvider;

/**
 * One site on the cluster map. Its polylines, while the renderer shows them, are kept in
 * polylineData.
 */
public class SiteItem implements ClusterItem {

    /**
     * Z-indexes of the base, pattern and selected polylines. The selected one lies under the
     * base, and each layer lies above the one before.
     */
    protected static final float[] Z_INDEXES_LAYER_1 = {2, 3, 1};
    protected static final float[] Z_INDEXES_LAYER_2 = {5, 6, 4};

    // Trails are drawn dashed in their line colour over their base colour.
    private static final List<PatternItem> PATTERN = Arrays.asList(new Dash(20), new Gap(20));

    private final int id;
    private final String name;
    protected final LatLng latLng;
    protected final int orgId;
    protected final BaseSite.Type type;
    protected final String icon;
    protected final String color;
    protected BitmapDescriptor bitmapDescriptor;
    private PolylineFactory.PolylineData polylineData;

    /**
     * Reads the current row of a cursor from LocalTeldelioDataSource.getMapSites.
     */
    public SiteItem(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        name = c.getString(c.getColumnIndex("name"));
        latLng = new LatLng(c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")));
        orgId = c.getInt(c.getColumnIndex("organization_id"));
        type = BaseSite.Type.valueOf(c.getString(c.getColumnIndex("type")));
        icon = c.getString(c.getColumnIndex("type_icon"));
        color = c.getString(c.getColumnIndex("type_icon_color"));
    }

    /**
     * Copies the site, but neither its icon nor its polylines.
     */
    protected SiteItem(SiteItem siteItem) {
        id = siteItem.id;
        name = siteItem.name;
        latLng = siteItem.latLng;
        orgId = siteItem.orgId;
        type = siteItem.type;
        icon = siteItem.icon;
        color = siteItem.color;
    }

    public int getId() {
        return id;
    }

    public BaseSite.Type getType() {
        return type;
    }

    public List<PolylineOptions[]> createPolylineOptions(TeldelioRepository teldelioRepository) {
        return PolylineFactory.createPolylineOptions(teldelioRepository, this, Z_INDEXES_LAYER_1);
    }

    public MarkerOptions getMarkerOptions() {
        return new MarkerOptions().position(latLng).icon(getBitmapDescriptor());
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return BitmapDescriptorProvider.getInstance().getBitmapDescriptor(orgId, type, icon, color, false);
    }

    public boolean isPolylineDataSet() {
        return polylineData != null;
    }

    public PolylineFactory.PolylineData getPolylineData() {
        return polylineData;
    }

    public void setPolylineData(PolylineFactory.PolylineData polylineData) {
        this.polylineData = polylineData;
    }

    public boolean hasPattern() {
        return type == BaseSite.Type.Trail;
    }

    public List<PatternItem> getPattern() {
        return PATTERN;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    /**
     * The site name, shown in the marker's info window.
     */
    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
