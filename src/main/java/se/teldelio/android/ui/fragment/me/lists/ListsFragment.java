/*
 * Shows a user's lists, with default lists first and then custom and x_list lists ordered by
 * creation time; listings whose site is missing locally are removed. On each resume the lists are
 * loaded again. When NkListUtils.isMine accepts the user id, the copy saved in AppRepository is
 * shown first, then lists and x_lists are fetched, saved and redrawn; for any other id, that
 * user's lists are fetched and only shown. Taps on list cards, or on site cards inside custom
 * lists, come back through ListsContract.Interactions and open the matching detail or site screen.
 */
package se.teldelio.android.ui.fragment.me.lists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.app.AppRepository;
import se.teldelio.android.data.lists.NkListRepository;
import se.teldelio.android.data.local.LocalTeldelioDataSource;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.retrofit.model.error.Error;
import se.teldelio.android.ui.activity.listsdetail.NkListsDetailActivity;
import se.teldelio.android.ui.activity.listsdetaildefault.NkListsDetailDefaultActivity;
import se.teldelio.android.ui.activity.site.SiteActivity;
import se.teldelio.android.ui.activity.xlistdetail.XListDetailActivity;
import se.teldelio.android.ui.recyclerview.item.NkListCustomItem;
import se.teldelio.android.ui.recyclerview.item.NkListDefaultItem;
import se.teldelio.android.util.NkListUtils;

public class ListsFragment extends Fragment implements ListsContract.Interactions {

    /**
     * Created in setupRecyclerView during onCreateView; createItems hands it each new result, so
     * it must exist before any fetch returns.
     */
    private ListsAdapter listsAdapter;

    // Creates a new fragment for the given user id
    public static ListsFragment newInstance(int userId) {
        ListsFragment listsFragment = new ListsFragment();

        Bundle args = new Bundle();
        args.putInt("EXTRA_USER_ID", userId);
        listsFragment.setArguments(args);

        return listsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecyclerView rootView = (RecyclerView) inflater
                .inflate(R.layout.fragment_lists, container, false);

        setupRecyclerView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        NkListRepository nkListRepository = Injection.provideNkListRepository();
        AppRepository appRepository = Injection.provideAppRepository(requireContext());

        int userId = getArguments().getInt("EXTRA_USER_ID");
        if (NkListUtils.isMine(userId)) {
            List<NkList> userLists = appRepository.getUserLists();
            // An empty saved copy is skipped, so the list is not redrawn empty before the fetch
            // returns.
            if (!userLists.isEmpty()) {
                createItems(userLists);
            }

            // On failure nothing changes, so the saved copy, if there was one, stays on screen.
            nkListRepository.getMyListsAndXLists(new NkListRepository.NkListRepositoryTask<List<NkList>>() {
                @Override
                public void onSuccess(List<NkList> result) {
                    // Saved before drawing so that the next resume can show these lists at once.
                    appRepository.saveUserLists(result);
                    createItems(result);
                }

                @Override
                public void onFailure(Error error) {

                }
            });
        } else {
            // Results for another user are shown but not saved, so nothing appears until this
            // fetch succeeds.
            nkListRepository.getUserLists(userId, 23,
                    new NkListRepository.NkListRepositoryTask<List<NkList>>() {
                @Override
                public void onSuccess(List<NkList> result) {
                    createItems(result);
                }

                @Override
                public void onFailure(Error error) {

                }
            });
        }
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListsItemDecoration(recyclerView.getContext()));

        recyclerView.setAdapter(listsAdapter = new ListsAdapter(this));
    }

    private void createItems(List<NkList> nkLists) {
        TeldelioRepository teldelioRepository =
                Injection.provideTeldelioRepository(GlobalState.getContext());
        LocalTeldelioDataSource localSource =
                teldelioRepository.getLocalTeldelioDataSource();

        // Raw lists let both item types share the one list handed to the adapter.
        List defaultItems = new ArrayList<>();
        List customItems = new ArrayList<>();

        for (NkList nkList : nkLists) {
            // Only the "custom" and "x_list" tags count as custom lists; every other tag is
            // treated as a default list.
            if (nkList.getTag().equals("custom")
                    || nkList.getTag().equals("x_list")) {
                NkListCustomItem item =
                        new NkListCustomItem(removeNonExistentListings(nkList, localSource));

                // Filter out empty lists
                if (!item.getList().getListings().isEmpty()) {
                    customItems.add(item);
                }
            } else {
                // Default lists are kept even when all of their listings were removed.
                defaultItems.add(
                        new NkListDefaultItem(removeNonExistentListings(nkList, localSource)));
            }
        }

        // Sort by time created ascending
        Collections.sort(customItems, nkListCustomItemComparator);

        // Add the sorted custom items last
        defaultItems.addAll(customItems);

        // Default items come first in the order received, followed by the sorted custom items.
        listsAdapter.updateData(defaultItems);
    }

    // Remove listings whose site doesn't exist locally
    private NkList removeNonExistentListings(NkList nkList, LocalTeldelioDataSource localSource) {
        // Removes entries from nkList's own listings list through the iterator, which avoids
        // ConcurrentModificationException, and returns the same NkList object rather than a
        // filtered copy.
        Iterator<NkListing> listingIterator = nkList.getListings().iterator();
        while (listingIterator.hasNext()) {
            NkListing listing = listingIterator.next();
            if (!localSource.siteExists(listing.getSiteId())) {
                listingIterator.remove();
            }
        }

        return nkList;
    }

    @Override
    public void onNkListDefaultItemClicked(String listId) {
        // The user id is passed on so the detail screen knows whose list it shows.
        int userId = getArguments().getInt("EXTRA_USER_ID");
        startActivity(NkListsDetailDefaultActivity.makeIntent(getContext(), listId, userId));
    }

    @Override
    public void onNkListCustomItemAdapterCardItemClicked(int siteId) {
        startActivity(SiteActivity.makeIntent(getContext(), siteId, -1));
    }

    @Override
    public void onNkListCustomItemClicked(String tag, int listId) {
        // An "x_list" tag opens XListDetailActivity with kind "list"; any other tag opens
        // NkListsDetailActivity with the user id.
        if (tag.equals("x_list")) {
            startActivity(XListDetailActivity.makeIntent(getContext(), "list", listId));
        } else {
            int userId = getArguments().getInt("EXTRA_USER_ID");
            startActivity(NkListsDetailActivity.makeIntent(getContext(), listId, userId));
        }
    }

    /**
     * Compares createdAt values with their own compareTo; Collections.sort is stable, so lists
     * with equal creation times keep the order they arrived in.
     */
    private final Comparator<NkListCustomItem> nkListCustomItemComparator =
            (first, second) ->
                    first.getList().getCreatedAt().compareTo(second.getList().getCreatedAt());
}
