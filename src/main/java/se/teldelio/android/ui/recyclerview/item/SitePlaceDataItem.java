/*
 * Renders a place's contact data and weekly opening hours into three text views, each shown only
 * when the PlaceData reports it present. bind tags the row with the whole PlaceData, and the phone
 * and web listeners set once in the ViewHolder read that tag to report the current number or URL.
 * The hours become one multiline string with one line per entry, each labelled with a weekday name
 * counted from this week's Monday.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.ui.recyclerview.Item;

/**
 * A place's telephone number, web address and opening hours, each shown only when present. The
 * opening hours run from Monday; tapping the number or the address reports it.
 */
public class SitePlaceDataItem implements Item<SitePlaceDataItem.ViewHolder> {

    private final ExtendedSite.PlaceData placeData;

    public SitePlaceDataItem(ExtendedSite.PlaceData placeData) {
        this.placeData = placeData;
    }

    @Override
    public void bind(ViewHolder viewHolder) {
        // The tag is stored so that click listeners created before any bind can still reach the
        // current row's data.
        viewHolder.itemView.setTag(R.id.content_id, placeData);
        viewHolder.phoneTextView.setVisibility(placeData.hasTelephone() ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a recycled holder never keeps another
        // place's number.
        viewHolder.phoneTextView.setText(placeData.getTelephone());
        viewHolder.webTextView.setVisibility(placeData.hasWebsiteUrl() ? View.VISIBLE : View.GONE);
        viewHolder.webTextView.setText(placeData.getWebsiteUrl());
        viewHolder.openingHoursTextView.setVisibility(placeData.hasOpeningHours() ? View.VISIBLE : View.GONE);
        StringBuilder hours = new StringBuilder();
        if (placeData.hasOpeningHours()) {
            // withDayOfWeek(MONDAY) gives the Monday of the current week; only its weekday names
            // are used, in the default locale.
            LocalDate monday = new LocalDate().withDayOfWeek(DateTimeConstants.MONDAY);
            // Entry i gets the weekday of Monday plus i days, so entry 0 is Monday and entry 6 is
            // Sunday. An eighth entry would wrap back to Monday.
            for (int i = 0; i < placeData.getOpeningHours().size(); i++) {
                ExtendedSite.PlaceData.OpeningHour hour = placeData.getOpeningHours().get(i);
                // A newline goes before every entry except the first, so there is no trailing line
                // break. An open day reads as the short day name, a space, the opening time, an en
                // dash and the closing time. A closed day shows site_place_data_closed instead.
                hours.append(i > 0 ? "\n" : "").append(monday.plusDays(i).dayOfWeek().getAsShortText())
                        .append(' ').append(hour.isOpen()
                                ? hour.getOpeningTime() + "–" + hour.getClosingTime()
                                : viewHolder.itemView.getContext().getString(R.string.site_place_data_closed));
            }
        }
        // With no opening hours the builder stays empty, which clears any text left from an
        // earlier bind.
        viewHolder.openingHoursTextView.setText(hours);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_site_place_data;
    }

    public interface ClickListener {
        void onSitePlaceDataItemPhoneClicked(String telephone);

        void onSitePlaceDataItemWebClicked(String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView phoneTextView;
        TextView webTextView;
        TextView openingHoursTextView;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            phoneTextView = itemView.findViewById(R.id.phoneTextView);
            webTextView = itemView.findViewById(R.id.webTextView);
            openingHoursTextView = itemView.findViewById(R.id.openingHoursTextView);
            // Each click casts the tag set by bind back to PlaceData, so the reported number or
            // URL follows the row currently shown.
            phoneTextView.setOnClickListener(v -> clickListener.onSitePlaceDataItemPhoneClicked(
                    ((ExtendedSite.PlaceData) itemView.getTag(R.id.content_id)).getTelephone()));
            webTextView.setOnClickListener(v -> clickListener.onSitePlaceDataItemWebClicked(
                    ((ExtendedSite.PlaceData) itemView.getTag(R.id.content_id)).getWebsiteUrl()));
        }
    }
}
