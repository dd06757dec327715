// Stand-in for Google Play services Maps' Dash (com.google.android.gms.maps.model.Dash).
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    /**
     * The stand-in draws no lines, so the length is not kept.
     */
    public Dash(float length) {
    }
}
