// Stand-in for Google Play services Maps' Gap (com.google.android.gms.maps.model.Gap).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        this.length = length;
    }
}
