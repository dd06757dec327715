package se.teldelio.android.ui.fragment.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;

/**
 * Which map the cluster map shows: the terrain tiles or the Thunderforest tiles, each over its
 * base map type.
 */
public class ClusterMapConfig {

    public enum MapType {
        TERRAIN, THUNDERFOREST
    }

    private final MapType mapType;

    public ClusterMapConfig(MapType mapType) {
        this.mapType = mapType;
    }

    /**
     * Sets the base map type and shows only the overlay of this config's map type.
     */
    public void apply(Context context, GoogleMap googleMap, TileOverlay terrainOverlay, TileOverlay thunderForestOverlay) {
        googleMap.setMapType(mapType == MapType.TERRAIN ? GoogleMap.MAP_TYPE_TERRAIN : GoogleMap.MAP_TYPE_NORMAL);
        terrainOverlay.setVisible(mapType == MapType.TERRAIN);
        thunderForestOverlay.setVisible(mapType == MapType.THUNDERFOREST);
    }
}
