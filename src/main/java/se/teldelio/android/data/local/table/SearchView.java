/*
 * Defines search_view, a view that projects 30 of the site table's columns under their own names,
 * together with the statement that drops it. The view keeps no rows of its own, so each row it
 * returns is a current site row.
 */
package se.teldelio.android.data.local.table;

public interface SearchView {
    String NAME = "search_view";

    /**
     * Each name below must equal the site column of the same name in SiteTable, because the view
     * selects them unchanged, with no aliases.
     */
    String COLUMN_ID = "_id";
    String COLUMN_NAME = "name";
    String COLUMN_TYPE = "type";
    String COLUMN_TYPE_ICON = "type_icon";
    String COLUMN_MAIN_IMAGE = "main_image";
    String COLUMN_TAGLINE = "tagline";
    String COLUMN_ORGANIZATION_ID = "organization_id";
    String COLUMN_ORGANIZATION_NAME = "organization_name";
    String COLUMN_WHEELCHAIR_TESTED = "wheelchair_tested";
    String COLUMN_LATITUDE = "latitude";
    String COLUMN_LONGITUDE = "longitude";
    String COLUMN_SIN_LATITUDE = "sin_latitude";
    String COLUMN_COS_LATITUDE = "cos_latitude";
    String COLUMN_SIN_LONGITUDE = "sin_longitude";
    String COLUMN_COS_LONGITUDE = "cos_longitude";
    String COLUMN_ACTIVITIES = "activities";
    String COLUMN_FACILITIES = "facilities";
    String COLUMN_ACCESSIBILITY = "accessibility";
    String COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    String COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";
    String COLUMN_GUIDE_IDS = "guide_ids";
    String COLUMN_PROPERTIES = "properties";
    String COLUMN_REPORTS_ENABLED = "reports_enabled";
    String COLUMN_TAGS = "tags";
    String COLUMN_CUSTOM_LINE_COLOR = "custom_line_color";
    String COLUMN_BOUNDS_NE_LATITUDE = "bounds_ne_latitude";
    String COLUMN_BOUNDS_NE_LONGITUDE = "bounds_ne_longitude";
    String COLUMN_BOUNDS_SW_LATITUDE = "bounds_sw_latitude";
    String COLUMN_BOUNDS_SW_LONGITUDE = "bounds_sw_longitude";
    String COLUMN_TYPE_ICON_COLOR = "type_icon_color";

    /**
     * The existing numbers are 0-based cursor positions set by this SELECT order, not by the site
     * table's: latitude is column 14 in site but index 9 here, and sin_latitude comes before
     * cos_latitude although site stores cos first. Site columns left out, such as description or
     * comments, cannot be read through the view.
     */
    String CREATE = "CREATE VIEW " + NAME + " AS SELECT " +
            COLUMN_ID + ", " + // 0
            COLUMN_NAME + ", " + // 1
            COLUMN_TYPE + ", " + // 2
            COLUMN_TYPE_ICON + ", " + // 3
            COLUMN_MAIN_IMAGE + ", " + // 4
            COLUMN_TAGLINE + ", " + // 5
            COLUMN_ORGANIZATION_ID + ", " + // 6
            COLUMN_ORGANIZATION_NAME + ", " + // 7
            COLUMN_WHEELCHAIR_TESTED + ", " + // 8
            COLUMN_LATITUDE + ", " + // 9
            COLUMN_LONGITUDE + ", " + // 10
            COLUMN_SIN_LATITUDE + ", " + // 11
            COLUMN_COS_LATITUDE + ", " + // 12
            COLUMN_SIN_LONGITUDE + ", " + // 13
            COLUMN_COS_LONGITUDE + ", " + // 14
            COLUMN_ACTIVITIES + ", " + // 15
            COLUMN_FACILITIES + ", " + // 16
            COLUMN_ACCESSIBILITY + ", " + // 17
            COLUMN_ADMINISTRATIVE_AREA_LEVEL_1 + ", " + // 18
            COLUMN_ADMINISTRATIVE_AREA_LEVEL_2 + ", " + // 19
            COLUMN_GUIDE_IDS + ", " + // 20
            COLUMN_PROPERTIES + ", " + // 21
            COLUMN_REPORTS_ENABLED + ", " + // 22
            COLUMN_TAGS + ", " + // 23
            COLUMN_CUSTOM_LINE_COLOR + ", " + // 24
            COLUMN_BOUNDS_NE_LATITUDE + ", " + // 25
            COLUMN_BOUNDS_NE_LONGITUDE + ", " + // 26
            COLUMN_BOUNDS_SW_LATITUDE + ", " + // 27
            COLUMN_BOUNDS_SW_LONGITUDE + ", " + // 28
            COLUMN_TYPE_ICON_COLOR + // 29
            " FROM " + SiteTable.NAME;

    /**
     * Uses DROP VIEW because SQLite's DROP TABLE does not remove a view; IF EXISTS makes it a
     * no-op when the view is absent.
     */
    String DROP = "DROP VIEW IF EXISTS " + NAME;
}
