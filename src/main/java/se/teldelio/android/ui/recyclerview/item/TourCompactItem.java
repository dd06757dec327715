/*
 * A ContentCompactItem built from a Tour and shown in its own layout. Its ViewHolder overrides
 * onContentClicked to pass the content on to the listener as a Tour.
 */
package se.teldelio.android.ui.recyclerview.item;

import android.view.View;

import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.Tour;

/**
 * A tour that passes the site; tapping it reports the tour.
 */
public class TourCompactItem extends ContentCompactItem {

    public TourCompactItem(Tour tour) {
        super(tour);
    }

    @Override
    public int getLayout() {
        return R.layout.rv_item_tour_compact_item;
    }

    public interface ClickListener {
        void onTourCompactItemClicked(Tour tour);
    }

    public static class ViewHolder extends ContentCompactItem.ViewHolder {

        private final ClickListener clickListener;

        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        @Override
        void onContentClicked(BaseContent content) {
            // The content is cast to Tour before it reaches the listener; this item's constructor
            // accepts only a Tour.
            clickListener.onTourCompactItemClicked((Tour) content);
        }
    }
}
