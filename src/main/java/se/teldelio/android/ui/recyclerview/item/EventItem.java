/*
 * Renders one event as a list row with its title, guide name, publish date, location, the next or
 * single occurrence time, the upcoming times and a Markdown body. The constructor parses the
 * body's image links once, and bind() reuses that map in the link callback, so a tapped link can
 * be redirected to its mapped target. Body images are loaded by Glide into spans inside the body
 * TextView.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.uncod.android.bypass.LoadImageCallback;
import in.uncod.android.bypass.LoadUrlCallback;
import in.uncod.android.bypass.Markdown;
import in.uncod.android.bypass.style.ImageLoadingSpan;

import java.util.List;
import java.util.Map;

import se.teldelio.android.GlobalState;
import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.markdown.ImageSpanTarget;
import se.teldelio.android.markdown.LinkTouchMovementMethod;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.DateTimeUtils;
import se.teldelio.android.util.LoadUrlUtils;
import se.teldelio.android.util.TextUtils;

public class EventItem implements Item<EventItem.ViewHolder> {

    private final Guide guide;
    private final Event event;

    /**
     * Both are filled once per item in the constructor; imageLinks is looked up in bind() to swap
     * a tapped URL for its mapped value.
     */
    private Markdown markdown;
    private Map<String, String> imageLinks;

    public EventItem(Guide guide, Event event) {
        this.guide = guide;
        this.event = event;
        markdown = Injection.provideMarkdown(GlobalState.getContext());
        imageLinks = markdown.markdownMapImageLinks(event.getBody());
    }

    @Override
    public void bind(final ViewHolder viewHolder) {
        final Context context = viewHolder.body.getContext();

        viewHolder.title.setText(event.getTitle());
        // A null guide leaves the subtitle empty.
        viewHolder.subTitle.setText(guide != null ? guide.getName() : "");
        viewHolder.subTitle2.setText(
                TextUtils.printShortDate(DateTimeUtils.toDateTime(event.getPublishAt())));
        viewHolder.subTitle3.setText(event.getLocation());
        BaseContent.OpenTimes openTimes = event.getNextOpenTimes();
        // When there is no next open time, the row shows occursAt in subTitle4 and hides the
        // next-times block. Otherwise subTitle4 shows that slot's opening time and the block shows
        // its span text.
        if (openTimes == null) {
            viewHolder.nextEventLayout.setVisibility(View.GONE);
            viewHolder.subTitle4.setText(TextUtils.printShortDateTime(
                    DateTimeUtils.toDateTime(event.getOccursAt())));
        } else {
            viewHolder.nextEventLayout.setVisibility(View.VISIBLE);
            viewHolder.subTitle4.setText(
                    TextUtils.printShortDateTime(DateTimeUtils.toDateTime(openTimes.getOpens())));
            viewHolder.nextEventTextView.setText(TextUtils.printSpan(openTimes));
        }

        List<BaseContent.OpenTimes> upcomingOpenTimes = event.getUpcomingOpenTimes();
        // getUpcomingOpenTimes() is read without a null check, so it must return a list, and an
        // empty list hides the block. Each slot becomes one line with a trailing newline, so two
        // slots A and B give "A\nB\n".
        if (upcomingOpenTimes.isEmpty()) {
            viewHolder.upcomingEventLayout.setVisibility(View.GONE);
        } else {
            viewHolder.upcomingEventLayout.setVisibility(View.VISIBLE);
            StringBuilder upcomingEventText = new StringBuilder();
            for (BaseContent.OpenTimes upcomingOpenTime : upcomingOpenTimes) {
                upcomingEventText.append(TextUtils.printSpan(upcomingOpenTime));
                upcomingEventText.append("\n");
            }
            viewHolder.upcomingEventTextView.setText(upcomingEventText.toString());
        }


        // The body needs a movement method for its link spans to react to taps.
        viewHolder.body.setMovementMethod(LinkTouchMovementMethod.getInstance());
        viewHolder.body.setText(markdown.markdownToSpannable(
                event.getBody(),
                Injection.provideLinksColor(),
                Injection.provideHighlightColor(),
                new LoadUrlCallback() {
                    @Override
                    public boolean loadUrl(String url) {
                        // A tapped URL found as a key in imageLinks is replaced by its mapped
                        // value before either call, so with imageLinks {u → v} a tap on u goes to
                        // v, while any other URL w is passed on as w. handleUrl gets the first
                        // try, and loadUrl runs only when it returns false. The callback returns
                        // true on both paths.
                        if (!LoadUrlUtils.handleUrl(context,
                                imageLinks.containsKey(url) ? imageLinks.get(url) : url)) {
                            LoadUrlUtils.loadUrl(context,
                                    imageLinks.containsKey(url) ? imageLinks.get(url) : url);
                        }
                        return true;
                    }
                },
                new LoadImageCallback() {
                    @Override
                    public void loadImage(String imageUrl, ImageLoadingSpan imageLoadingSpan) {
                        // Each image is fetched as a Bitmap with both Glide's memory cache and
                        // disk cache skipped, so every bind downloads it again. ImageSpanTarget
                        // receives the body view and the span to fill.
                        Glide.with(context)
                                .asBitmap()
                                .load(Uri.parse(imageUrl))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new ImageSpanTarget(viewHolder.body, imageLoadingSpan));
                    }
                }));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_event;
    }

    /**
     * Holds the views that bind() fills: subTitle shows the guide name, subTitle2 the publish
     * date, subTitle3 the location and subTitle4 the occurrence or next opening time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView subTitle;
        private final TextView subTitle2;
        private final TextView subTitle3;
        private final TextView subTitle4;
        private final TextView body;

        private final View nextEventLayout;
        private final TextView nextEventTextView;
        private final View upcomingEventLayout;
        private final TextView upcomingEventTextView;

        public ViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.contentTitle);
            subTitle = view.findViewById(R.id.contentSubTitle);
            subTitle2 = view.findViewById(R.id.contentSubTitle2);
            subTitle3 = view.findViewById(R.id.contentSubTitle3);
            subTitle4 = view.findViewById(R.id.contentSubTitle4);
            body = view.findViewById(R.id.contentBody);

            nextEventLayout = view.findViewById(R.id.nextOpenTimes);
            nextEventTextView = view.findViewById(R.id.eventNextTextView);
            upcomingEventLayout = view.findViewById(R.id.upcomingOpenTimes);
            upcomingEventTextView = view.findViewById(R.id.eventUpcomingTextView);
        }
    }
}
