/*
 * Creates and drops the page table, with the same 23 BaseContentTable columns, order and types as
 * the other content tables.
 */
package se.teldelio.android.data.local.table;

public interface PageTable extends BaseContentTable {

    String NAME = "page";

    /**
     * _id is INTEGER PRIMARY KEY and so doubles as SQLite's row id; the trailing numbers give
     * 1-based positions, so a SELECT * cursor index is one less, e.g. title at 2 is index 1.
     */
    String CREATE = "CREATE TABLE " + NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY, " // 1
            + COLUMN_TITLE + " TEXT, " // 2
            + COLUMN_BODY + " TEXT, " // 3
            + COLUMN_PUBLISH_AT + " TEXT, " //  4
            + COLUMN_CREATED_BY_ID + " TEXT, " // 5
            + COLUMN_ORGANIZATION_ID + " INTEGER, " // 6
            + COLUMN_GUIDE_ID + " INTEGER, " // 7
            + COLUMN_LINK + " TEXT, " // 8
            + COLUMN_LINK_TEXT + " TEXT, " // 9
            + COLUMN_OCCURS_AT + " TEXT, " // 10
            + COLUMN_LOCATION + " TEXT, " // 11
            + COLUMN_CREATED_AT + " TEXT, " // 12
            + COLUMN_UPDATED_AT + " TEXT, "// 13
            + COLUMN_PUSH_AT + " TEXT, "// 14
            + COLUMN_UNPUBLISH_AT + " TEXT, " // 15
            + COLUMN_PDF + " TEXT, " // 16
            + COLUMN_PDF_TEXT + " TEXT, " // 17
            + COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 + " TEXT, " // 18
            + COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 + " TEXT, " // 19
            + COLUMN_IMAGES + " TEXT, " // 20
            + COLUMN_SITE_IDS + " TEXT, " //21
            + COLUMN_SHARING_URL + " TEXT, " //22
            + COLUMN_OPEN_TIMES + " TEXT " + ");"; // 23

    /**
     * With IF EXISTS, dropping a page table that was never created does nothing instead of raising
     * an error.
     */
    String DROP = "DROP TABLE IF EXISTS " + NAME;
}
