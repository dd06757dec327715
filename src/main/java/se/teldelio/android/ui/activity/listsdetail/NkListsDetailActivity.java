/*
 * Shows one saved list of sites as a header (image, title, site count) over a scrolling column of
 * user, description, map and site rows, and sends clicks on to the edit, map, site and share
 * screens. The activity is the passive view: NkListsDetailPresenter loads the data and calls back
 * into it to fill views or navigate. The presenter's constructor hands itself back through
 * setPresenter, which builds the adapter, so the RecyclerView must be looked up before the
 * presenter is created, and start must be called after it. A map view supplied later by the map
 * row receives the activity's lifecycle calls once its state reaches INITIATE_FINISHED.
 */
package se.teldelio.android.ui.activity.listsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.activity.listsedit.NkListsEditActivity;
import se.teldelio.android.ui.activity.map.MapActivity;
import se.teldelio.android.ui.activity.site.SiteActivity;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.ShareUtils;
import se.teldelio.android.widget.ClusterMapView2;

public class NkListsDetailActivity extends BaseActivity implements NkListsDetailContract.View {

    /**
     * Intent extra keys written by makeIntent and read in onCreate; both sides must use these same
     * constants.
     */
    private static final String EXTRA_LIST_ID = "EXTRA_LIST_ID";
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    private ImageView backgroundImageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private Button closeButton;
    private RecyclerView recyclerView;
    private NkListDetailAdapter nkListDetailAdapter;
    private NkListsDetailContract.Presenter presenter;
    /**
     * Stays null until the map row passes its view through onClusterMapView, so every lifecycle
     * forward below checks for null first.
     */
    private ClusterMapView2 clusterMapView;

    /**
     * Builds the launch intent this screen expects; onCreate throws when the list id extra is
     * absent.
     */
    public static Intent makeIntent(Context context, int listId, int userId) {
        Intent intent = new Intent(context, NkListsDetailActivity.class);
        intent.putExtra(EXTRA_LIST_ID, listId);
        intent.putExtra(EXTRA_USER_ID, userId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nk_lists_detail);

        // Only the list id is required; a missing user id silently reads as 0 below.
        if (!getIntent().hasExtra(EXTRA_LIST_ID)) {
            throw new IllegalArgumentException("EXTRA_TAG = null");
        }

        int listId = getIntent().getIntExtra(EXTRA_LIST_ID, 0);
        int userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);

        backgroundImageView = findViewById(R.id.toolbarImage);
        titleTextView = findViewById(R.id.titleTextView);
        subtitleTextView = findViewById(R.id.subtitleTextView);
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);

        // The presenter registers itself through setPresenter
        new NkListsDetailPresenter(listId, userId, this);
        // The presenter field is non-null here only because the constructor above has already
        // called setPresenter.
        presenter.start();
    }

    @Override
    public void setPresenter(NkListsDetailContract.Presenter presenter) {
        this.presenter = presenter;
        // The adapter receives the presenter as the click listener for every row type, and a new
        // adapter replaces the old one if setPresenter runs again.
        nkListDetailAdapter = new NkListDetailAdapter(presenter);
        recyclerView.setAdapter(nkListDetailAdapter);
    }

    @Override
    public void setBackgroundImage(String uri) {
        Glide.with(this).load(uri).into(backgroundImageView);
    }

    @Override
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    @Override
    public void setCount(int count) {
        // Count both selects the plural form from the resource and is passed as the format
        // argument, so the number itself appears in the text.
        subtitleTextView.setText(getResources().getQuantityString(R.plurals.number_of_sites, count, count));
    }

    @Override
    public void updateItems(List<Item> items) {
        nkListDetailAdapter.updateData(items);
    }

    @Override
    public void onClusterMapView(ClusterMapView2 clusterMapView) {
        this.clusterMapView = clusterMapView;
    }

    @Override
    public void gotoNkListsEditActivity(int listId) {
        // Request code 900 must match the check in onActivityResult, which reloads the list when
        // the edit screen returns RESULT_OK.
        startActivityForResult(NkListsEditActivity.makeIntent(this, listId), 900);
    }

    @Override
    public void gotoMapActivity(FilterDataBundle bundle) {
        startActivity(MapActivity.makeIntent(this, bundle, new ArrayList<>(), "", false, false, false));
    }

    @Override
    public void gotoSiteActivity(int siteId) {
        startActivity(SiteActivity.makeIntent(this, siteId, -1));
    }

    @Override
    public void shareList(NkList list) {
        ShareUtils.shareViaOther(this, list.getName(), list.getDescription());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwarding happens only once the map view has finished initiating; lifecycle calls that
        // arrive earlier, such as an onStart before the map row reports its view, are never
        // replayed to it.
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onStart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit or any other request code leaves the shown data as it is; start re-runs
        // the whole load, so every row is rebuilt.
        if (requestCode == 900 && resultCode == RESULT_OK) {
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view add its own state to the same bundle the activity saves.
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (clusterMapView != null && clusterMapView.getState() == ClusterMapView2.State.INITIATE_FINISHED) {
            clusterMapView.onLowMemory();
        }
    }
}
