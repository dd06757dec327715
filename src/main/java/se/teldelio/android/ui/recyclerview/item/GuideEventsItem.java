/*
 * Shows a titled horizontal row of event cards with an optional "more" subtitle. On every bind the
 * outer item sets the label, shows the subtitle only when hasMore is true, and installs a fresh
 * Adapter over its child items. The Adapter inflates the same card layout for each child and lets
 * each child Item bind itself. Each card stores its event id as a view tag while binding, and the
 * card's click handler reads it back to report it to AdapterItem.ClickListener. A tap on the
 * subtitle goes to the outer ClickListener instead.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.ui.GenericItemHorizontalListViewHolder;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.ImgixUtils;
import se.teldelio.android.util.TextUtils;

public class GuideEventsItem implements Item<GuideEventsItem.ViewHolder> {

    private final String label;
    /**
     * Every card holder is an AdapterItem.ViewHolder, so each entry must be an Item that can bind
     * that holder, as AdapterItem does; otherwise binding fails with a ClassCastException.
     */
    private List<Item> items;
    private boolean hasMore;

    public GuideEventsItem(String label, List<Item> items, boolean hasMore) {
        this.label = label;
        this.items = items;
        this.hasMore = hasMore;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        viewHolder.titleTextView.setText(label);
        // INVISIBLE rather than GONE keeps the subtitle's space, so the title does not move when
        // hasMore changes.
        viewHolder.subtitleTextView.setVisibility(hasMore ? View.VISIBLE : View.INVISIBLE);
        // A new Adapter is built on each bind, so a recycled holder drops the cards of its
        // previous row.
        viewHolder.recyclerView.setAdapter(
                new Adapter(items, viewHolder.childClickListener));
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_guide_events;
    }

    public static class ViewHolder extends GenericItemHorizontalListViewHolder {

        /**
         * parentClickListener receives subtitle taps. childClickListener is passed to each Adapter
         * this holder gets, and from there to every card holder.
         */
        private final ClickListener parentClickListener;
        private final AdapterItem.ClickListener childClickListener;

        public ViewHolder(View itemView, ClickListener parentClickListener,
                          AdapterItem.ClickListener childClickListener) {
            super(itemView);
            this.parentClickListener = parentClickListener;
            this.childClickListener = childClickListener;
            // titleTextView, subtitleTextView and recyclerView come from
            // GenericItemHorizontalListViewHolder.
            titleTextView.setGravity(Gravity.LEFT);
            subtitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder.this.parentClickListener.onShowMoreEventsClicked();
                }
            });
        }
    }

    public static class AdapterItem implements Item<AdapterItem.ViewHolder> {

        private final Event event;

        public AdapterItem(Event event) {
            this.event = event;
        }

        @Override
        public void bind(ViewHolder viewHolder) {
            Context context = viewHolder.titleTextView.getContext();
            // The event id is stored on the card view under R.id.event_id, so the holder's onClick
            // can report it without keeping a reference to the item.
            viewHolder.itemView.setTag(R.id.event_id, event.getId());
            viewHolder.titleTextView.setText(event.getTitle());
            viewHolder.subtitleTextView.setText(
                    TextUtils.printShortDate(event.getNextDateTime()));
            // Uses the first image if there is one and otherwise passes null to ImgixUtils. DATA
            // keeps the fetched source on disk, and the default drawable shows while the image
            // loads.
            Glide.with(context)
                    .load(ImgixUtils.generateDecoratedImgixUrl(
                            event.getImages().isEmpty() ? null : event.getImages().get(0)))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(GlobalState.getDefaultDrawable())
                    .into(viewHolder.backgroundImageView);
        }

        @Override
        public int getLayout() {
            return R.layout.rv_item_discover_content;
        }

        public Event getEvent() {
            return event;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ClickListener listener;
            ImageView backgroundImageView;
            TextView titleTextView;
            TextView subtitleTextView;

            public ViewHolder(View itemView, ClickListener clickListener) {
                super(itemView);
                itemView.setOnClickListener(this);
                backgroundImageView = itemView.findViewById(R.id.image_view);
                titleTextView = itemView.findViewById(R.id.text_view);
                subtitleTextView = itemView.findViewById(R.id.text_view_2);
                listener = clickListener;
                // The date view is made visible once here, since bind() only sets its text.
                subtitleTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick(View view) {
                // The tag is unboxed to int, so bind() must have set it before the card is tapped.
                listener.onEventItemClicked((Integer) view.getTag(R.id.event_id));
            }
        }

        public interface ClickListener {
            void onEventItemClicked(int eventId);
        }
    }

    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Item> items;
        private final AdapterItem.ClickListener clickListener;

        public Adapter(List<Item> items, AdapterItem.ClickListener clickListener) {
            this.items = items;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Every position uses this one layout and holder type, because no view type is chosen
            // per item.
            View view = inflater.inflate(R.layout.rv_item_discover_content, parent, false);
            return new AdapterItem.ViewHolder(view, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Item is used as a raw type here, so the holder is passed on with no compile-time
            // type check.
            items.get(position).bind(holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface ClickListener {
        void onShowMoreEventsClicked();
    }
}
