// Stand-in for Google Play services Maps' TileProvider (com.google.android.gms.maps.model.TileProvider).
package com.google.android.gms.maps.model;

/**
 * Source of the images of a tile overlay, by tile coordinates at a zoom level.
 */
public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    /**
     * @return the tile, NO_TILE when there is none here, or null when it is not available yet
     */
    Tile getTile(int x, int y, int zoom);
}
