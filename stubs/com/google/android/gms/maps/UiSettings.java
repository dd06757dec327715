// Stand-in for Google Play services Maps' UiSettings (com.google.android.gms.maps.UiSettings).
package com.google.android.gms.maps;

/**
 * The stand-in map has no toolbar and takes no gestures, so these settings change nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
