/*
 * Shows one site. The activity is both the view that SitePresenter fills and the target of the
 * rows' clicks. onCreate reads the site and guide ids, sets up the gallery and the list, then
 * builds the presenter and starts it. The presenter pushes the whole row list first and then
 * replaces single rows as data changes. Clicks that only open a screen, URL, dialer or share
 * target are handled here; visits, wishes, audio, organization and share clicks go back to the
 * presenter. One MediaPlayer is created on first play, kept for later taps and released in
 * onDestroy.
 */
package se.teldelio.android.ui.activity.site;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.Article;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.Tour;
import se.teldelio.android.share.Recipient;
import se.teldelio.android.share.ShareDataBundle;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.GuideItemClickListener;
import se.teldelio.android.ui.activity.event.EventActivity;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;
import se.teldelio.android.ui.activity.main.MainActivity;
import se.teldelio.android.ui.activity.map.MapActivity;
import se.teldelio.android.ui.activity.news.NewsActivity;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.ui.recyclerview.item.SiteVicinitySiteItem;
import se.teldelio.android.util.ImgixUtils;
import se.teldelio.android.util.LoadUrlUtils;
import se.teldelio.android.util.MetricsUtils;
import se.teldelio.android.util.ShareUtils;

/**
 * Screen for one stored site: its gallery above the rows that SitePresenter builds. Row clicks
 * that only lead somewhere are handled here; the rest go to the presenter.
 */
public class SiteActivity extends BaseActivity implements SiteContract.View, SiteContract.Interactions,
        GuideItemClickListener {

    private static final String TAG = SiteActivity.class.getSimpleName();

    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    private SiteAdapter siteAdapter;
    private SiteContract.Presenter presenter;
    private MediaPlayer mediaPlayer;
    /**
     * Read once in onCreate and used again by the show-map click, which filters the map to this
     * site alone.
     */
    private int siteId;
    /**
     * Passed on unchanged when opening a nearby site, so the new screen shares through the same
     * guide.
     */
    private int guideId;

    /**
     * guideId is the guide the site is shown in, which its share link may use; -1 for none.
     */
    public static Intent makeIntent(Context context, int siteId, int guideId) {
        Intent intent = new Intent(context, SiteActivity.class);
        intent.putExtra("EXTRA_SITE_ID", siteId);
        intent.putExtra("EXTRA_GUIDE_ID", guideId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);

        // A missing extra gives -1 for either id; the presenter gets it unchecked.
        siteId = getIntent().getIntExtra("EXTRA_SITE_ID", -1);
        guideId = getIntent().getIntExtra("EXTRA_GUIDE_ID", -1);

        viewPager = findViewById(R.id.viewPager);
        circleIndicator = findViewById(R.id.circleIndicator);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        siteAdapter = new SiteAdapter(this, this);
        recyclerView.setAdapter(siteAdapter);

        // The nearby sites' category lines get the screen width less the rest of their row.
        int categoriesWidth = getResources().getDisplayMetrics().widthPixels
                - MetricsUtils.dpToPx(this, SiteVicinitySiteItem.RAW_WIDTH);
        // presenter is assigned only in setPresenter, so start below works only if the
        // SitePresenter constructor registers itself with this view, as EventListPresenter does.
        new SitePresenter(siteId, guideId, categoriesWidth, Injection.provideTeldelioRepository(this),
                Injection.provideAppRepository(this), this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        // The player exists only if audio was ever played, and it is released here along with the
        // screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(SiteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showImageGallery(List<BaseSite.Image> images) {
        viewPager.setAdapter(new SiteImageAdapter(getSupportFragmentManager(), images));
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void showItems(List<Item> items) {
        // Replaces all rows; the update methods below swap single rows instead of rebuilding the
        // list.
        siteAdapter.replaceData(items);
    }

    @Override
    public void updateVisitsWishesCommentsItem(Item item) {
        siteAdapter.updateVisitsWishesCommentsItem(item);
    }

    @Override
    public void updateSiteXListItem(Item item) {
        siteAdapter.updateSiteXListItem(item);
    }

    @Override
    public void updateAudioItem(Item item) {
        siteAdapter.updateAudioItem(item);
    }

    /**
     * The first call prepares the player, which starts once prepared; later calls resume it. At
     * the end of the audio the row goes back to "play".
     */
    @Override
    public void playAudio(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return;
        }
        mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once, so starting waits for the prepared callback.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // Completion is reported as an audio click, which lets the presenter flip the row's state
        // just as a user tap would.
        mediaPlayer.setOnCompletionListener(mp -> presenter.onSiteAudioItemClicked());
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d(TAG, "playAudio() couldn't open " + url);
        }
    }

    @Override
    public void pauseAudio() {
        mediaPlayer.pause();
    }

    /**
     * The site's link may go through the guide it is shown in (ShareUtils.getUrl).
     */
    @Override
    public void share(ShareDataBundle<ExtendedSite, Guide> shareData) {
        ExtendedSite site = shareData.getContent();
        // The URL is computed once and then used by every recipient branch.
        String url = ShareUtils.getUrl(site, shareData.getData());
        switch (shareData.getRecipient()) {
            case FACEBOOK:
                ShareUtils.shareViaFacebook(this, site.getName(), site.getTagline(), url,
                        ImgixUtils.generateDecoratedImgixUrl(site.getMainImage()));
                break;
            case TWITTER:
                // Twitter gets a single text made of the name, a space and the URL, plus the
                // decorated main image URL.
                shareViaTwitter(site.getName() + " " + url, ImgixUtils.generateDecoratedImgixUrl(site.getMainImage()));
                break;
            case OTHER:
                // The generic share sheet gets the tagline and, on the next line, the URL.
                ShareUtils.shareViaOther(this, site.getName(), site.getTagline() + "\n" + url);
                break;
        }
    }

    @Override
    public void gotoMapActivity(FilterDataBundle filterDataBundle) {
        // Only the filter bundle matters to MapActivity; the remaining arguments are the empty and
        // false values every caller passes.
        startActivity(MapActivity.makeIntent(this, filterDataBundle, new ArrayList<>(), "",
                false, false, false));
    }

    @Override
    public void onSiteShowMapItemClicked() {
        // The site ids are wrapped in an ArrayList because the builder only takes that type.
        gotoMapActivity(new FilterDataBundle.Builder()
                .setSiteIds(new ArrayList<>(Collections.singletonList(siteId))).build());
    }

    @Override
    public void onSiteVicinitySiteItemClicked(int siteId) {
        // Each nearby site opens a new screen on top of this one and keeps the same guide id.
        startActivity(makeIntent(this, siteId, guideId));
    }

    @Override
    public void onNewsCompactItemClicked(int newsId) {
        startActivity(NewsActivity.makeIntent(this, newsId));
    }

    @Override
    public void onEventCompactItemClicked(int eventId) {
        startActivity(EventActivity.makeIntent(this, eventId));
    }

    @Override
    public void onArticleCompactItemClicked(Article article) {
        openContent(article);
    }

    @Override
    public void onTourCompactItemClicked(Tour tour) {
        openContent(tour);
    }

    @Override
    public void onLinkItemClicked(String url) {
        openUrl(url);
    }

    @Override
    public void onSitePlaceDataItemWebClicked(String url) {
        openUrl(url);
    }

    @Override
    public void onSitePlaceDataItemPhoneClicked(String telephone) {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
    }

    /**
     * Opens the PDF through the web viewer, as EventActivity.viewPdf does.
     */
    @Override
    public void onPdfItemClicked(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.encode keeps the PDF URL's own query characters from mixing with the viewer's url
        // parameter.
        intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open it, only a log line is written and the user sees nothing.
            Log.d(TAG, "onPdfItemClicked() couldn't resolve activity");
        }
    }

    @Override
    public void onSiteAudioItemClicked() {
        presenter.onSiteAudioItemClicked();
    }

    @Override
    public void onSiteOrganizationItemClicked(int organizationId) {
        presenter.onSiteOrganizationItemClicked(organizationId);
    }

    @Override
    public void onSiteXListItemVisitClicked() {
        presenter.onSiteXListItemVisitClicked();
    }

    @Override
    public void onToolbarItemShareClicked(Recipient recipient) {
        presenter.onToolbarItemShareClicked(recipient);
    }

    @Override
    public void onVisitsWishesCommentsItemVisitClicked() {
        presenter.onVisitsWishesCommentsItemVisitClicked();
    }

    @Override
    public void onVisitsWishesCommentsItemWishClicked() {
        presenter.onVisitsWishesCommentsItemWishClicked();
    }

    /**
     * The app is one guide, so its start screen stands for the guide.
     */
    @Override
    public void onGuideClicked(int guideId) {
        startActivity(MainActivity.makeIntent(this));
    }

    // Articles and tours have no screen of their own; their link, else their web page, opens.
    private void openContent(BaseContent content) {
        // A content item with no link of its own falls back to its sharing URL.
        openUrl(content.hasLink() ? content.getLink() : content.getSharingUrl());
    }

    private void openUrl(String url) {
        // The app's own handler gets the URL first; only a URL it declines goes to loadUrl.
        if (!LoadUrlUtils.handleUrl(this, url)) {
            LoadUrlUtils.loadUrl(this, url);
        }
    }
}
