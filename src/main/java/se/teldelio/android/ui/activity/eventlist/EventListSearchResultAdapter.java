/*
 * Binds a list of events to tappable cards, each showing the event title, a short form of its next
 * date and its first image as background. During binding, each row's view is tagged with its event
 * id. On click, the holder reads that tag back and reports the id to the listener given at
 * construction.
 */
package se.teldelio.android.ui.activity.eventlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.data.TeldelioRepository;
import se.teldelio.android.data.icon.IconRepository;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.util.ImgixUtils;
import se.teldelio.android.util.TextUtils;

public class EventListSearchResultAdapter
        extends RecyclerView.Adapter<EventListSearchResultAdapter.ViewHolder> {

    private final Context context;
    private final TeldelioRepository nkr;
    private final IconRepository iconRepository;
    /**
     * Held by reference, not copied, so the row count and contents follow whatever this list
     * holds.
     */
    private List<Event> events;
    private ClickListener clickListener;

    public EventListSearchResultAdapter(Context context,
                                        List<Event> events,
                                        ClickListener clickListener) {

        this.context = context;
        this.events = events;
        this.clickListener = clickListener;
        nkr = Injection.provideTeldelioRepository(context);
        iconRepository = Injection.provideIconRepository(context);
    }

    @Override
    public EventListSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_event_list, parent, false);
        // Every holder gets the same listener the adapter was built with.
        return new ViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        Event currentItem = events.get(position);
        int id = currentItem.getId();
        String title = currentItem.getTitle();
        List<BaseSite.Image> images = currentItem.getImages();

        // The tag is rewritten on every bind, so a recycled view always reports the event it
        // currently shows.
        holder.itemView.setTag(R.id.event_id, id);
        holder.title.setText(title);
        holder.subTitle.setText(TextUtils.printShortDate(currentItem.getNextDateTime()));

        // Set background image.
        BaseSite.Image image = images.isEmpty() ? null : images.get(0);
        String url = ImgixUtils.generateDecoratedImgixUrl(image);
        // Glide shows the default activity image both when the load fails (error) and when the
        // model is null (fallback). DiskCacheStrategy.DATA caches only the downloaded source data,
        // not resized results.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.drawable.img_default_activity)
                .fallback(R.drawable.img_default_activity)
                .into(holder.background);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Package-private, so only types in this package can implement it, such as the presenter the
     * list activity passes in.
     */
    interface ClickListener {
        void onEventClicked(int eventId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public ImageView background;
        public TextView title;
        public TextView subTitle;
        private ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            background = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.text_view);
            subTitle = itemView.findViewById(R.id.text_view_2);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cast unboxes the Integer stored by onBindViewHolder; v is the row's itemView,
            // the same view that was tagged there.
            int eventId = (int) v.getTag(R.id.event_id);
            clickListener.onEventClicked(eventId);
        }
    }
}
