// Stand-in for Google Play services Maps' Polyline (com.google.android.gms.maps.model.Polyline).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline on a stand-in GoogleMap; remove() takes it off that map.
 */
public final class Polyline {

    private final GoogleMap map;
    private final List<LatLng> points;
    /**
     * Color and clickable are fixed at creation here; the library's Polyline can change them with
     * setColor and setClickable.
     */
    private final int color;
    private final boolean clickable;
    private List<PatternItem> pattern;
    private Object tag;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public boolean isClickable() {
        return clickable;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
