package se.teldelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * A ClusterMapView that tells when it has finished initiating, so its host knows from when on to
 * forward the map lifecycle calls (onStart, onResume, ... onLowMemory) to it.
 */
public class ClusterMapView2 extends ClusterMapView {

    public enum State {
        CREATED, INITIATE_FINISHED
    }

    private State state = State.CREATED;

    public ClusterMapView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return state;
    }

    @Override
    public void initialize() {
        super.initialize();
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                state = State.INITIATE_FINISHED;
            }
        });
    }
}
