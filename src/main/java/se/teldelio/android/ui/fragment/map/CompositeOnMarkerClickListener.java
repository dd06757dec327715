package se.teldelio.android.ui.fragment.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a marker click to the added listeners in the order they were added, until one consumes
 * it.
 */
public class CompositeOnMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    private final List<GoogleMap.OnMarkerClickListener> listeners = new ArrayList<>();

    public void add(GoogleMap.OnMarkerClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (GoogleMap.OnMarkerClickListener listener : listeners)
            if (listener.onMarkerClick(marker))
                return true;
        return false;
    }
}
