// Stand-in for Google Play services Maps' MapsInitializer (com.google.android.gms.maps.MapsInitializer).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /**
     * The stand-in map has no renderer to load, so this always succeeds.
     */
    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
