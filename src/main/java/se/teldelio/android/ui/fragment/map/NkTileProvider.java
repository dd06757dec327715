/*
 * Reads map tiles from local files: each request maps zoom, x and y to one PNG under a folder of
 * the tiles path. It returns the PNG's bytes with the configured size, or NO_TILE when the file is
 * missing or unreadable. Subclasses pass another folder through the protected constructor.
 */
package se.teldelio.android.ui.fragment.map;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import se.teldelio.android.GlobalState;

/**
 * Serves the downloaded terrain tiles, stored as GlobalState.getTilesPath()/nk/zoom/x/y.png.
 * Where no tile was downloaded, the map below shows through.
 */
public class NkTileProvider implements TileProvider {

    /**
     * Passed to Tile unchanged; they are not checked against the image.
     */
    private final int width;
    private final int height;
    private final String folder;

    public NkTileProvider(int width, int height) {
        this(width, height, "nk");
    }

    protected NkTileProvider(int width, int height, String folder) {
        this.width = width;
        this.height = height;
        this.folder = folder;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        File file = new File(GlobalState.getTilesPath(), folder + "/" + zoom + "/" + x + "/" + y + ".png");
        if (!file.isFile())
            return NO_TILE;
        // Sized from the file's length and filled in one read; for example, zoom 12, x 2200, y
        // 1200 reads nk/12/2200/1200.png.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new Tile(width, height, data);
        } catch (IOException e) {
            return NO_TILE;
        }
    }
}
