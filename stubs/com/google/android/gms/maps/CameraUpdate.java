// Stand-in for Google Play services Maps' CameraUpdate (com.google.android.gms.maps.CameraUpdate).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera change, made by CameraUpdateFactory; applied to the current camera of a map whose view
 * is width x height pixels.
 */
public interface CameraUpdate {

    CameraPosition apply(CameraPosition current, int width, int height);
}
