package se.teldelio.android.retrofit.model;

import android.database.Cursor;

/**
 * Content row of the event table. All fields and getters come from BaseContent.
 */
public class Event extends BaseContent {

    public Event() {
    }

    public Event(Cursor cursor) {
        super(cursor);
    }
}
