// Stand-in for com.google.maps.android.clustering.Bvb, a class of the app's patched copy of
// android-maps-utils: a flag telling that an info window is open.
package com.google.maps.android.clustering;

public class Bvb {

    public static boolean infoWindowShowing;
}
