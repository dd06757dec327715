// Stand-in for Google Play services Maps' Dash (com.google.android.gms.maps.model.Dash).
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public final float length;

    public Dash(float length) {
        this.length = length;
    }
}
