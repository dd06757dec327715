/*
 * Splits the event screen into a View that draws rows, the toolbar, the gallery and dialogs and
 * opens other screens, and a Presenter that decides what it shows. Interactions bundles the row
 * callbacks, so the presenter can be handed to every row holder through EventAdapter. The
 * presenter gives itself to the view through setPresenter, then start fills the screen.
 */
package se.teldelio.android.ui.activity.event;

import java.util.List;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.share.ShareDataBundle;
import se.teldelio.android.ui.BaseView;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.ContentShowMapItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;
import se.teldelio.android.widget.ToolbarView;

/**
 * Pairs the event screen with its presenter.
 */
public interface EventContract {

    interface View extends BaseView<Presenter> {

        void showItems(List<Item> items);

        /**
         * Replaces the rows but redraws only the row at position.
         */
        void updateItems(List<Item> items, int position);

        void showToolbarView(List<ToolbarView.Config> configs);

        void showImageGallery(List<BaseSite.Image> baseSiteImages);

        void gotoSiteActivity(int id);

        /**
         * The data slot is Void, so an event is shared with no extra data.
         */
        void share(ShareDataBundle<Event, Void> shareData);

        void viewPdf(String url);

        void logAnalytics(Event event);

        void gotoMapActivity(FilterDataBundle filterDataBundle);

        void showInfoDialog(String message);
    }

    /**
     * Besides the screen's own calls, the presenter takes the toolbar's and every row's clicks.
     */
    interface Presenter extends Interactions, ToolbarView.ClickListener {

        /**
         * The screen width in pixels sets how wide each site row's category area may be, after the
         * row's fixed width is subtracted.
         */
        void start(int screenWidth);

        void onShareRequest(Recipient recipient);
    }

    /**
     * Union of the callbacks of the map, PDF and site rows.
     */
    interface Interactions extends ContentShowMapItem.ClickListener, PdfItem.ClickListener,
            SiteVicinitySiteItem.ClickListener {
    }
}
