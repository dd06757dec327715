/*
 * Lists the events matching a filter, ordered by their next occurrence, under a title passed in
 * the intent. The filter travels as intent extras: makeIntent writes it along with the title, and
 * onCreate rebuilds it and hands it to a presenter. That presenter is started as soon as it
 * registers through setPresenter. Results arrive as a database cursor, which showItems turns into
 * sorted Event objects for a fresh adapter. The presenter also receives row taps, and
 * gotoEventActivity opens the chosen event.
 */
package se.teldelio.android.ui.activity.eventlist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.R;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.ui.BaseActivity;
import se.teldelio.android.ui.activity.event.EventActivity;
import se.teldelio.android.ui.activity.filter.FilterDataBundle;

public class EventListActivity extends BaseActivity implements EventListContract.View {
    private RecyclerView recyclerView;
    private FilterDataBundle fdb;

    private EventListContract.Presenter presenter;
    private String title = "";

    public static Intent makeIntent(Context context, FilterDataBundle filterDataBundle,
                                    String title) {
        // The filter's own intent is reused and only retargeted, so the filter extras and the
        // title share one intent.
        Intent intent = filterDataBundle.toIntent();
        intent.setClass(context, EventListActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);

        fdb = new FilterDataBundle.Builder(getIntent()).build();
        // Replaces the empty default with null when the extra is absent.
        title = getIntent().getStringExtra("EXTRA_TITLE");

        setupHeader();

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Created after the list is set up: setPresenter starts the presenter at once, and
        // showItems needs recyclerView to exist.
        new EventListPresenter(fdb,
                Injection.provideTeldelioRepository(this),
                this);
    }

    private void setupHeader() {
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(title);
    }

    @Override
    public void setPresenter(EventListContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.start();
    }

    @Override
    public void showItems(Cursor cursor) {
        List<Event> events = new ArrayList<>();
        // The cursor is closed in finally, so it is released even if building an Event from a row
        // throws; it cannot be reused after this call.
        try {
            while (cursor.moveToNext()) {
                events.add(new Event(cursor));
            }
        } finally {
            cursor.close();
        }

        // Ascending by next timestamp, so rows at 300, 100 and 200 come out as 100, 200, 300. The
        // sort is stable, so events with equal timestamps keep their cursor order.
        Collections.sort(events, EVENT_COMPARATOR);

        // Each result replaces the whole adapter, and the presenter doubles as its click listener.
        recyclerView.setAdapter(new EventListSearchResultAdapter(getApplicationContext(),
                events, presenter));
    }

    @Override
    public void gotoEventActivity(int id) {
        startActivity(EventActivity.makeIntent(getApplicationContext(), id));
    }

    private static final Comparator<Event> EVENT_COMPARATOR = new Comparator<Event>() {
        @Override
        public int compare(Event e1, Event e2) {
            // Long.compare avoids the overflow that subtracting two long timestamps and casting to
            // int could cause.
            return Long.compare(e1.getNextTimestamp(), e2.getNextTimestamp());
        }
    };
}
