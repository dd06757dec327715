/*
 * Creates and drops the news table, whose 23 BaseContentTable columns match the article, event,
 * page and tour tables in order and type.
 */
package se.teldelio.android.data.local.table;

public interface NewsTable extends BaseContentTable {

    String NAME = "news";

    /**
     * Only _id, organization_id and guide_id are INTEGER; dates such as publish_at and occurs_at
     * are stored as TEXT, so they sort and compare as strings, not as numbers.
     */
    String CREATE = "CREATE TABLE " + NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_BODY + " TEXT, "
            + COLUMN_PUBLISH_AT + " TEXT, "
            + COLUMN_CREATED_BY_ID + " TEXT, "
            + COLUMN_ORGANIZATION_ID + " INTEGER, "
            + COLUMN_GUIDE_ID + " INTEGER, "
            + COLUMN_LINK + " TEXT, "
            + COLUMN_LINK_TEXT + " TEXT, "
            + COLUMN_OCCURS_AT + " TEXT, "
            + COLUMN_LOCATION + " TEXT, "
            + COLUMN_CREATED_AT + " TEXT, "
            + COLUMN_UPDATED_AT + " TEXT, "
            + COLUMN_PUSH_AT + " TEXT, "
            + COLUMN_UNPUBLISH_AT + " TEXT, "
            + COLUMN_PDF + " TEXT, "
            + COLUMN_PDF_TEXT + " TEXT, "
            + COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 + " TEXT, "
            + COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 + " TEXT, "
            + COLUMN_IMAGES + " TEXT, "
            + COLUMN_SITE_IDS + " TEXT, "
            + COLUMN_SHARING_URL + " TEXT, "
            + COLUMN_OPEN_TIMES + " TEXT " + ");";

    /**
     * IF EXISTS lets the drop run on a database where the news table does not exist.
     */
    String DROP = "DROP TABLE IF EXISTS " + NAME;
}
