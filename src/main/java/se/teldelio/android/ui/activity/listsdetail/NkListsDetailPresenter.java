/*
 * Loads one list, either from the current user's own lists or by fetching another user's list by
 * id, and turns it into header values and an ordered set of rows for the view. For the user's own
 * lists, a locally held copy is shown at once and then replaced by the network result, so the
 * title, count and rows can be set twice per start. All rows are built in createAndShowItems,
 * which also records the list and its site ids for the later share and map click handlers. Load
 * failures reach the user only as a generic info dialog.
 */
package se.teldelio.android.ui.activity.listsdetail;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.lists.NkListRepository;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.retrofit.model.error.Error;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.MapItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailDescriptionItem;
import se.teldelio.android.ui.recyclerview.item.NkListDetailUserItem;
import se.teldelio.android.ui.recyclerview.item.NkListingItem;
import se.teldelio.android.ui.recyclerview.item.NkListingWithDescriptionItem;
import se.teldelio.android.util.MetricsUtils;
import se.teldelio.android.util.NkListUtils;
import se.teldelio.android.widget.ClusterMapView2;

public class NkListsDetailPresenter implements NkListsDetailContract.Presenter {

    private final NkListsDetailContract.View view;
    /**
     * Supplies the locally stored guides and sites from which the user and site rows are built.
     */
    private final TeldelioRepository nkr = Injection.provideTeldelioRepository(GlobalState.getContext());
    private final NkListRepository nkListRepository = Injection.provideNkListRepository();
    private final int listId;
    /**
     * Recomputed on every start from userId; it decides which load path runs and is passed to the
     * user row.
     */
    private boolean isMine;
    private final int userId;
    /**
     * Rebuilt by createMapItem on each load; onMapItemClicked reuses it, so the map opened on
     * click covers the most recently shown list.
     */
    private ArrayList<Integer> siteIdsList;
    /**
     * The list last passed to createAndShowItems, which onShareButtonClicked shares.
     */
    private NkList nkList;

    public NkListsDetailPresenter(int listId, int userId, NkListsDetailContract.View view) {
        this.listId = listId;
        this.userId = userId;
        this.view = view;

        // Registers with the view first, so the adapter exists before start delivers any rows.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        isMine = NkListUtils.isMine(userId);

        if (isMine) {
            loadListFromMine();
        } else {
            loadListFromUser();
        }
    }

    private void loadListFromMine() {
        // Locally held copy: when it contains the list, that list is shown right away, before the
        // network answers.
        List<NkList> myLists = Injection.provideAppRepository(GlobalState.getContext()).getUserLists();
        if (!myLists.isEmpty()) {
            NkList nkList = NkListUtils.getListWithId(listId, myLists);
            if (nkList != null) {
                view.setTitle(nkList.getName());
                view.setCount(nkList.getListings().size());
                createAndShowItems(nkList);
            }
        }

        // The network result overwrites whatever the local copy showed, and a list id missing from
        // it shows the error dialog even when the local copy was displayed; this path never sets
        // the header image.
        nkListRepository.getMyLists(16, new NkListRepository.NkListRepositoryTask<List<NkList>>() {

            @Override
            public void onSuccess(List<NkList> result) {
                NkList nkList = NkListUtils.getListWithId(listId, result);
                if (nkList != null) {
                    view.setTitle(nkList.getName());
                    view.setCount(nkList.getListings().size());
                    createAndShowItems(nkList);
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Error error) {
                showError();
            }
        });
    }

    private void loadListFromUser() {
        nkListRepository.getUserList(listId, new NkListRepository.NkListRepositoryTask<NkList>() {

            @Override
            public void onSuccess(NkList result) {
                // Only lists fetched for another user set the header image, taken from the cover
                // URL.
                view.setBackgroundImage(result.getCoverImgixUrl());
                view.setTitle(result.getName());
                view.setCount(result.getListings().size());
                createAndShowItems(result);
            }

            @Override
            public void onFailure(Error error) {
                showError();
            }
        });
    }

    private void createAndShowItems(NkList list) {
        // Stored before the rows are built, so share refers to the same list as the rows on
        // screen.
        nkList = list;
        List<Item> items = new ArrayList<>();
        // Row order is fixed: user, description, map, then one row per listing in listing order.
        items.add(createUserItem(list));
        items.add(createDescriptionItem(list));
        items.add(createMapItem(list));
        items.addAll(createSiteItems(list));

        view.updateItems(items);
    }

    private Item createUserItem(NkList list) {
        Guide guide = nkr.getLocalTeldelioDataSource().getGuide(list.getGuideId());

        return new NkListDetailUserItem(list.getUser(), guide, isMine, list.getUpdatedAt());
    }

    private Item createDescriptionItem(NkList list) {
        return new NkListDetailDescriptionItem(list.getDescription());
    }

    private Item createMapItem(NkList list) {
        // Collects the id of every listing, including sites absent from local data, so the map can
        // show sites that get no row below.
        siteIdsList = new ArrayList<>();
        for (NkListing listing : list.getListings()) {
            siteIdsList.add(listing.getSiteId());
        }

        return new MapItem(new FilterDataBundle.Builder()
                .setSiteIds(siteIdsList)
                .build());
    }

    private List<Item> createSiteItems(NkList list) {
        // Row width is the screen width less 64 dp in pixels; for example, a 1080 px screen where
        // 64 dp converts to 192 px gives 888.
        int width = MetricsUtils.getScreenWidth() - MetricsUtils.dpToPx(GlobalState.getContext(), 64);
        List<Item> siteItems = new ArrayList<>();
        for (NkListing listing : list.getListings()) {
            // Listings whose site is not in the local data source are skipped, so there can be
            // fewer site rows than the count shown in the subtitle.
            if (nkr.getLocalTeldelioDataSource().siteExists(listing.getSiteId())) {
                // A null or empty description gives the plain row; any text gives the row that
                // shows the description together with the list's user.
                if (listing.getDescription() == null || listing.getDescription().isEmpty()) {
                    siteItems.add(new NkListingItem(nkr.getLocalTeldelioDataSource().getBaseSite(listing.getSiteId()), null, width));
                } else {
                    siteItems.add(new NkListingWithDescriptionItem(listing.getDescription(), list.getUser(), nkr.getLocalTeldelioDataSource().getBaseSite(listing.getSiteId()), null, width));
                }
            }
        }

        return siteItems;
    }

    private void showError() {
        // The same generic message covers both network failures and a list id not found among the
        // user's lists.
        view.showInfoDialog(GlobalState.getContext().getString(R.string.generic_error_message));
    }

    @Override
    public void onMapItemClicked() {
        // Builds a fresh bundle from the stored ids rather than reusing the one held by the map
        // row.
        FilterDataBundle filterDataBundle = new FilterDataBundle.Builder()
                .setSiteIds(siteIdsList)
                .build();
        view.gotoMapActivity(filterDataBundle);
    }

    @Override
    public void onClusterMapView(ClusterMapView2 clusterMapView) {
        view.onClusterMapView(clusterMapView);
    }

    @Override
    public void onNkListingItemSiteClicked(int siteId) {
        view.gotoSiteActivity(siteId);
    }

    @Override
    public void onNkListingWithDescriptionItemSiteClicked(int siteId) {
        view.gotoSiteActivity(siteId);
    }

    @Override
    public void onShareButtonClicked() {
        view.shareList(nkList);
    }

    @Override
    public void onEditButtonClicked() {
        view.gotoNkListsEditActivity(listId);
    }
}
