/*
 * Column names plus the CREATE and DROP statements for the 61-column site table, which SearchView
 * also reads from. Constants are declared mostly in column order, except that the four sine and
 * cosine names are declared sin first while CREATE stores cos first. The CREATE list, not the
 * declaration order, fixes the column positions.
 */
package se.teldelio.android.data.local.table;

/**
 * SQLite table to store all Site objects
 */
public interface SiteTable {
    /**
     * SearchView.CREATE uses this constant in its FROM clause, so renaming the table here also
     * renames the view's source.
     */
    String NAME = "site";

    //id column
    String COLUMN_ID = "_id";

    String COLUMN_SLUG = "slug";
    String COLUMN_ORGANIZATION_ID = "organization_id";
    String COLUMN_ORGANIZATION_NAME = "organization_name";
    /**
     * guide_ids is TEXT, although organization_id just above is INTEGER, so its values come back
     * from a cursor as strings.
     */
    String COLUMN_GUIDE_IDS = "guide_ids";
    String COLUMN_MAIN_IMAGE = "main_image";
    String COLUMN_NAME = "name";
    String COLUMN_DESCRIPTION = "description";
    String COLUMN_TYPE = "type";
    String COLUMN_MAIN_CATEGORY = "main_category";
    String COLUMN_TYPE_ICON = "type_icon";
    String COLUMN_TAGLINE = "tagline";
    String COLUMN_UPDATED_AT = "updated_at";
    String COLUMN_LATITUDE = "latitude";
    String COLUMN_LONGITUDE = "longitude";
    String COLUMN_NEIGHBOUR_IDS = "neighbour_ids";
    /**
     * Each count is its own INTEGER column, separate from the TEXT users or comments column beside
     * it, so updating one does not change the other.
     */
    String COLUMN_WISHES_COUNT = "wishes_count";
    String COLUMN_WISHES_USERS = "wishes_users";
    String COLUMN_VISITS_COUNT = "visits_count";
    String COLUMN_VISITS_USERS = "visits_users";
    String COLUMN_COMMENTS_COUNT = "comments_count";
    String COLUMN_COMMENTS = "comments";
    /**
     * wheelchair_tested is INTEGER, while wheelchair at position 29 is TEXT; SearchView exposes
     * only wheelchair_tested.
     */
    String COLUMN_WHEELCHAIR_TESTED = "wheelchair_tested";
    String COLUMN_ACTIVITIES = "activities";
    String COLUMN_FACILITIES = "facilities";
    String COLUMN_ACCESSIBILITY = "accessibility";
    String COLUMN_LIST_IDS = "list_ids";
    String COLUMN_PROPERTIES = "properties";
    String COLUMN_WHEELCHAIR = "wheelchair";
    /**
     * Declared sin first, but CREATE puts cos_latitude at 30 and sin_latitude at 31, and
     * SearchView selects sin first, so each reader must use the positions of the statement it
     * queries.
     */
    String COLUMN_SIN_LATITUDE = "sin_latitude";
    String COLUMN_COS_LATITUDE = "cos_latitude";
    String COLUMN_SIN_LONGITUDE = "sin_longitude";
    String COLUMN_COS_LONGITUDE = "cos_longitude";
    String COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    String COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";
    String COLUMN_IMAGES = "images";
    String COLUMN_LINK = "link";
    String COLUMN_SHARING_URL = "sharing_url";
    String COLUMN_PDF = "pdf";
    String COLUMN_PDF_TEXT = "pdf_text";
    /**
     * reports_enabled and show_footer are INTEGER columns; SearchView selects reports_enabled but
     * not show_footer.
     */
    String COLUMN_REPORTS_ENABLED = "reports_enabled";
    String COLUMN_AUDIO = "audio";
    String COLUMN_AUDIO_DESCRIPTION = "audio_description";
    String COLUMN_LINK_TEXT = "link_text";
    String COLUMN_GOOGLE_PLACES_ID = "google_places_id";
    String COLUMN_PLACE_DATA = "place_data";
    String COLUMN_TAGS = "tags";
    /**
     * custom_line_color is INTEGER while type_icon_color is TEXT, so the two colour values come
     * back from a cursor as different types, in this table and in SearchView alike.
     */
    String COLUMN_CUSTOM_LINE_COLOR = "custom_line_color";
    /**
     * The four bounds columns are REAL, at positions 49 to 52, and SearchView selects all of them.
     */
    String COLUMN_BOUNDS_NE_LATITUDE = "bounds_ne_latitude";
    String COLUMN_BOUNDS_NE_LONGITUDE = "bounds_ne_longitude";
    String COLUMN_BOUNDS_SW_LATITUDE = "bounds_sw_latitude";
    String COLUMN_BOUNDS_SW_LONGITUDE = "bounds_sw_longitude";
    String COLUMN_DIRECTIONS = "directions";
    String COLUMN_FACTS = "facts";
    String COLUMN_X_LISTS_USERS = "x_lists_users";
    String COLUMN_EMAIL_ADDRESS = "email_address";
    String COLUMN_SHOW_FOOTER = "show_footer";
    String COLUMN_LOCAL_FOOTER = "local_footer";
    String COLUMN_REGULATIONS = "regulations";
    String COLUMN_TRAIL_STATUS = "trail_status";
    /**
     * Last column; its CREATE entry also closes the statement with ");", so a column added after
     * it must carry that suffix instead.
     */
    String COLUMN_TYPE_ICON_COLOR = "type_icon_color";

    /**
     * Each trailing number is a 1-based column position, and a SELECT * cursor index is one less,
     * e.g. latitude at 14 is index 13. _id, organization_id, the counts, the flags and
     * custom_line_color are INTEGER; latitude, longitude, their sines and cosines and the bounds
     * are REAL; everything else, updated_at included, is TEXT.
     */
    String CREATE = "CREATE TABLE " + NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY, " // 1
            + COLUMN_SLUG + " TEXT, " // 2
            + COLUMN_ORGANIZATION_ID + " INTEGER, " // 3
            + COLUMN_ORGANIZATION_NAME + " TEXT, " // 4
            + COLUMN_GUIDE_IDS + " TEXT, " // 5
            + COLUMN_MAIN_IMAGE + " TEXT, " // 6
            + COLUMN_NAME + " TEXT, " // 7
            + COLUMN_DESCRIPTION + " TEXT, " // 8
            + COLUMN_TYPE + " TEXT, " // 9
            + COLUMN_MAIN_CATEGORY + " TEXT, " // 10
            + COLUMN_TYPE_ICON + " TEXT, " // 11
            + COLUMN_TAGLINE + " TEXT, " // 12
            + COLUMN_UPDATED_AT + " TEXT, " // 13
            + COLUMN_LATITUDE + " REAL, " // 14
            + COLUMN_LONGITUDE + " REAL, " // 15
            + COLUMN_NEIGHBOUR_IDS + " TEXT, " // 16
            + COLUMN_WISHES_COUNT + " INTEGER, " // 17
            + COLUMN_WISHES_USERS + " TEXT, " // 18
            + COLUMN_VISITS_COUNT + " INTEGER, " // 19
            + COLUMN_VISITS_USERS + " TEXT, " // 20
            + COLUMN_COMMENTS_COUNT + " INTEGER, " // 21
            + COLUMN_COMMENTS + " TEXT, " // 22
            + COLUMN_WHEELCHAIR_TESTED + " INTEGER, " // 23
            + COLUMN_ACTIVITIES + " TEXT, " // 24
            + COLUMN_FACILITIES + " TEXT, " // 25
            + COLUMN_ACCESSIBILITY + " TEXT, " // 26
            + COLUMN_LIST_IDS + " TEXT, " // 27
            + COLUMN_PROPERTIES + " TEXT, " // 28
            + COLUMN_WHEELCHAIR + " TEXT, " // 29
            + COLUMN_COS_LATITUDE + " REAL, " // 30
            + COLUMN_SIN_LATITUDE + " REAL, " // 31
            + COLUMN_COS_LONGITUDE + " REAL, " // 32
            + COLUMN_SIN_LONGITUDE + " REAL, " // 33
            + COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 + " TEXT, " // 34
            + COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 + " TEXT, " // 35
            + COLUMN_IMAGES + " TEXT, " // 36
            + COLUMN_LINK + " TEXT, " // 37
            + COLUMN_SHARING_URL + " TEXT, " // 38
            + COLUMN_PDF + " TEXT, " // 39
            + COLUMN_PDF_TEXT + " TEXT, " // 40
            + COLUMN_REPORTS_ENABLED + " INTEGER, " // 41
            + COLUMN_AUDIO + " TEXT, " // 42
            + COLUMN_AUDIO_DESCRIPTION + " TEXT, " // 43
            + COLUMN_LINK_TEXT + " TEXT, " // 44
            + COLUMN_GOOGLE_PLACES_ID + " TEXT, " // 45
            + COLUMN_PLACE_DATA + " TEXT, " // 46
            + COLUMN_TAGS + " TEXT, " // 47
            + COLUMN_CUSTOM_LINE_COLOR + " INTEGER, " // 48
            + COLUMN_BOUNDS_NE_LATITUDE + " REAL, " // 49
            + COLUMN_BOUNDS_NE_LONGITUDE + " REAL, " // 50
            + COLUMN_BOUNDS_SW_LATITUDE + " REAL, " // 51
            + COLUMN_BOUNDS_SW_LONGITUDE + " REAL, " // 52
            + COLUMN_DIRECTIONS + " TEXT, " // 53
            + COLUMN_FACTS + " TEXT, " // 54
            + COLUMN_X_LISTS_USERS + " TEXT, " // 55
            + COLUMN_EMAIL_ADDRESS + " TEXT, " // 56
            + COLUMN_SHOW_FOOTER + " INTEGER, " // 57
            + COLUMN_LOCAL_FOOTER + " TEXT, " // 58
            + COLUMN_REGULATIONS + " TEXT, " // 59
            + COLUMN_TRAIL_STATUS + " TEXT, " // 60
            + COLUMN_TYPE_ICON_COLOR + " TEXT);"; // 61

    /**
     * IF EXISTS keeps the drop from failing on a database that has no site table.
     */
    String DROP = "DROP TABLE IF EXISTS " + NAME;
}
