// Stand-in for Google Play services Maps' PatternItem (com.google.android.gms.maps.model.PatternItem).
package com.google.android.gms.maps.model;

/**
 * One element of a stroke pattern: Dash or Gap.
 */
public abstract class PatternItem {
}
