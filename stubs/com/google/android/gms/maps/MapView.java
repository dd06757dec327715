// Stand-in for Google Play services Maps' MapView (com.google.android.gms.maps.MapView).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holding one stand-in GoogleMap. As with the real view, the map exists from onCreate to
 * onDestroy; getMapAsync callbacks wait for it.
 */
public class MapView extends FrameLayout {

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null)
            callback.onMapReady(map);
        else
            pending.add(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null)
            map = new GoogleMap(this);
        for (OnMapReadyCallback callback : pending)
            callback.onMapReady(map);
        pending.clear();
    }

    public void onDestroy() {
        map = null;
    }

    // The stand-in draws nothing, so the other lifecycle calls have nothing to start or stop.

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
