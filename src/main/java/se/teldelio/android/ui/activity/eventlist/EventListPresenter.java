package se.teldelio.android.ui.activity.eventlist;

import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;

/**
 * Hands the view the stored events that the filter selects, and opens the one tapped.
 */
public class EventListPresenter implements EventListContract.Presenter {

    private final FilterDataBundle filterDataBundle;
    private final TeldelioRepository teldelioRepository;
    private final EventListContract.View view;

    public EventListPresenter(FilterDataBundle filterDataBundle,
                              TeldelioRepository teldelioRepository,
                              EventListContract.View view) {
        this.filterDataBundle = filterDataBundle;
        this.teldelioRepository = teldelioRepository;
        this.view = view;

        // Last, because the view starts this presenter as soon as it is registered.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showItems(teldelioRepository.getLocalTeldelioDataSource().getEvents(filterDataBundle.getSiteIds()));
    }

    @Override
    public void onEventClicked(int eventId) {
        view.gotoEventActivity(eventId);
    }
}
