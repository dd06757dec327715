package se.teldelio.android.ui.fragment.map;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each camera idle event to every added listener, in the order they were added.
 */
public class CompositeOnCameraIdleListener implements GoogleMap.OnCameraIdleListener {

    private final List<GoogleMap.OnCameraIdleListener> listeners = new ArrayList<>();

    public void add(GoogleMap.OnCameraIdleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onCameraIdle() {
        for (GoogleMap.OnCameraIdleListener listener : listeners)
            listener.onCameraIdle();
    }
}
