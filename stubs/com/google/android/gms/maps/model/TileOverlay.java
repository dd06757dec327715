// Stand-in for Google Play services Maps' TileOverlay (com.google.android.gms.maps.model.TileOverlay).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A tile overlay on a stand-in GoogleMap; remove() takes it off that map.
 */
public final class TileOverlay {

    private final GoogleMap map;
    private final TileProvider tileProvider;
    private boolean visible = true;

    public TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.getTileOverlays().remove(this);
    }
}
