package se.teldelio.android.ui.fragment.map;

/**
 * Serves the downloaded Thunderforest outdoor tiles, stored under the thunderforest folder of the
 * tiles path.
 */
public class ThunderForestNkTileProvider extends NkTileProvider {

    public ThunderForestNkTileProvider(int width, int height) {
        super(width, height, "thunderforest");
    }
}
