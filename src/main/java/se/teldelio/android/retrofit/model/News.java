package se.teldelio.android.retrofit.model;

import android.database.Cursor;

/**
 * Content row of the news table. All fields and getters come from BaseContent.
 */
public class News extends BaseContent {

    public News() {
    }

    public News(Cursor cursor) {
        super(cursor);
    }
}
