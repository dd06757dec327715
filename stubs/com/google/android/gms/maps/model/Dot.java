// Stand-in for Google Play services Maps' Dot (com.google.android.gms.maps.model.Dot).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
