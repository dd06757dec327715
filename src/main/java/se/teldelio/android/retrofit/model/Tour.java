package se.teldelio.android.retrofit.model;

import android.database.Cursor;

/**
 * Content row of the tour table. All fields and getters come from BaseContent.
 */
public class Tour extends BaseContent {

    public Tour() {
    }

    public Tour(Cursor cursor) {
        super(cursor);
    }
}
