/*
 * Holds the SQL text that writes, deletes and queries rows of the site table, together with two
 * classes that give the bind position of each site column's ? in the update and insert statements.
 * Code running one of the two write statements takes the matching bindings class and uses each
 * COLUMN_ method as the index at which to bind that column's value. The numbers stay correct only
 * while they follow the order of the columns in the paired string. Both write statements cover the
 * same 61 placeholders: the update binds _id last for its WHERE clause, while the insert names _id
 * first, so every other column's index is one higher in the insert. The remaining strings read
 * ids, whole rows or the largest updated_at.
 */
package se.teldelio.android.data.local;

/**
 * Interface fields are implicitly public, static and final, and nested classes are implicitly
 * static, so callers write QuerysSite.QUERY_INSERT_SITE or new
 * QuerysSite.Bindings_QUERY_INSERT_SITE() without any instance.
 */
public interface QuerysSite {
    /**
     * Positions for QUERY_UPDATE_SITE, counted from 1 in the order of the SET list: the 60 value
     * columns take 1 to 60 and the WHERE id takes 61.
     */
    class Bindings_QUERY_UPDATE_SITE implements Bindings.SiteBindings {
        /**
         * Slug is the first column after SET, so it binds at 1; inserting a column into the SET
         * list shifts every later method here by one, and a missed shift puts each following value
         * into its neighbour's column.
         */
        @Override
        public int COLUMN_SLUG() {
            return 1;
        }
        @Override
        public int COLUMN_ORGANIZATION_ID() {
            return 2;
        }
        @Override
        public int COLUMN_ORGANIZATION_NAME() {
            return 3;
        }
        @Override
        public int COLUMN_GUIDE_IDS() {
            return 4;
        }
        @Override
        public int COLUMN_MAIN_IMAGE() {
            return 5;
        }
        @Override
        public int COLUMN_NAME() {
            return 6;
        }
        @Override
        public int COLUMN_DESCRIPTION() {
            return 7;
        }
        @Override
        public int COLUMN_TYPE() {
            return 8;
        }
        @Override
        public int COLUMN_MAIN_CATEGORY() {
            return 9;
        }
        @Override
        public int COLUMN_TYPE_ICON() {
            return 10;
        }
        @Override
        public int COLUMN_TAGLINE() {
            return 11;
        }
        @Override
        public int COLUMN_UPDATED_AT() {
            return 12;
        }
        /**
         * Latitude and longitude take 13 and 14, apart from the four trigonometric columns at 22
         * to 25; each of these six columns has its own placeholder, so every update overwrites all
         * six.
         */
        @Override
        public int COLUMN_LATITUDE() {
            return 13;
        }
        @Override
        public int COLUMN_LONGITUDE() {
            return 14;
        }
        @Override
        public int COLUMN_NEIGHBOUR_IDS() {
            return 15;
        }
        @Override
        public int COLUMN_WHEELCHAIR_TESTED() {
            return 16;
        }
        @Override
        public int COLUMN_ACTIVITIES() {
            return 17;
        }
        @Override
        public int COLUMN_FACILITIES() {
            return 18;
        }
        @Override
        public int COLUMN_ACCESSIBILITY() {
            return 19;
        }
        @Override
        public int COLUMN_LIST_IDS() {
            return 20;
        }
        @Override
        public int COLUMN_PROPERTIES() {
            return 21;
        }
        /**
         * cos_latitude, sin_latitude, cos_longitude and sin_longitude bind at 22 through 25 in the
         * order they appear in the SET list; swapping two of these methods would store one value
         * under the other's name without any error.
         */
        @Override
        public int COLUMN_COS_LATITUDE() {
            return 22;
        }
        @Override
        public int COLUMN_SIN_LATITUDE() {
            return 23;
        }
        @Override
        public int COLUMN_COS_LONGITUDE() {
            return 24;
        }
        @Override
        public int COLUMN_SIN_LONGITUDE() {
            return 25;
        }
        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_1() {
            return 26;
        }
        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_2() {
            return 27;
        }
        @Override
        public int COLUMN_REPORTS_ENABLED() {
            return 28;
        }
        @Override
        public int COLUMN_WISHES_COUNT() {
            return 29;
        }
        @Override
        public int COLUMN_WISHES_USERS() {
            return 30;
        }
        @Override
        public int COLUMN_VISITS_COUNT() {
            return 31;
        }
        @Override
        public int COLUMN_VISITS_USERS() {
            return 32;
        }
        @Override
        public int COLUMN_COMMENTS_COUNT() {
            return 33;
        }
        @Override
        public int COLUMN_COMMENTS() {
            return 34;
        }
        @Override
        public int COLUMN_WHEELCHAIR() {
            return 35;
        }
        @Override
        public int COLUMN_IMAGES() {
            return 36;
        }
        @Override
        public int COLUMN_LINK() {
            return 37;
        }
        /**
         * link, sharing_url, pdf and pdf_text take 37 to 40 here, while the page bindings place
         * the same names at 7, 21, 15 and 16, so each table's bindings class only fits that
         * table's statements.
         */
        @Override
        public int COLUMN_SHARING_URL() {
            return 38;
        }
        @Override
        public int COLUMN_PDF() {
            return 39;
        }
        @Override
        public int COLUMN_PDF_TEXT() {
            return 40;
        }
        @Override
        public int COLUMN_AUDIO() {
            return 41;
        }
        @Override
        public int COLUMN_AUDIO_DESCRIPTION() {
            return 42;
        }
        @Override
        public int COLUMN_LINK_TEXT() {
            return 43;
        }
        @Override
        public int COLUMN_GOOGLE_PLACES_ID() {
            return 44;
        }
        @Override
        public int COLUMN_PLACE_DATA() {
            return 45;
        }
        @Override
        public int COLUMN_TAGS() {
            return 46;
        }
        @Override
        public int COLUMN_CUSTOM_LINE_COLOR() {
            return 47;
        }
        /**
         * The four bounds columns take 48 to 51 in the order NE latitude, NE longitude, SW
         * latitude, SW longitude, matching the SET list, so each corner's two numbers sit next to
         * each other.
         */
        @Override
        public int COLUMN_BOUNDS_NE_LATITUDE() {
            return 48;
        }
        @Override
        public int COLUMN_BOUNDS_NE_LONGITUDE() {
            return 49;
        }
        @Override
        public int COLUMN_BOUNDS_SW_LATITUDE() {
            return 50;
        }
        @Override
        public int COLUMN_BOUNDS_SW_LONGITUDE() {
            return 51;
        }
        @Override
        public int COLUMN_DIRECTIONS() {
            return 52;
        }
        @Override
        public int COLUMN_FACTS() {
            return 53;
        }
        @Override
        public int COLUMN_X_LISTS_USERS() {
            return 54;
        }
        @Override
        public int COLUMN_EMAIL_ADDRESS() {
            return 55;
        }
        @Override
        public int COLUMN_SHOW_FOOTER() {
            return 56;
        }
        @Override
        public int COLUMN_LOCAL_FOOTER() {
            return 57;
        }
        @Override
        public int COLUMN_REGULATIONS() {
            return 58;
        }
        @Override
        public int COLUMN_TRAIL_STATUS() {
            return 59;
        }
        /**
         * type_icon_color is the last SET column, so 60 is the highest index a value column gets
         * in an update.
         */
        @Override
        public int COLUMN_TYPE_ICON_COLOR() {
            return 60;
        }
        /**
         * The id binds at 61 because the ? in WHERE _id follows all 60 SET placeholders; binding
         * it elsewhere would aim the update at a different row or at none.
         */
        @Override
        public int COLUMN_ID() {
            return 61;
        }
    }

    /**
     * Overwrites all 60 non-id columns of the site whose _id matches the bound value; with no
     * matching row it changes nothing and does not add the site, so a site not yet stored needs
     * QUERY_INSERT_SITE.
     */
    String QUERY_UPDATE_SITE =
            "UPDATE site " +
            "SET " +
            "slug = ?, " +
            "organization_id = ?, " +
            "organization_name = ?, " +
            "guide_ids = ?, " +
            "main_image = ?, " +
            "name = ?, " +
            "description = ?, " +
            "type = ?, " +
            "main_category = ?, " +
            "type_icon = ?, " +
            "tagline = ?, " +
            "updated_at = ?, " +
            "latitude = ?, " +
            "longitude = ?, " +
            "neighbour_ids = ?, " +
            "wheelchair_tested = ?, " +
            "activities = ?, " +
            "facilities = ?, " +
            "accessibility = ?, " +
            "list_ids = ?, " +
            "properties = ?, " +
            "cos_latitude = ?, " +
            "sin_latitude = ?, " +
            "cos_longitude = ?, " +
            "sin_longitude = ?, " +
            "administrative_area_level_1 = ?, " +
            "administrative_area_level_2 = ?, " +
            "reports_enabled = ?, " +
            "wishes_count = ?, " +
            "wishes_users = ?, " +
            "visits_count = ?, " +
            "visits_users = ?, " +
            "comments_count = ?, " +
            "comments = ?, " +
            "wheelchair = ?, " +
            "images = ?, " +
            "link = ?, " +
            "sharing_url = ?, " +
            "pdf = ?, " +
            "pdf_text = ?, " +
            "audio = ?, " +
            "audio_description = ?, " +
            "link_text = ?, " +
            "google_places_id = ?, " +
            "place_data = ?, " +
            "tags = ?, " +
            "custom_line_color = ?, " +
            "bounds_ne_latitude = ?," +
            "bounds_ne_longitude = ?, " +
            "bounds_sw_latitude = ?, " +
            "bounds_sw_longitude = ?, " +
            "directions = ?, " +
            "facts = ?, " +
            "x_lists_users = ?, " +
            "email_address = ?, " +
            "show_footer = ?, " +
            "local_footer = ?, " +
            "regulations = ?, " +
            "trail_status = ?, " +
            "type_icon_color = ? " +
            "WHERE _id = ?";

    /**
     * Positions for QUERY_INSERT_SITE, where _id leads the column list; each other column is one
     * higher than in the update bindings, for example slug goes from 1 to 2 and type_icon_color
     * from 60 to 61.
     */
    class Bindings_QUERY_INSERT_SITE implements Bindings.SiteBindings {
        /**
         * _id is the first name in the INSERT column list, so it binds at 1 here rather than last
         * as in the update.
         */
        @Override
        public int COLUMN_ID() {
            return 1;
        }
        @Override
        public int COLUMN_SLUG() {
            return 2;
        }
        @Override
        public int COLUMN_ORGANIZATION_ID() {
            return 3;
        }
        @Override
        public int COLUMN_ORGANIZATION_NAME() {
            return 4;
        }
        @Override
        public int COLUMN_GUIDE_IDS() {
            return 5;
        }
        @Override
        public int COLUMN_MAIN_IMAGE() {
            return 6;
        }
        @Override
        public int COLUMN_NAME() {
            return 7;
        }
        @Override
        public int COLUMN_DESCRIPTION() {
            return 8;
        }
        @Override
        public int COLUMN_TYPE() {
            return 9;
        }
        @Override
        public int COLUMN_MAIN_CATEGORY() {
            return 10;
        }
        @Override
        public int COLUMN_TYPE_ICON() {
            return 11;
        }
        @Override
        public int COLUMN_TAGLINE() {
            return 12;
        }
        @Override
        public int COLUMN_UPDATED_AT() {
            return 13;
        }
        @Override
        public int COLUMN_LATITUDE() {
            return 14;
        }
        @Override
        public int COLUMN_LONGITUDE() {
            return 15;
        }
        @Override
        public int COLUMN_NEIGHBOUR_IDS() {
            return 16;
        }
        @Override
        public int COLUMN_WHEELCHAIR_TESTED() {
            return 17;
        }
        @Override
        public int COLUMN_ACTIVITIES() {
            return 18;
        }
        @Override
        public int COLUMN_FACILITIES() {
            return 19;
        }
        @Override
        public int COLUMN_ACCESSIBILITY() {
            return 20;
        }
        @Override
        public int COLUMN_LIST_IDS() {
            return 21;
        }
        @Override
        public int COLUMN_PROPERTIES() {
            return 22;
        }
        @Override
        public int COLUMN_COS_LATITUDE() {
            return 23;
        }
        @Override
        public int COLUMN_SIN_LATITUDE() {
            return 24;
        }
        @Override
        public int COLUMN_COS_LONGITUDE() {
            return 25;
        }
        @Override
        public int COLUMN_SIN_LONGITUDE() {
            return 26;
        }
        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_1() {
            return 27;
        }
        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_2() {
            return 28;
        }
        @Override
        public int COLUMN_REPORTS_ENABLED() {
            return 29;
        }
        /**
         * The counters and user lists run from 30 to 35 here against 29 to 34 in the update, the
         * same one-place shift as every other column.
         */
        @Override
        public int COLUMN_WISHES_COUNT() {
            return 30;
        }
        @Override
        public int COLUMN_WISHES_USERS() {
            return 31;
        }
        @Override
        public int COLUMN_VISITS_COUNT() {
            return 32;
        }
        @Override
        public int COLUMN_VISITS_USERS() {
            return 33;
        }
        @Override
        public int COLUMN_COMMENTS_COUNT() {
            return 34;
        }
        @Override
        public int COLUMN_COMMENTS() {
            return 35;
        }
        @Override
        public int COLUMN_WHEELCHAIR() {
            return 36;
        }
        @Override
        public int COLUMN_IMAGES() {
            return 37;
        }
        @Override
        public int COLUMN_LINK() {
            return 38;
        }
        @Override
        public int COLUMN_SHARING_URL() {
            return 39;
        }
        @Override
        public int COLUMN_PDF() {
            return 40;
        }
        @Override
        public int COLUMN_PDF_TEXT() {
            return 41;
        }
        @Override
        public int COLUMN_AUDIO() {
            return 42;
        }
        @Override
        public int COLUMN_AUDIO_DESCRIPTION() {
            return 43;
        }
        @Override
        public int COLUMN_LINK_TEXT() {
            return 44;
        }
        @Override
        public int COLUMN_GOOGLE_PLACES_ID() {
            return 45;
        }
        @Override
        public int COLUMN_PLACE_DATA() {
            return 46;
        }
        @Override
        public int COLUMN_TAGS() {
            return 47;
        }
        @Override
        public int COLUMN_CUSTOM_LINE_COLOR() {
            return 48;
        }
        @Override
        public int COLUMN_BOUNDS_NE_LATITUDE() {
            return 49;
        }
        @Override
        public int COLUMN_BOUNDS_NE_LONGITUDE() {
            return 50;
        }
        @Override
        public int COLUMN_BOUNDS_SW_LATITUDE() {
            return 51;
        }
        @Override
        public int COLUMN_BOUNDS_SW_LONGITUDE() {
            return 52;
        }
        @Override
        public int COLUMN_DIRECTIONS() {
            return 53;
        }
        @Override
        public int COLUMN_FACTS() {
            return 54;
        }
        @Override
        public int COLUMN_X_LISTS_USERS() {
            return 55;
        }
        @Override
        public int COLUMN_EMAIL_ADDRESS() {
            return 56;
        }
        @Override
        public int COLUMN_SHOW_FOOTER() {
            return 57;
        }
        @Override
        public int COLUMN_LOCAL_FOOTER() {
            return 58;
        }
        @Override
        public int COLUMN_REGULATIONS() {
            return 59;
        }
        @Override
        public int COLUMN_TRAIL_STATUS() {
            return 60;
        }
        /**
         * type_icon_color is the last name before the closing parenthesis and takes the final
         * index, 61, that the VALUES list provides.
         */
        @Override
        public int COLUMN_TYPE_ICON_COLOR() {
            return 61;
        }
    }
    /**
     * The column list names 61 columns, and VALUES supplies six groups of ten ? plus one, also 61.
     * Adding a column means adding a name, a ? and an index in both bindings classes, or the
     * statement no longer matches its bindings.
     */
    String QUERY_INSERT_SITE =
            "INSERT INTO site (" +
            "_id, " +
            "slug, " +
            "organization_id, " +
            "organization_name, " +
            "guide_ids, " +
            "main_image, " +
            "name, " +
            "description, " +
            "type, " +
            "main_category, " +
            "type_icon, " +
            "tagline, " +
            "updated_at, " +
            "latitude, " +
            "longitude, " +
            "neighbour_ids, " +
            "wheelchair_tested, " +
            "activities, " +
            "facilities, " +
            "accessibility, " +
            "list_ids, " +
            "properties, " +
            "cos_latitude, " +
            "sin_latitude, " +
            "cos_longitude, " +
            "sin_longitude, " +
            "administrative_area_level_1, " +
            "administrative_area_level_2, " +
            "reports_enabled, " +
            "wishes_count, " +
            "wishes_users, " +
            "visits_count, " +
            "visits_users, " +
            "comments_count, " +
            "comments, " +
            "wheelchair, " +
            "images, " +
            "link, " +
            "sharing_url, " +
            "pdf, " +
            "pdf_text, " +
            "audio, " +
            "audio_description, " +
            "link_text, " +
            "google_places_id, " +
            "place_data, " +
            "tags, " +
            "custom_line_color, " +
            "bounds_ne_latitude, " +
            "bounds_ne_longitude, " +
            "bounds_sw_latitude, " +
            "bounds_sw_longitude, " +
            "directions, " +
            "facts, " +
            "x_lists_users, " +
            "email_address, " +
            "show_footer, " +
            "local_footer, " +
            "regulations, " +
            "trail_status, " +
            "type_icon_color) " +
            "VALUES (" +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?)";

    /**
     * Deletes the site with the bound id; an unknown id removes nothing.
     */
    String QUERY_DELETE_SITE = "DELETE FROM site WHERE _id = ?";

    /**
     * Returns the _id of every site row, one row per site; without ORDER BY the row order is not
     * fixed, and an empty table gives no rows.
     */
    String QUERY_AFTER_ALL_SITE_IDS = "SELECT _id FROM site";

    /**
     * Returns all columns of the site rows whose _id equals the bound value.
     */
    String QUERY_AFTER_EXTENDED_SITE = "SELECT * FROM site WHERE _id = ?";

    /**
     * The text is identical to QUERY_AFTER_EXTENDED_SITE, so both constants return the same rows
     * for the same id.
     */
    String QUERY_AFTER_BASE_SITE = "SELECT * FROM site WHERE _id = ?";

    /**
     * Sorts by updated_at from largest down and keeps only the first row, so stored values 5, 9
     * and 7 give 9; with no sites the result has no rows rather than a null value.
     */
    String QUERY_AFTER_SITES_LATEST_UPDATED_AT = "SELECT updated_at FROM site ORDER BY updated_at DESC LIMIT 1";
}
