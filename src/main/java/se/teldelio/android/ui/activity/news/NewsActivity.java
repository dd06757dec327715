/*
 * Loads one news item from local storage by the id in the intent and fills the screen from it. The
 * images go to a swipeable pager with a dot indicator. The publish time is turned into a short
 * date. The Markdown body becomes styled text whose links are handled by a callback.
 */
package se.teldelio.android.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.markdown.LinkTouchMovementMethod;
import se.teldelio.android.retrofit.model.News;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.activity.site.SiteImageAdapter;
import se.teldelio.android.util.DateTimeUtils;
import se.teldelio.android.util.LoadUrlUtils;
import se.teldelio.android.util.TextUtils;

/**
 * Shows one stored news item: its images, title, publish date and Markdown body with links.
 */
public class NewsActivity extends BaseActivity {

    public static Intent makeIntent(Context context, int newsId) {
        return new Intent(context, NewsActivity.class).putExtra("EXTRA_NEWS_ID", newsId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // A missing extra gives -1 as the id to look up.
        News news = Injection.provideTeldelioRepository(this).getLocalTeldelioDataSource()
                .getNews(getIntent().getIntExtra("EXTRA_NEWS_ID", -1));
        // When nothing is stored under the id, only the error dialog appears and the views keep
        // their layout defaults.
        if (news == null) {
            showInfoDialog(getString(R.string.generic_error_message));
            return;
        }

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new SiteImageAdapter(getSupportFragmentManager(), news.getImages()));
        ((CircleIndicator) findViewById(R.id.circleIndicator)).setViewPager(viewPager);

        ((TextView) findViewById(R.id.titleTextView)).setText(news.getTitle());
        ((TextView) findViewById(R.id.dateTextView)).setText(
                TextUtils.printShortDate(DateTimeUtils.toDateTime(news.getPublishAt())));

        TextView body = findViewById(R.id.bodyTextView);
        // Without this movement method, the spans in the body would not respond to taps.
        body.setMovementMethod(LinkTouchMovementMethod.getInstance());
        body.setText(Injection.provideMarkdown(this).markdownToSpannable(news.getBody(),
                Injection.provideLinksColor(), Injection.provideHighlightColor(),
                url -> {
                    // The app's own handler gets each link first; only links it declines are
                    // loaded with loadUrl.
                    if (!LoadUrlUtils.handleUrl(this, url)) {
                        LoadUrlUtils.loadUrl(this, url);
                    }
                    return true;
                }, null));
    }
}
