/*
 * Turns a trail status timestamp string into a colour and a message for one recycler row. All the
 * work happens in the constructor: it parses the string, moves it to the device time zone and
 * picks the closed text or one of four age bands. bind only copies the stored colour and text onto
 * the holder's views.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import se.teldelio.android.GlobalState;
import se.teldelio.android.R;
import se.teldelio.android.ui.recyclerview.Item;
import se.teldelio.android.util.TextUtils;

/**
 * Shows the trail status: a colour and a text chosen by how long ago the trail was prepared,
 * or a "closed" text when the status date lies in 1970.
 */
public class TrailStatusItem implements Item<TrailStatusItem.ViewHolder> {

    // Parsed into UTC, so that the fields below are UTC fields.
    private static DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZoneUTC();
    private static DateTimeFormatter fractionFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ").withZoneUTC();

    private String text = "";
    private int color;

    /**
     * The pattern without fractions is tried first, then the one with six fraction digits; if both
     * throw, the constructor returns early and the item keeps an empty text and colour 0, which is
     * fully transparent.
     */
    public TrailStatusItem(String status) {
        DateTime time = null;
        try {
            time = formatter.parseDateTime(status);
        } catch (Exception exception) {
            try {
                time = fractionFormatter.parseDateTime(status);
            } catch (Exception exception2) {
                return;
            }
        }
        // Strings are resolved once here from a global context rather than at bind time.
        Context context = GlobalState.getContext();
        // Take the parsed fields as UTC and shift them to the default time zone.
        DateTime dt = new DateTime(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth(), time.getHourOfDay(), time.getMinuteOfHour(), DateTimeZone.UTC);
        // Only year to minute are passed above, so the seconds are dropped; the instant is then
        // expressed in the default zone, so the year test and printed times use local time.
        time = dt.toDateTime(DateTimeZone.getDefault());

        // A date in 1970 marks a closed trail.
        if (time.getYear() == 1970) {
            this.color = Color.parseColor("#ca4641");
            this.text = context.getString(R.string.trail_status_closed);
        } else {
            // Each band compares the time plus N days with now. Prepared 30 hours ago, plus one
            // day lies 6 hours in the past but plus two days lies 18 hours ahead, so the second
            // band applies; anything older than four days falls to the last branch.
            DateTime time1Days = time.plusDays(1);
            DateTime time2Days = time.plusDays(2);
            DateTime time4Days = time.plusDays(4);
            if (time1Days.isAfterNow()) {
                this.color = Color.parseColor("#319954");
                this.text = context.getString(R.string.trail_status_newly_prepared, TextUtils.printShortDateTime(time));
            } else if (time2Days.isAfterNow()) {
                this.color = Color.parseColor("#ebc500");
                this.text = context.getString(R.string.trail_status_1_2_days, TextUtils.printShortDateTime(time));
            } else if (time4Days.isAfterNow()) {
                this.color = Color.parseColor("#317d9e");
                this.text = context.getString(R.string.trail_status_3_4_days, TextUtils.printShortDateTime(time));
            } else {
                this.color = Color.parseColor("#ff6a00");
                this.text = context.getString(R.string.trail_status_5_days_or_more, TextUtils.printShortDateTime(time));
            }
        }
    }

    /**
     * Only copies what the constructor computed, so the text does not change with time while the
     * item exists.
     */
    @Override
    public void bind(ViewHolder viewHolder) {
        viewHolder.backgroundDropView.setBackgroundColor(this.color);
        viewHolder.currentTextView.setText(this.text);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_trail_status;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View backgroundDropView;
        TextView currentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            backgroundDropView = itemView.findViewById(R.id.backgroundDrop);
            currentTextView = itemView.findViewById(R.id.currentTextView);
        }
    }
}
