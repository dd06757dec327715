// Stand-in for Google Play services Maps' TileOverlay (com.google.android.gms.maps.model.TileOverlay).
package com.google.android.gms.maps.model;

/**
 * A tile overlay on a stand-in GoogleMap.
 */
public final class TileOverlay {

    private final TileProvider tileProvider;
    private boolean visible = true;

    public TileOverlay(TileOverlayOptions options) {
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
}
