/*
 * Holds the SQL for inserting, updating, reading and deleting a news row by _id, and two
 * Bindings.NewsBindings implementations that give each of the 23 columns its 1-based placeholder
 * position. A caller takes the binding class for the statement it prepares and binds each field at
 * the returned index, letting insert and update reuse the same field-binding code. Each class
 * returns every value from 1 to 23 exactly once. Changing the column set therefore touches both
 * SQL strings, their placeholder lists and both classes.
 */
package se.teldelio.android.data.local;

public interface QuerysNews {

    // News
    String QUERY_INSERT_NEWS = "INSERT INTO news(_id, title, body, publish_at, created_by_id, organization_id, guide_id, link, link_text, occurs_at, location , created_at, updated_at, push_at, unpublish_at, pdf, pdf_text, administrative_area_level_1, administrative_area_level_2, images, site_ids, sharing_url, open_times) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Has 23 placeholders: the 22 non-key columns in SET order, then _id in the WHERE clause,
     * matching Bindings_QUERY_UPDATE_NEWS. An unknown _id updates no rows.
     */
    String QUERY_UPDATE_NEWS = "UPDATE news SET title = ?, body = ?, publish_at = ?, created_by_id = ?, organization_id = ?, guide_id = ?, link = ?, link_text = ?, occurs_at = ?, location = ?, created_at = ?, updated_at = ?, push_at = ?, unpublish_at = ?, pdf = ?, pdf_text = ?, administrative_area_level_1 = ?, administrative_area_level_2 = ?, images = ?, site_ids = ?, sharing_url = ?, open_times = ? WHERE _id = ?";

    /**
     * Selects every column of the rows whose _id equals the one parameter.
     */
    String QUERY_AFTER_NEWS = "SELECT * FROM news WHERE _id = ?";

    /**
     * Deletes by _id alone. With only one placeholder, its position is always 1 and needs no
     * binding class.
     */
    String QUERY_DELETE_NEWS = "DELETE FROM news WHERE _id = ?";

    //<editor-fold desc="NEWS:insert">
    class Bindings_QUERY_INSERT_NEWS implements
            Bindings.NewsBindings {

        /**
         * Positions follow the INSERT column list from left to right, giving _id 1 and open_times
         * 23. The space in "location ," leaves the order unchanged.
         */
        @Override
        public int COLUMN_ID() {
            return 1;
        }

        @Override
        public int COLUMN_TITLE() {
            return 2;
        }

        @Override
        public int COLUMN_BODY() {
            return 3;
        }

        @Override
        public int COLUMN_PUBLISH_AT() {
            return 4;
        }

        @Override
        public int COLUMN_CREATED_BY_ID() {
            return 5;
        }

        @Override
        public int COLUMN_ORGANIZATION_ID() {
            return 6;
        }

        @Override
        public int COLUMN_GUIDE_ID() {
            return 7;
        }

        @Override
        public int COLUMN_LINK() {
            return 8;
        }

        @Override
        public int COLUMN_LINK_TEXT() {
            return 9;
        }

        @Override
        public int COLUMN_OCCURS_AT() {
            return 10;
        }

        @Override
        public int COLUMN_LOCATION() {
            return 11;
        }

        @Override
        public int COLUMN_CREATED_AT() {
            return 12;
        }

        @Override
        public int COLUMN_UPDATED_AT() {
            return 13;
        }

        @Override
        public int COLUMN_PUSH_AT() {
            return 14;
        }

        @Override
        public int COLUMN_UNPUBLISH_AT() {
            return 15;
        }

        @Override
        public int COLUMN_PDF() {
            return 16;
        }

        @Override
        public int COLUMN_PDF_TEXT() {
            return 17;
        }

        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_1() {
            return 18;
        }

        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_2() {
            return 19;
        }

        @Override
        public int COLUMN_IMAGES() {
            return 20;
        }

        @Override
        public int COLUMN_SITE_IDS() {
            return 21;
        }
        /**
         * sharing_url and open_times end both column lists, so they take 22 and 23 here and 21 and
         * 22 in the update binding.
         */
        @Override
        public int COLUMN_SHARING_URL () {
            return 22;
        }
        @Override
        public int COLUMN_OPEN_TIMES () {
            return 23;
        }

    }
    //</editor-fold>

    //<editor-fold desc="NEWS:update">
    class Bindings_QUERY_UPDATE_NEWS implements
            Bindings.NewsBindings {

        /**
         * Moving _id to the WHERE clause lowers every column by one against the insert binding.
         * For example, title goes from 2 to 1 and pdf goes from 16 to 15.
         */
        @Override
        public int COLUMN_TITLE() {
            return 1;
        }

        @Override
        public int COLUMN_BODY() {
            return 2;
        }

        @Override
        public int COLUMN_PUBLISH_AT() {
            return 3;
        }

        @Override
        public int COLUMN_CREATED_BY_ID() {
            return 4;
        }

        @Override
        public int COLUMN_ORGANIZATION_ID() {
            return 5;
        }

        @Override
        public int COLUMN_GUIDE_ID() {
            return 6;
        }

        @Override
        public int COLUMN_LINK() {
            return 7;
        }

        @Override
        public int COLUMN_LINK_TEXT() {
            return 8;
        }

        @Override
        public int COLUMN_OCCURS_AT() {
            return 9;
        }

        @Override
        public int COLUMN_LOCATION() {
            return 10;
        }

        @Override
        public int COLUMN_CREATED_AT() {
            return 11;
        }

        @Override
        public int COLUMN_UPDATED_AT() {
            return 12;
        }

        @Override
        public int COLUMN_PUSH_AT() {
            return 13;
        }

        @Override
        public int COLUMN_UNPUBLISH_AT() {
            return 14;
        }

        @Override
        public int COLUMN_PDF() {
            return 15;
        }

        @Override
        public int COLUMN_PDF_TEXT() {
            return 16;
        }

        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_1() {
            return 17;
        }

        @Override
        public int COLUMN_ADMINISTRATIVE_AREA_LEVEL_2() {
            return 18;
        }

        @Override
        public int COLUMN_IMAGES() {
            return 19;
        }

        @Override
        public int COLUMN_SITE_IDS() {
            return 20;
        }
        @Override
        public int COLUMN_SHARING_URL () {
            return 21;
        }
        @Override
        public int COLUMN_OPEN_TIMES () {
            return 22;
        }
        /**
         * _id takes 23, the last placeholder, because WHERE _id = ? comes after all 22 SET
         * assignments. Binding it at 1 would put the id into title and leave the WHERE placeholder
         * unset.
         */
        @Override
        public int COLUMN_ID() {
            return 23;
        }
    }
    //</editor-fold>
}
