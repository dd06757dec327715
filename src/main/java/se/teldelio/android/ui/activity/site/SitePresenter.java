/*
 * Loads the site, its x-list names and its neighbours from the local store on start, turns them
 * into an ordered row list for the view, and answers row clicks. The counts and the playing flag
 * are kept in fields, so a click rebuilds just its own row from them and passes it to one of the
 * view's update calls. Server replies go through ServerCallback, whose onSuccess runs only for a
 * successful response. The signed-in user is read from AppRepository on every row build, so rows
 * show the user saved last. start must run before any click handler, since site and xLists stay
 * null until then.
 */
package se.teldelio.android.ui.activity.site;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.retrofit.ApiClient;
import se.teldelio.android.retrofit.model.Article;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.BoxMe;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.ListVisitRequest;
import se.teldelio.android.retrofit.model.News;
import se.teldelio.android.retrofit.model.Tour;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.share.ShareDataBundle;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.ArticleCompactItem;
import se.teldelio.android.ui.recyclerview.item.CurrentItem;
import se.teldelio.android.ui.recyclerview.item.EventCompactItem;
import se.teldelio.android.ui.recyclerview.item.FactsItem;
import se.teldelio.android.ui.recyclerview.item.HeadlineItem;
import se.teldelio.android.ui.recyclerview.item.LinkItem;
import se.teldelio.android.ui.recyclerview.item.LocalFooterItem;
import se.teldelio.android.ui.recyclerview.item.NewsCompactItem;
import se.teldelio.android.ui.recyclerview.item.PdfItem;
import se.teldelio.android.ui.recyclerview.item.RegulationsItem;
import se.teldelio.android.ui.recyclerview.item.SiteAudioItem;
import se.teldelio.android.ui.recyclerview.item.SiteDescriptionItem;
import se.teldelio.android.ui.recyclerview.item.SiteHeaderItem;
import se.teldelio.android.ui.recyclerview.item.SiteIncludedInItem;
import se.teldelio.android.ui.recyclerview.item.SiteOrganizationItem;
import se.teldelio.android.ui.recyclerview.item.SitePlaceDataItem;
import se.teldelio.android.ui.recyclerview.item.SitePropertiesItem;
import se.teldelio.android.ui.recyclerview.item.SiteShowMapItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinityCategoryHeadlineItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinityHeadlineItem;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;
import se.teldelio.android.ui.recyclerview.item.SiteXListItem;
import se.teldelio.android.ui.recyclerview.item.ToolbarItem;
import se.teldelio.android.ui.recyclerview.item.TourCompactItem;
import se.teldelio.android.ui.recyclerview.item.TrailStatusItem;
import se.teldelio.android.ui.recyclerview.item.VisitsWishesCommentsItem;
import se.teldelio.android.util.ImageUtils;
import se.teldelio.android.util.XApplicationUtils;

/**
 * Builds the site's rows from the local store, each only when the site has its data, and sends
 * the signed-in user's visits and wishes to the server. A sent visit or wish adds one to the
 * count shown, since the stored counts are refreshed only by the next take-off.
 */
public class SitePresenter implements SiteContract.Presenter {

    private final int siteId;
    private final int guideId;
    private final int categoriesWidth;
    private final LocalTeldelioDataSource local;
    private final AppRepository appRepository;
    private final SiteContract.View view;

    /**
     * Null until start runs.
     */
    private ExtendedSite site;
    /**
     * Keyed by list id, with the list name as the value; the keys are sent to the server and
     * matched against the user's list visits.
     */
    private Map<Integer, String> xLists;
    /**
     * Copied from the site at start and raised locally after each accepted visit.
     */
    private int visitsCount;
    private int wishesCount;
    /**
     * Starts as the number of x-list users stored for the site.
     */
    private int xListVisitorsCount;
    /**
     * False at first; flipped on each audio row click.
     */
    private boolean playing;

    /**
     * guideId is the guide the site is shown in, which its share link may use; -1 for none.
     */
    public SitePresenter(int siteId, int guideId, int categoriesWidth, TeldelioRepository repository,
                         AppRepository appRepository, SiteContract.View view) {
        this.siteId = siteId;
        this.guideId = guideId;
        this.categoriesWidth = categoriesWidth;
        this.local = repository.getLocalTeldelioDataSource();
        this.appRepository = appRepository;
        this.view = view;
        // Registers with the view at once, so the view can forward clicks as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        site = local.getExtendedSite(siteId);
        xLists = local.getXListNamesOfSite(siteId);
        // Counts are copied out of the site so they can be raised without writing the stored site.
        visitsCount = site.getVisitsCount();
        wishesCount = site.getWishesCount();
        xListVisitorsCount = site.getXListsUsers().size();
        // Images, videos and external entries all go to one gallery.
        view.showImageGallery(ImageUtils.getImagesAndVideosAndExternals(site));
        view.showItems(makeItems());
    }

    /**
     * The order of the additions is the order of the rows on screen. The header, toolbar and
     * visits row are always added; the others only when their data is present.
     */
    private List<Item> makeItems() {
        List<Item> items = new ArrayList<>();
        items.add(new SiteHeaderItem(site));
        items.add(new ToolbarItem());
        items.add(new AreaItem06());
        if (site.hasCurrent()) {
            items.add(new CurrentItem(site.getProperties().getCurrent()));
        }
        if (site.hasTrailStatus()) {
            items.add(new TrailStatusItem(site.getTrailStatus()));
        }
        if (site.hasDescription()) {
            items.add(new SiteDescriptionItem(site.getDescription()));
        }
        // Shown whenever properties exist, even when the current row above was skipped.
        if (site.getProperties() != null) {
            items.add(new SitePropertiesItem(site));
        }
        if (site.hasFacts()) {
            items.add(new FactsItem(site.getFacts()));
        }
        if (site.hasRegulations()) {
            items.add(new RegulationsItem(site.getRegulations()));
        }
        if (site.hasAudio()) {
            items.add(makeAudioItem());
        }
        if (site.hasPdf()) {
            // The label falls back to the PDF value itself, so a PDF without text shows its
            // address as the link text; the same holds for the link row below.
            items.add(new PdfItem(site.getPdf(), site.hasPdfText() ? site.getPdfText() : site.getPdf()));
        }
        if (site.hasLink()) {
            items.add(new LinkItem(site.getLink(), site.hasLinkText() ? site.getLinkText() : site.getLink()));
        }
        if (site.hasPlaceData()) {
            items.add(new SitePlaceDataItem(site.getPlaceData()));
        }
        // Skipped for a null or empty name, so the organization click always has a named
        // organization behind it.
        if (site.getOrganizationName() != null && !site.getOrganizationName().isEmpty()) {
            items.add(new SiteOrganizationItem(site.getOrganizationId(), site.getOrganizationName()));
        }
        items.add(makeVisitsWishesCommentsItem());
        // The x-list row is shown only for a non-empty map, which keeps the x-list visit handler
        // from reading the first key of an empty set.
        if (!xLists.isEmpty()) {
            items.add(makeSiteXListItem());
        }
        addVicinity(items);
        // The context is used only for the group headlines.
        Context context = GlobalState.getContext();
        List<Item> rows = new ArrayList<>();
        for (News news : local.getNewsOfSite(siteId)) {
            rows.add(new NewsCompactItem(news));
        }
        addGroup(items, context.getString(R.string.site_news), rows);
        rows = new ArrayList<>();
        for (Event event : local.getEventsOfSite(siteId)) {
            rows.add(new EventCompactItem(event));
        }
        addGroup(items, context.getString(R.string.site_events), rows);
        rows = new ArrayList<>();
        for (Article article : local.getArticlesOfSite(siteId)) {
            rows.add(new ArticleCompactItem(article));
        }
        addGroup(items, context.getString(R.string.site_articles), rows);
        rows = new ArrayList<>();
        // With tours turned off the rows stay empty, so addGroup adds neither the spacing nor the
        // headline.
        if (XApplicationUtils.shouldShowTours()) {
            for (Tour tour : local.getToursOfSite(siteId)) {
                rows.add(new TourCompactItem(tour));
            }
        }
        addGroup(items, context.getString(R.string.site_tours), rows);
        if (XApplicationUtils.shouldCreateIncludeItem()) {
            // One row per guide that includes the site, each guide loaded from the local store.
            for (int id : site.getGuideIds()) {
                items.add(new SiteIncludedInItem(local.getGuide(id)));
            }
        }
        // Both the site's flag and a stored footer are needed.
        if (site.isShowFooter() && site.hasLocalFooter()) {
            items.add(new LocalFooterItem(site.getLocalFooter()));
        }
        return items;
    }

    /**
     * The map with the stored neighbours, then the neighbours grouped by site type.
     */
    private void addVicinity(List<Item> items) {
        // Neighbour ids missing from the local store are skipped, so the map and the lists show
        // only sites that can be opened.
        List<BaseSite> neighbours = new ArrayList<>();
        // LinkedHashMap keeps the types in the order they are first met. For example, neighbours
        // of types A, B, A give an A headline with two sites and then a B headline with one.
        Map<BaseSite.Type, List<BaseSite>> byType = new LinkedHashMap<>();
        for (int id : site.getNeighbourIds()) {
            if (local.siteExists(id)) {
                BaseSite neighbour = local.getBaseSite(id);
                neighbours.add(neighbour);
                if (!byType.containsKey(neighbour.getType())) {
                    byType.put(neighbour.getType(), new ArrayList<>());
                }
                byType.get(neighbour.getType()).add(neighbour);
            }
        }
        // The map row is added even with no neighbours; only the vicinity lists below are skipped.
        items.add(new SiteShowMapItem(site, neighbours));
        if (neighbours.isEmpty()) {
            return;
        }
        items.add(new AreaItem08());
        items.add(new SiteVicinityHeadlineItem());
        for (Map.Entry<BaseSite.Type, List<BaseSite>> entry : byType.entrySet()) {
            items.add(new SiteVicinityCategoryHeadlineItem(entry.getKey().getName()));
            for (BaseSite neighbour : entry.getValue()) {
                items.add(new SiteVicinitySiteItem(neighbour, categoriesWidth));
            }
        }
    }

    /**
     * With no rows, nothing is added at all, so no headline stands without content.
     */
    private void addGroup(List<Item> items, String headline, List<Item> rows) {
        if (!rows.isEmpty()) {
            items.add(new AreaItem08());
            items.add(new HeadlineItem(headline));
            items.addAll(rows);
        }
    }

    private Item makeAudioItem() {
        // An empty description is passed when there is none; the current playing flag decides how
        // the row is shown.
        return new SiteAudioItem(site.hasAudioDescription() ? site.getAudioDescription() : "", playing);
    }

    private Item makeVisitsWishesCommentsItem() {
        // Without a signed-in user, both the visited and the wished flags are false.
        BoxMe.Me me = appRepository.getMe();
        return new VisitsWishesCommentsItem(visitsCount, wishesCount, site.getCommentsCount(),
                me != null && me.getVisitedSiteIds().contains(siteId),
                me != null && me.getWishedForSiteIds().contains(siteId));
    }

    private Item makeSiteXListItem() {
        BoxMe.Me me = appRepository.getMe();
        // The site counts as visited when any of the user's list visits is for this site and for a
        // list that holds it; the loop ORs across every visit rather than stopping early.
        boolean visited = false;
        if (me != null) {
            for (BoxMe.Me.VisitedListSite visit : me.getVisitedListSites()) {
                visited |= visit.getSiteId() == siteId && xLists.containsKey(visit.getListId());
            }
        }
        return new SiteXListItem(TextUtils.join(", ", xLists.values()), xListVisitorsCount, visited);
    }

    @Override
    public void onToolbarItemShareClicked(Recipient recipient) {
        // The guide is looked up only when one was given; -1 passes null.
        view.share(new ShareDataBundle<>(recipient, site, guideId != -1 ? local.getGuide(guideId) : null));
    }

    @Override
    public void onSiteAudioItemClicked() {
        // The flag flips before the view is told, so the rebuilt row below shows the new state.
        playing = !playing;
        if (playing) {
            view.playAudio(site.getAudio());
        } else {
            view.pauseAudio();
        }
        view.updateAudioItem(makeAudioItem());
    }

    @Override
    public void onSiteOrganizationItemClicked(int organizationId) {
        // The organization's site ids are copied into a new ArrayList for the filter.
        view.gotoMapActivity(new FilterDataBundle.Builder()
                .setSiteIds(new ArrayList<>(local.getSiteIdsOfOrganization(organizationId))).build());
    }

    @Override
    public void onVisitsWishesCommentsItemVisitClicked() {
        // signedIn shows the sign-in prompt itself when it returns false, so nothing more is
        // needed here.
        if (signedIn()) {
            ApiClient.getApi().addVisit(siteId).enqueue(new ServerCallback<BoxMe>() {
                @Override
                void onSuccess(BoxMe boxMe) {
                    // The returned user is saved before the row is rebuilt, so the visited flag
                    // reads the updated user.
                    appRepository.saveBoxMe(boxMe);
                    // One is added locally, since the stored count stays as it was until the next
                    // take-off.
                    visitsCount++;
                    view.updateVisitsWishesCommentsItem(makeVisitsWishesCommentsItem());
                }
            });
        }
    }

    @Override
    public void onVisitsWishesCommentsItemWishClicked() {
        if (signedIn()) {
            ApiClient.getApi().addWish(siteId).enqueue(new ServerCallback<BoxMe>() {
                @Override
                void onSuccess(BoxMe boxMe) {
                    // Saved first for the same reason as with a visit, so the wished flag is up to
                    // date.
                    appRepository.saveBoxMe(boxMe);
                    wishesCount++;
                    view.updateVisitsWishesCommentsItem(makeVisitsWishesCommentsItem());
                }
            });
        }
    }

    /**
     * The visit goes to the first x-list that holds the site.
     */
    @Override
    public void onSiteXListItemVisitClicked() {
        if (signedIn()) {
            // The row exists only when xLists is non-empty, so iterator().next() always has a key
            // to return here.
            ApiClient.getApi().visitList(xLists.keySet().iterator().next(), new ListVisitRequest(siteId))
                    .enqueue(new ServerCallback<BoxMe.Me.VisitedListSite>() {
                        @Override
                        void onSuccess(BoxMe.Me.VisitedListSite visit) {
                            // The accepted visit is appended to the saved user and stored again,
                            // so makeSiteXListItem below finds it and marks the row visited.
                            BoxMe.Me me = appRepository.getMe();
                            me.getVisitedListSites().add(visit);
                            appRepository.saveBoxMe(new BoxMe(me));
                            xListVisitorsCount++;
                            view.updateSiteXListItem(makeSiteXListItem());
                        }
                    });
        }
    }

    /**
     * Returns false and prompts the user when no user is saved; callers send nothing in that case.
     */
    private boolean signedIn() {
        if (appRepository.getMe() == null) {
            view.showInfoDialog(GlobalState.getContext().getString(R.string.site_sign_in_first));
            return false;
        }
        return true;
    }

    /**
     * Shows a refused request's or a failed call's message.
     */
    private abstract class ServerCallback<T> implements Callback<T> {

        /**
         * Called only for a successful response, with its body.
         */
        abstract void onSuccess(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A refused request is turned into an error through ApiClient.toError, and that
            // error's message is shown.
            if (response.isSuccessful()) {
                onSuccess(response.body());
            } else {
                view.showInfoDialog(ApiClient.toError(response).getMessage());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            view.showInfoDialog(t.getMessage());
        }
    }
}
