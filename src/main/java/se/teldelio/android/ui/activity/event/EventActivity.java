/*
 * Shows one event: an image gallery with a page indicator at the top, a list of event rows with
 * dividers below, and a toolbar whose container is tied to list scrolling. The activity is the
 * view side of an event presenter. It builds the presenter from the event id in its intent and
 * forwards toolbar clicks and share requests to it. In return it does what the presenter asks:
 * filling or updating the list, opening site, map or document screens, sharing and logging
 * analytics. The presenter is started only after the first layout, once the list's width is known.
 */
package se.teldelio.android.ui.activity.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.analytics.Analytics;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.share.ShareDataBundle;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.ShareViewScrollListener;
import se.teldelio.android.ui.StickyToolbarScrollListener;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.activity.map.MapActivity;
import se.teldelio.android.ui.activity.site.SiteActivity;
import se.teldelio.android.ui.activity.site.SiteImageAdapter;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.MetricsUtils;
import se.teldelio.android.widget.ToolbarView;

public class EventActivity extends BaseActivity implements EventContract.View, ToolbarView.ClickListener {

    private static final String TAG = EventActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;

    private ToolbarView toolbarView;
    private View toolbarViewContainer;

    /**
     * Set only through setPresenter and null until then, so every use of it assumes that call has
     * already happened.
     */
    private EventContract.Presenter presenter;
    private EventAdapter eventAdapter;

    /**
     * Stores the event id under the same key onCreate reads back, so callers opening an event
     * should build their intent here.
     */
    public static Intent makeIntent(Context context, int eventId) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("EXTRA_EVENT_ID", eventId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        // Falls back to -1 when the extra is missing, and that value reaches the presenter
        // unchanged.
        int eventId = getIntent().getIntExtra("EXTRA_EVENT_ID", -1);

        viewPager = findViewById(R.id.viewPager);
        circleIndicator = findViewById(R.id.circleIndicator);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Created before the presenter exists because setPresenter hands the presenter to this
        // adapter for row interactions.
        eventAdapter = new EventAdapter();
        recyclerView.setAdapter(eventAdapter);

        // Setup divider between rows
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(recyclerView.getContext(),
                        layoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,
                R.drawable.divider_2px));
        recyclerView.addItemDecoration(itemDecoration);

        // Must run before the sticky scroll listener below is built, otherwise
        // toolbarViewContainer would still be null when handed to it.
        setupToolbarView();

        recyclerView.addOnScrollListener(new StickyToolbarScrollListener(toolbarViewContainer,
                1, layoutManager));

        recyclerView.addOnScrollListener(new ShareViewScrollListener(this));

        // The instance is not kept in a local; the presenter field is filled only when
        // setPresenter is called.
        new EventPresenter(eventId,
                Injection.provideTeldelioRepository(this),
                this);
        // The list width is 0 until the first layout, so starting waits for a global layout pass.
        // The listener removes itself at once because global layout fires again on every relayout,
        // and the presenter must start only once. Example: if dpToPx returns 96 for 32 dp, a
        // 1080-pixel-wide list gives the presenter 984.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int screenWidth = recyclerView.getWidth() - MetricsUtils.dpToPx(getApplicationContext(), 32);
                        presenter.start(screenWidth);
                    }
                });
    }

    private void setupToolbarView() {
        toolbarViewContainer = findViewById(R.id.toolbarViewContainer);
        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.setToolbarViewClickListener(this);
    }

    @Override
    public void setPresenter(EventContract.Presenter presenter) {
        this.presenter = presenter;
        // The activity and the adapter both talk to this one presenter instance.
        eventAdapter.setInteractions(presenter);
    }

    @Override
    public void showItems(List<Item> items) {
        eventAdapter.setData(items);
    }

    @Override
    public void updateItems(List<Item> items, int position) {
        eventAdapter.changeData(items, position);
    }

    @Override
    public void showToolbarView(List<ToolbarView.Config> configs) {
        toolbarView.setConfigs(configs);
    }

    @Override
    public void showImageGallery(List<BaseSite.Image> baseSiteImages) {
        // Each call sets a new adapter, replacing the previous gallery, and then rebinds the
        // indicator so its dots follow the new pages.
        viewPager.setAdapter(new SiteImageAdapter(getSupportFragmentManager(),
                baseSiteImages));
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void gotoSiteActivity(int id) {
        startActivity(SiteActivity.makeIntent(getApplicationContext(), id, -1));
    }

    @Override
    public void share(ShareDataBundle<Event, Void> shareData) {
        Recipient recipient = shareData.getRecipient();
        // Recipients other than the three handled cases fall through without any action.
        switch (recipient) {
            case FACEBOOK:
                shareViaFacebook(shareData.getContent(), shareData.getData());
                break;
            case TWITTER:
                shareViaTwitter(shareData.getContent(), shareData.getData());
                break;
            case OTHER:
                shareViaOther(shareData.getContent(), shareData.getData());
                break;
        }
    }

    @Override
    public void viewPdf(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The document address is percent-encoded so its own query characters stay inside the
        // viewer's url parameter instead of splitting the outer query. The page is then opened as
        // HTML by whichever app handles the view intent.
        Uri uri = Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url));
        intent.setDataAndType(uri, "text/html");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "viewPdf() couldn't resolve activity");
        }
    }

    @Override
    public void logAnalytics(Event event) {
        // A null event is skipped silently rather than sent to analytics.
        if (event != null) {
            Analytics.getInstance().trackEvent(event);
        }
    }

    @Override
    public void gotoMapActivity(FilterDataBundle filterDataBundle) {
        // Only the filter bundle comes from the presenter; the remaining arguments are fixed empty
        // or false values.
        startActivity(MapActivity.makeIntent(this,
                filterDataBundle, new ArrayList<>(), "",
                false, false, false));
    }

    @Override
    public void onActionShareRequest(Recipient recipient) {
        // Both toolbar callbacks only forward to the presenter, which decides the outcome.
        presenter.onShareRequest(recipient);
    }

    @Override
    public void onToolbarViewItemClicked(ToolbarView.Config config) {
        presenter.onToolbarViewItemClicked(config);
    }
}
