/*
 * Shows the sites of one named list belonging to a user. It first gets that user's lists, then
 * picks the one whose tag equals the list id from the intent. Its listings' site ids go to a
 * WishedListFragment placed in the container. The signed-in user's lists are read at once, while
 * another user's arrive later through a callback, and both paths end in showList.
 */
package se.teldelio.android.ui.activity.listsdetaildefault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.lists.NkListRepository;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.retrofit.model.error.Error;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.fragment.me.WishedListFragment;
import se.teldelio.android.util.NkListUtils;

/**
 * The sites of one of a user's default lists, such as the wished-for sites. The list id is the
 * list's tag. The signed-in user's lists come from the cache, another user's from the server.
 */
public class NkListsDetailDefaultActivity extends BaseActivity {

    private static final String EXTRA_LIST_ID = "EXTRA_LIST_ID";
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    private String listId;

    public static Intent makeIntent(Context context, String listId, int userId) {
        Intent intent = new Intent(context, NkListsDetailDefaultActivity.class);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sites);
        // Closing only finishes this screen; nothing is saved or returned.
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());

        listId = getIntent().getStringExtra(EXTRA_LIST_ID);
        // A missing extra gives 0, which goes to isMine like any other id.
        int userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        if (NkListUtils.isMine(userId)) {
            showList(Injection.provideAppRepository(this).getUserLists());
        } else {
            // As many lists as ListsFragment asks for.
            Injection.provideNkListRepository().getUserLists(userId, 23,
                    new NkListRepository.NkListRepositoryTask<List<NkList>>() {
                @Override
                public void onSuccess(List<NkList> result) {
                    showList(result);
                }

                // On failure only the error dialog appears; the title and container stay empty.
                @Override
                public void onFailure(Error error) {
                    showInfoDialog(getString(R.string.generic_error_message));
                }
            });
        }
    }

    /**
     * Each list whose tag matches sets the title and replaces the container. If no list matches,
     * the screen stays blank. If several match, the last one is what remains.
     */
    private void showList(List<NkList> lists) {
        for (NkList list : lists) {
            if (list.getTag().equals(listId)) {
                ((TextView) findViewById(R.id.titleTextView)).setText(list.getName());
                // The site ids keep the order of the list's listings, and a site listed twice
                // appears twice.
                ArrayList<Integer> siteIds = new ArrayList<>();
                for (NkListing listing : list.getListings()) {
                    siteIds.add(listing.getSiteId());
                }
                // Using replace rather than add keeps at most one fragment in the container, even
                // after repeated matches.
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        WishedListFragment.newInstance(Injection.provideTeldelioRepository(this), siteIds))
                        .commit();
            }
        }
    }
}
