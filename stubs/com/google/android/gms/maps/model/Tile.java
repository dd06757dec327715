// Stand-in for Google Play services Maps' Tile (com.google.android.gms.maps.model.Tile).
package com.google.android.gms.maps.model;

/**
 * A tile image: its width in pixels and its encoded (PNG or JPEG) bytes.
 */
public final class Tile {

    public final int width;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.data = data;
    }
}
