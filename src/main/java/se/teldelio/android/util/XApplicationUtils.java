/*
 * Holds fixed settings for the application variant: which application identifier is reported,
 * which optional features and map behaviours are on, the default map type and the bounds provider.
 * Every method returns a constant or a new object, so changing the variant means editing these
 * return values.
 */
package se.teldelio.android.util;

import android.view.View;

import se.teldelio.android.data.map.DensityLatLngBoundsProvider;
import se.teldelio.android.data.map.LatLngBoundsProvider;
import se.teldelio.android.ui.fragment.map.ClusterMapConfig;

public class XApplicationUtils {

    /**
     * Identifier strings for the known applications; provideXApplication returns NORRBOTTEN.
     */
    private static final String SVERIGES_NATURKARTA = "standard";
    private static final String UPPLANDSLEDEN = "upplandsstiftelsen";
    private static final String ARK56 = "ark56";
    private static final String STBIRGITTAWAYS = "pilgrimscentrumvadstena";
    private static final String VASTERVIK = "vastervikoutdoor";
    private static final String GLOBALGO = "globalgo";
    private static final String NORRBOTTEN = "norrbottenslan";

    private XApplicationUtils() {
        // Empty.
    }

    public static String provideXApplication() {
        return NORRBOTTEN;
    }

    public static boolean shouldShowPages() {
        return false;
    }

    public static boolean shouldShowTours() {
        return true;
    }

    public static boolean shouldReverseGeoCode() {
        return false;
    }

    public static ClusterMapConfig.MapType getDefaultMapType() {
        return ClusterMapConfig.MapType.TERRAIN;
    }

    /**
     * Creates a new DensityLatLngBoundsProvider on every call, so callers never share one
     * instance.
     */
    public static LatLngBoundsProvider getLatLngBoundsProvider() {
        return new DensityLatLngBoundsProvider();
    }

    public static boolean shouldMonitorGeofences() {
        return false;
    }

    public static boolean shouldUseGuideAddressComponent() {
        return true;
    }

    public static boolean shouldCreateIncludeItem() {
        return false;
    }

    public static boolean shouldCreateMapAddressComponentFilterItem() {
        return false;
    }

    public static boolean shouldCreateNearbyGuideItem() {
        return false;
    }

    public static boolean shouldVerifyGeoLocation() {
        return true;
    }

    /**
     * INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
     */
    public static int getToolBarAddressComponentExpandIconVisibility() {
        return View.INVISIBLE;
    }

    public static boolean shouldToolBarAddressComponentBeClickable() {
        return false;
    }
}
