/*
 * Shows sites from a database cursor as clustered markers on a Google map. Callers run initialize
 * once to create and style the map, then pass a cursor to show whenever the data changes. show
 * waits for the map, then reads the cursor in a background task into marker items plus a bounding
 * box. The result comes back on the main thread, where the map is cleared, the camera is fitted to
 * the box and a fresh cluster manager is fed the items. The renderer picks each item's icon from
 * its row's values and gives every cluster one shared icon.
 */
package se.teldelio.android.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.data.map.LatLngBoundsProvider;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.util.BitmapDescriptorProvider;
import se.teldelio.android.util.XApplicationUtils;

public class ClusterMapView extends MapView {

    /**
     * Replaced with a new instance each time a cursor's items arrive, so it only holds the latest
     * data set; null until the first result is shown.
     */
    private ClusterManager<ClusterMapItem> mClusterManager;

    public ClusterMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before show, since it calls onCreate on the map view; getMapAsync defers styling
     * and disabling the toolbar until the map is ready.
     */
    public void initialize() {
        onCreate(null);
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MapsInitializer.initialize(getContext().getApplicationContext());
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.retro_map_style));
                googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });
    }

    /**
     * Takes ownership of the cursor: the background task closes it after reading, so callers must
     * not use or close it afterwards. The task starts only once a map exists.
     */
    public void show(final Cursor cursor) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                CreateClusterMapItemsTask task = new CreateClusterMapItemsTask();
                task.execute(cursor);
            }
        });
    }

    /**
     * Runs on the main thread, called from onPostExecute. Clearing the map first removes the
     * previous manager's markers, and zero padding fits the camera tightly around every position
     * that was read.
     */
    private void onCreateClusterMapItemsTaskDone(final DataBundle dataBundle) {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.clear();
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(dataBundle.getLatLngBounds(), 0));
                mClusterManager = new ClusterManager<>(getContext(), googleMap);
                mClusterManager.setRenderer(new ClusterMapRenderer(getContext(), googleMap, mClusterManager));
                mClusterManager.addItems(dataBundle.getItems());
                // addItems alone does not draw anything; cluster groups the added items and
                // renders them.
                mClusterManager.cluster();
            }
        });

    }

    /**
     * Decides marker icons: single items use their own row values, clusters a generic group icon.
     */
    private static class ClusterMapRenderer extends DefaultClusterRenderer<ClusterMapItem> {

        public ClusterMapRenderer(Context context, GoogleMap map, ClusterManager<ClusterMapItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(ClusterMapItem item, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorProvider.getInstance().getBitmapDescriptor(
                item.getOrgId(),
                item.getType(),
                item.getIcon(),
                item.getColor(),
                false));
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<ClusterMapItem> cluster, MarkerOptions markerOptions) {
            // Every cluster gets the same icon, whatever its size or contents.
            markerOptions.icon(BitmapDescriptorProvider.getInstance().getBitmapDescriptor("group_map_generic"));
        }
    }

    /**
     * Carries the task's output from the background thread to the main thread: the items and the
     * bounds of their positions.
     */
    private class DataBundle {

        private List<ClusterMapItem> mItems;

        private LatLngBounds mLatLngBounds;

        public DataBundle(List<ClusterMapItem> items, LatLngBounds latLngBounds) {
            mItems = items;
            mLatLngBounds = latLngBounds;
        }

        public List<ClusterMapItem> getItems() {
            return mItems;
        }

        public LatLngBounds getLatLngBounds() {
            return mLatLngBounds;
        }
    }

    private class CreateClusterMapItemsTask extends AsyncTask<Cursor, Void, DataBundle> {

        private final String TAG = CreateClusterMapItemsTask.class.getSimpleName();

        @Override
        protected DataBundle doInBackground(Cursor... params) {
            // Only the first cursor passed to execute is read.
            final Cursor cursor = params[0];
            // Columns are looked up by name once, so each row only indexes by position.
            final int indexLatitude = cursor.getColumnIndex("latitude");
            final int indexLongitude = cursor.getColumnIndex("longitude");
            final int indexType = cursor.getColumnIndex("type");
            final int indexIcon = cursor.getColumnIndex("type_icon");
            final int indexOrganizationId = cursor.getColumnIndex("organization_id");
            final int indexIconColor = cursor.getColumnIndex("type_icon_color");

            final List<ClusterMapItem> items = new ArrayList<>(cursor.getCount());
            final LatLngBoundsProvider latLngBoundsProvider = XApplicationUtils.getLatLngBoundsProvider();
            // If a row fails, for example on a type string that BaseSite.Type.valueOf does not
            // know, the loop stops there. Items read before it are kept and returned, and the
            // bounds cover only those.
            try {
                while (cursor.moveToNext()) {
                    final double latitude = cursor.getDouble(indexLatitude);
                    final double longitude = cursor.getDouble(indexLongitude);
                    final LatLng position = new LatLng(latitude, longitude);
                    final BaseSite.Type type = BaseSite.Type.valueOf(cursor.getString(indexType));
                    final String icon = cursor.getString(indexIcon);
                    final String color = cursor.getString(indexIconColor);
                    final int organizationId = cursor.getInt(indexOrganizationId);
                    items.add(new ClusterMapItem(position, type, icon, color, organizationId));
                    // Grows the bounds with each position, so after three rows the box spans the
                    // lowest and highest latitude and longitude among them.
                    latLngBoundsProvider.include(position);
                }
            } catch (Exception e) {
                // Ignore...
            } finally {
                // Runs whether reading succeeded or not.
                cursor.close();
            }
            Log.d(TAG, "doInBackground #" + items.size() + " created");
            return new DataBundle(items, latLngBoundsProvider.getLatLngBounds());
        }

        @Override
        protected void onPostExecute(DataBundle dataBundle) {
            onCreateClusterMapItemsTaskDone(dataBundle);
        }

    }

    /**
     * Holds one row's values, which the renderer reads to choose the marker icon.
     */
    private static class ClusterMapItem implements ClusterItem {

        private LatLng mPosition;

        private BaseSite.Type mType;

        private String mIcon;

        private String mColor;

        private int mOrgId;

        public ClusterMapItem(LatLng position, BaseSite.Type type, String icon, String color, int orgId) {
            mPosition = position;
            mType = type;
            mIcon = icon;
            mColor = color;
            mOrgId = orgId;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        public BaseSite.Type getType() {
            return mType;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getColor() {
            return mColor;
        }

        public int getOrgId() {
            return mOrgId;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSnippet() {
            return null;
        }
    }
}
