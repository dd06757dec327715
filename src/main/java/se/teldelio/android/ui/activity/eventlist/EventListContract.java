package se.teldelio.android.ui.activity.eventlist;

import android.database.Cursor;

import se.teldelio.android.ui.BasePresenter;
import se.teldelio.android.ui.BaseView;

/**
 * Pairs the event list screen with its presenter, which also takes the rows' clicks.
 */
public interface EventListContract {

    interface View extends BaseView<Presenter> {

        /**
         * The cursor holds whole event rows; the view reads and closes it.
         */
        void showItems(Cursor cursor);

        void gotoEventActivity(int id);
    }

    interface Presenter extends BasePresenter, EventListSearchResultAdapter.ClickListener {
    }
}
