/*
 * Shows events from a database cursor in a RecyclerView, ordered by each event's next timestamp
 * rather than by cursor row. The constructor looks up the column indexes, builds an Event for
 * every row and sorts the resulting CursorData entries. Binding and clicks turn the adapter
 * position into a cursor row through that sorted list, then move the cursor before reading it. The
 * cursor's position is therefore shared state: every read here follows its own moveToPosition.
 */
package se.teldelio.android.ui.fragment.content;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.uncod.android.bypass.Markdown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.ui.ListItemClickListener;
import se.teldelio.android.util.ImgixUtils;
import se.teldelio.android.util.SerializerUtils;
import se.teldelio.android.util.TextUtils;

public class EventsRecyclerViewAdapter extends RecyclerView.Adapter<EventsRecyclerViewAdapter.ViewHolder> implements ListItemClickListener {

    /**
     * Indexes into columnIndexes follow this order: 0 id, 1 title, 2 body, 4 images, 5 guide_id.
     * occurs_at is not read here, but it must still exist or the lookup throws.
     */
    private String[] columnNames = new String[] {
            // order matters, must keep in sync with code
            "_id",
            "title",
            "body",
            "occurs_at",
            "images",
            "guide_id"
    };

    private final Cursor cursor;
    private final Map<Integer, String> guideMap;
    /**
     * One entry per cursor row, in display order; an entry's index is the adapter position.
     */
    private final List<CursorData> cursorData;
    private final ContentContract.Interactions interactions;

    private int[] columnIndexes;

    public EventsRecyclerViewAdapter(@NonNull Cursor cursor, @NonNull Map<Integer, String> guideMap, @NonNull ContentContract.Interactions interactions) {
        this.cursor = cursor;
        this.guideMap = guideMap;
        this.interactions = interactions;
        // Must run before any read; getColumnIndexOrThrow throws IllegalArgumentException if a
        // column is missing.
        findColumns(cursor, columnNames);

        final List<CursorData> cursorData = new ArrayList<>();
        // Each row is parsed into an Event while the cursor sits on it; the Event is kept so
        // binding can reuse its next date.
        for (int i=0; i<this.cursor.getCount(); i++) {
            this.cursor.moveToPosition(i);
            final Event event = new Event(this.cursor);
            cursorData.add(new CursorData(i, event.getNextTimestamp(), event));
        }
        // Sorts ascending by timestamp using explicit comparisons rather than subtraction, which
        // could overflow with longs. Collections.sort is stable, so ties keep cursor order. For
        // example, timestamps 300, 100, 200 on rows 0, 1, 2 give display order rows 1, 2, 0.
        Collections.sort(cursorData, new Comparator<CursorData>() {
            @Override
            public int compare(CursorData lhs, CursorData rhs) {
                if (lhs.timestamp < rhs.timestamp) {
                    return -1;
                } else if (lhs.timestamp > rhs.timestamp) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        this.cursorData = cursorData;
    }

    @Override
    public void onListItemClick(int position) {
        // Maps the displayed position to its cursor row before reading column 0, the id.
        cursor.moveToPosition(cursorData.get(position).cursorPosition);
        final int id = cursor.getInt(columnIndexes[0]);
        interactions.onEventClicked(id);
    }

    /**
     * Finds the column indexes from the cursor.
     */
    private void findColumns(Cursor cursor, String[] columnNames) {
        // Reuses columnIndexes when its length already matches; a null cursor clears it.
        if (null != cursor) {
            int count = columnNames.length;
            if (null == columnIndexes || columnIndexes.length != count) {
                columnIndexes = new int[count];
            }
            for (int i = 0; i < count; i++) {
                columnIndexes[i] = cursor.getColumnIndexOrThrow(columnNames[i]);
            }
        } else {
            columnIndexes = null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Context context = holder.imageView.getContext();

        // If moveToPosition returns false, the holder keeps whatever it last showed.
        if (cursor.moveToPosition(cursorData.get(position).cursorPosition)) {
            holder.titleTextView.setText(cursor.getString(columnIndexes[1]));

            final Markdown markdown = Injection.provideMarkdown(context);
            final CharSequence markdownContent = markdown.markdownToSpannable(cursor.getString(columnIndexes[2]),
                    Injection.provideLinksColor(),
                    Injection.provideHighlightColor(), null, null);
            holder.subtitleTextView.setText(markdownContent);

            final int guideId = cursor.getInt(columnIndexes[5]);
            final String guideName;
            // A guide id not in the map gives an empty name, so the colour span below covers zero
            // characters.
            if (guideMap.containsKey(guideId)) {
                guideName = guideMap.get(guideId);
            } else {
                guideName = "";
            }
            // Text is the upper-case guide name, a newline, then the short date; only the name
            // part, 0 to guideName.length(), is coloured.
            final Spannable timestampAndGuideName = new SpannableString(guideName.toUpperCase() + "\n" + TextUtils.printShortDateTime(cursorData.get(position).event.getNextDateTime()));
            timestampAndGuideName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorNk18)), 0, guideName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.timestampTextView.setText(timestampAndGuideName);

            final List<BaseSite.Image> images = SerializerUtils.deserializeImages(cursor.getString(columnIndexes[4]));
            // With no images, null is passed on to ImgixUtils; the placeholder shows while Glide
            // loads.
            final BaseSite.Image firstImage = images.isEmpty() ? null : images.get(0);
            Glide.with(context).load(ImgixUtils.generateDecoratedImgixUrl(firstImage))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.img_default_activity)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Equals cursorData.size(), since the constructor adds one entry per cursor row.
        return cursor.getCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public TextView titleTextView;
        public TextView subtitleTextView;
        public TextView timestampTextView;
        private final ListItemClickListener listItemClickListener;

        public ViewHolder(View itemView, @NonNull ListItemClickListener listItemClickListener) {
            super(itemView);
            this.listItemClickListener = listItemClickListener;
            this.imageView = itemView.findViewById(R.id.imageView);
            this.titleTextView = itemView.findViewById(R.id.titleTextView);
            this.subtitleTextView = itemView.findViewById(R.id.subtitleTextView);
            this.timestampTextView = itemView.findViewById(R.id.timestampTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is passed on as is; onListItemClick turns it into a cursor row
            // through cursorData.
            final int position = getAdapterPosition();
            listItemClickListener.onListItemClick(position);
        }

    }

    /**
     * Pairs a cursor row with the sort key and parsed Event for one item, so the cursor row can be
     * found after sorting.
     */
    public static class CursorData {

        public int cursorPosition;
        public long timestamp;
        public Event event;

        public CursorData(int cursorPosition, long timestamp, Event event) {
            this.cursorPosition = cursorPosition;
            this.timestamp = timestamp;
            this.event = event;
        }

    }

}
