/*
 * Column names shared by ArticleTable, EventTable, NewsTable, PageTable and TourTable, which build
 * their CREATE statements from these constants. Renaming a constant changes all of those tables at
 * once, but not the SQL in QuerysTour, which spells the tour column names out as literals.
 */
package se.teldelio.android.data.local.table;

public interface BaseContentTable {
    String COLUMN_ID = "_id";
    String COLUMN_TITLE = "title";
    String COLUMN_BODY = "body";
    String COLUMN_PUBLISH_AT = "publish_at";
    String COLUMN_CREATED_BY_ID = "created_by_id";
    String COLUMN_ORGANIZATION_ID = "organization_id";
    String COLUMN_GUIDE_ID = "guide_id";
    String COLUMN_LINK = "link";
    String COLUMN_LINK_TEXT = "link_text";
    String COLUMN_OCCURS_AT = "occurs_at";
    String COLUMN_LOCATION = "location";
    String COLUMN_CREATED_AT = "created_at";
    String COLUMN_UPDATED_AT = "updated_at";
    String COLUMN_PUSH_AT = "push_at";
    String COLUMN_UNPUBLISH_AT = "unpublish_at";
    String COLUMN_PDF = "pdf";
    String COLUMN_PDF_TEXT = "pdf_text";
    String COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    String COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";
    String COLUMN_IMAGES = "images";
    String COLUMN_SITE_IDS = "site_ids";
    String COLUMN_SHARING_URL = "sharing_url";
    String COLUMN_OPEN_TIMES = "open_times";
}
