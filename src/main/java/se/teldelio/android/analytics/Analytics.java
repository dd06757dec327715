package se.teldelio.android.analytics;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.retrofit.model.Event;

/**
 * Stands in for the analytics service, which is not part of this build: it only records the
 * events it is given, in order.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private final List<Event> trackedEvents = new ArrayList<>();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Event event) {
        trackedEvents.add(event);
    }

    public List<Event> getTrackedEvents() {
        return trackedEvents;
    }
}
