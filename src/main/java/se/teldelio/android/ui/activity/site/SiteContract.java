/*
 * The View is what the presenter drives: a full row list, single-row updates, the gallery, audio
 * playback, sharing, the map and info dialogs. The Presenter answers only the clicks that need
 * site data, the user or the server. Interactions gathers every row type's click listener so that
 * one screen object can be handed to all rows.
 */
package se.teldelio.android.ui.activity.site;

import java.util.List;

import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.share.ShareDataBundle;
import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.ArticleCompactItem;
import se.teldelio.android.ui.recyclerview.item.EventCompactItem;
import se.teldelio.android.ui.recyclerview.item.LinkItem;
import se.teldelio.android.ui.recyclerview.item.NewsCompactItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.SiteAudioItem;
import se.teldelio.android.ui.recyclerview.item.SiteOrganizationItem;
import se.teldelio.android.ui.recyclerview.item.SitePlaceDataItem;
import se.teldelio.android.ui.recyclerview.item.SiteShowMapItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;
import se.teldelio.android.ui.recyclerview.item.SiteXListItem;
import se.teldelio.android.ui.recyclerview.item.ToolbarItem;
import se.teldelio.android.ui.recyclerview.item.TourCompactItem;
import se.teldelio.android.ui.recyclerview.item.VisitsWishesCommentsItem;

/**
 * The site screen. The screen takes every row click (Interactions); those that need the site's
 * data, the user or the server go on to the presenter.
 */
public interface SiteContract {

    /**
     * The presenter calls these; it never touches Android views itself.
     */
    interface View extends BaseView<Presenter> {

        void showImageGallery(List<BaseSite.Image> images);

        /**
         * Receives the whole row list built at start, in display order.
         */
        void showItems(List<Item> items);

        /**
         * Receives a rebuilt visits, wishes and comments row after a visit or wish has been
         * accepted, so that only that row changes.
         */
        void updateVisitsWishesCommentsItem(Item item);

        /**
         * Receives a rebuilt x-list row after an x-list visit has been accepted, with the raised
         * visitor count and the visited flag.
         */
        void updateSiteXListItem(Item item);

        /**
         * Receives a rebuilt audio row after each play or pause toggle, carrying the new playing
         * state.
         */
        void updateAudioItem(Item item);

        /**
         * Called with the site's audio URL when playback toggles on.
         */
        void playAudio(String url);

        void pauseAudio();

        /**
         * The bundle holds the chosen recipient, the site and the guide, which is null when the
         * site is not shown inside a guide.
         */
        void share(ShareDataBundle<ExtendedSite, Guide> shareData);

        /**
         * Called with a filter limited to one organization's site ids.
         */
        void gotoMapActivity(FilterDataBundle filterDataBundle);

        /**
         * Used both for the sign-in prompt and for server errors.
         */
        void showInfoDialog(String message);
    }

    /**
     * Its five listeners are a subset of Interactions; the screen forwards only these clicks to
     * it.
     */
    interface Presenter extends BasePresenter, ToolbarItem.ClickListener, SiteAudioItem.ClickListener,
            SiteOrganizationItem.ClickListener, SiteXListItem.ClickListener,
            VisitsWishesCommentsItem.ClickListener {
    }

    /**
     * Fourteen listeners, one for each clickable row type on the screen.
     */
    interface Interactions extends ArticleCompactItem.ClickListener, EventCompactItem.ClickListener,
            LinkItem.ClickListener, NewsCompactItem.ClickListener, PdfItem.ClickListener,
            SiteAudioItem.ClickListener, SiteOrganizationItem.ClickListener,
            SitePlaceDataItem.ClickListener, SiteShowMapItem.ClickListener,
            SiteVicinitySiteItem.ClickListener, SiteXListItem.ClickListener, ToolbarItem.ClickListener,
            TourCompactItem.ClickListener, VisitsWishesCommentsItem.ClickListener {
    }
}
