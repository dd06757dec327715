/*
 * Compact row for an event. The base class binds the image and title, this class supplies the
 * event layout, and its holder reports only the id of the clicked content, so no cast to Event is
 * needed.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.Event;

/**
 * An event at the site; tapping it reports the event id.
 */
public class EventCompactItem extends ContentCompactItem {

    public EventCompactItem(Event event) {
        super(event);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_event_compact_item;
    }

    public interface ClickListener {
        void onEventCompactItemClicked(int eventId);
    }

    public static class ViewHolder extends ContentCompactItem.ViewHolder {

        private final ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        @Override
        void onContentClicked(BaseContent content) {
            // The id comes from the tagged content, which is the content most recently bound to
            // this row.
            clickListener.onEventCompactItemClicked(content.getId());
        }
    }
}
