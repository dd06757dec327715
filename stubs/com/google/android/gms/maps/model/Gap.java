// Stand-in for Google Play services Maps' Gap (com.google.android.gms.maps.model.Gap).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    /**
     * The stand-in draws no lines, so the length is not kept.
     */
    public Gap(float length) {
    }
}
