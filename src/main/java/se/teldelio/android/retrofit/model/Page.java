package se.teldelio.android.retrofit.model;

import android.database.Cursor;

/**
 * Content row of the page table. All fields and getters come from BaseContent.
 */
public class Page extends BaseContent {

    public Page() {
    }

    public Page(Cursor cursor) {
        super(cursor);
    }
}
