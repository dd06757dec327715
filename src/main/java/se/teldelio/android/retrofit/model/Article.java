package se.teldelio.android.retrofit.model;

import android.database.Cursor;

/**
 * Content row of the article table. All fields and getters come from BaseContent.
 */
public class Article extends BaseContent {

    public Article() {
    }

    public Article(Cursor cursor) {
        super(cursor);
    }
}
