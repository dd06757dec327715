package se.teldelio.android.ui.activity.event;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.share.ShareDataBundle;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.ContentShowMapItem;
import se.teldelio.android.ui.recyclerview.item.EventItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;
import se.teldelio.android.util.MetricsUtils;
import se.teldelio.android.widget.ToolbarView;

/**
 * Loads one event from the store and turns it into rows: the event itself, then a map of its
 * sites, its PDF and one row per site, each only when there is something to show.
 */
public class EventPresenter implements EventContract.Presenter {

    private static final int TOOLBAR_MAP = 1;
    private static final int TOOLBAR_PDF = 2;

    private final int eventId;
    private final TeldelioRepository teldelioRepository;
    private final EventContract.View view;
    private Event event;

    public EventPresenter(int eventId, TeldelioRepository teldelioRepository,
                          EventContract.View view) {
        this.eventId = eventId;
        this.teldelioRepository = teldelioRepository;
        this.view = view;

        // Registers last, because the activity keeps no other reference to this presenter.
        view.setPresenter(this);
    }

    /**
     * An id with no stored event, such as -1, shows the generic error and nothing else.
     */
    @Override
    public void start(int screenWidth) {
        LocalTeldelioDataSource local = teldelioRepository.getLocalTeldelioDataSource();
        event = local.getEvent(eventId);
        if (event == null) {
            view.showInfoDialog(GlobalState.getContext().getString(R.string.generic_error_message));
            return;
        }
        view.logAnalytics(event);
        view.showImageGallery(event.getImages());

        // Sites missing from the store get no marker and no row.
        List<BaseSite> sites = new ArrayList<>();
        for (int siteId : event.getSiteIds()) {
            if (local.siteExists(siteId)) {
                sites.add(local.getBaseSite(siteId));
            }
        }

        List<Item> items = new ArrayList<>();
        List<ToolbarView.Config> configs = new ArrayList<>();
        items.add(new EventItem(local.getGuide(event.getGuideId()), event));
        if (!sites.isEmpty()) {
            items.add(new ContentShowMapItem(sites));
            configs.add(new ToolbarView.Config(TOOLBAR_MAP, R.string.event_toolbar_map));
        }
        if (event.hasPdf()) {
            items.add(new PdfItem(event.getPdf(), event.getPdfText()));
            configs.add(new ToolbarView.Config(TOOLBAR_PDF, R.string.event_toolbar_pdf));
        }
        int categoriesWidth = screenWidth
                - MetricsUtils.dpToPx(GlobalState.getContext(), SiteVicinitySiteItem.RAW_WIDTH);
        for (BaseSite site : sites) {
            items.add(new SiteVicinitySiteItem(site, categoriesWidth));
        }

        view.showToolbarView(configs);
        view.showItems(items);
    }

    @Override
    public void onShareRequest(Recipient recipient) {
        // Nothing to share until an event is loaded.
        if (event != null) {
            view.share(new ShareDataBundle<>(recipient, event, null));
        }
    }

    @Override
    public void onToolbarViewItemClicked(ToolbarView.Config config) {
        if (config.getId() == TOOLBAR_MAP) {
            onContentShowMapItemClicked();
        } else {
            onPdfItemClicked(event.getPdf());
        }
    }

    /**
     * The map shows every site of the event, also those missing from the store.
     */
    @Override
    public void onContentShowMapItemClicked() {
        view.gotoMapActivity(new FilterDataBundle.Builder()
                .setSiteIds(new ArrayList<>(event.getSiteIds()))
                .build());
    }

    @Override
    public void onPdfItemClicked(String url) {
        view.viewPdf(url);
    }

    @Override
    public void onSiteVicinitySiteItemClicked(int siteId) {
        view.gotoSiteActivity(siteId);
    }
}
