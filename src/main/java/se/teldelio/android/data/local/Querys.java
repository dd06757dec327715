/*
 * Holds the SQL text for the guide table and content_view, plus classes that map each guide field
 * to the 1-based position of its ? placeholder in the insert and update statements. A caller binds
 * values through the Bindings.GuideBindings instance that matches the statement it runs, so one
 * set of field-binding code serves both statements even though their placeholder orders differ.
 * The SQL column lists and these position tables must be edited together, because a mismatch
 * writes values into the wrong columns.
 */
package se.teldelio.android.data.local;

public interface Querys {

    // Guide
    String QUERY_INSERT_GUIDE = "INSERT INTO guide(_id, slug, name, image_url, background_image_url, latitude, longitude, cos_latitude, sin_latitude, cos_longitude, sin_longitude, config, organizations) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Takes 13 parameters: the 12 non-key columns in SET order, then _id for the WHERE clause, as
     * Bindings_QUERY_UPDATE_GUIDE lays out. The cos/sin columns are plain parameters, so their
     * values come from the caller and not from this statement.
     */
    String QUERY_UPDATE_GUIDE = "UPDATE guide SET slug = ?, name = ?, image_url = ?, background_image_url = ?, latitude = ?, longitude = ?, cos_latitude = ?, sin_latitude = ?, cos_longitude = ?, sin_longitude = ?, config = ?, organizations = ? WHERE _id = ?";
    /**
     * Selects every column of the rows whose _id equals the single parameter, and returns no row
     * when nothing matches.
     */
    String QUERY_AFTER_GUIDE = "SELECT * FROM guide WHERE _id = ?";
    /**
     * Has no filter or ORDER BY, so row order is whatever the database returns.
     */
    String QUERY_AFTER_ALL_GUIDES = " SELECT * FROM guide";
    String QUERY_AFTER_ALL_GUIDE_IDS = "SELECT _id FROM guide";
    /**
     * Deletes by _id. An id that is not present affects no rows.
     */
    String QUERY_DELETE_GUIDE = "DELETE FROM guide WHERE _id = ?";

    // Content (from content_view)
    String QUERY_AFTER_ALL_CONTENT_IDS = "SELECT _id FROM content_view";
    /**
     * Yields at most one row, holding the largest updated_at in content_view, and no row when the
     * view is empty.
     */
    String QUERY_AFTER_CONTENT_LATEST_UPDATED_AT = "SELECT updated_at FROM content_view ORDER BY updated_at DESC LIMIT 1";


    //<editor-fold desc="GUIDES">
    abstract class Bindings_GUIDE implements Bindings.GuideBindings {

        /**
         * Positions follow the INSERT column list, from _id at 1 to organizations at 13. The class
         * is abstract, so callers use the insert or update subclass.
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
        public int COLUMN_NAME() {
            return 3;
        }

        @Override
        public int COLUMN_IMAGE_URL() {
            return 4;
        }

        @Override
        public int COLUMN_BACKGROUND_IMAGE_URL() {
            return 5;
        }

        @Override
        public int COLUMN_LATITUDE() {
            return 6;
        }

        @Override
        public int COLUMN_LONGITUDE() {
            return 7;
        }

        @Override
        public int COLUMN_COS_LATITUDE() {
            return 8;
        }

        @Override
        public int COLUMN_SIN_LATITUDE() {
            return 9;
        }

        @Override
        public int COLUMN_COS_LONGITUDE() {
            return 10;
        }

        @Override
        public int COLUMN_SIN_LONGITUDE() {
            return 11;
        }

        @Override
        public int COLUMN_CONFIG() {
            return 12;
        }

        @Override
        public int COLUMN_ORGANIZATIONS() {
            return 13;
        }
    }
    //</editor-fold>

    //<editor-fold desc="GUIDES:insert">
    /**
     * Uses the column positions of {@link Bindings_GUIDE} unchanged.
     */
    class Bindings_QUERY_INSERT_GUIDE extends Bindings_GUIDE {
    }
    //</editor-fold>

    //<editor-fold desc="GUIDES:update">
    /**
     * The SET columns come first, so every position is shifted down by one
     * and COLUMN_ID is bound last in the WHERE clause.
     */
    class Bindings_QUERY_UPDATE_GUIDE extends Bindings_GUIDE {

        /**
         * Example: slug is 2 in the insert binding and 1 here, while _id moves from 1 to 13.
         */
        @Override
        public int COLUMN_ID() {
            return 13;
        }

        @Override
        public int COLUMN_CONFIG() {
            return 11;
        }

        @Override
        public int COLUMN_ORGANIZATIONS() {
            return 12;
        }

        @Override
        public int COLUMN_SLUG() {
            return 1;
        }

        @Override
        public int COLUMN_NAME() {
            return 2;
        }

        @Override
        public int COLUMN_IMAGE_URL() {
            return 3;
        }

        @Override
        public int COLUMN_BACKGROUND_IMAGE_URL() {
            return 4;
        }

        @Override
        public int COLUMN_LATITUDE() {
            return 5;
        }

        @Override
        public int COLUMN_LONGITUDE() {
            return 6;
        }

        @Override
        public int COLUMN_COS_LATITUDE() {
            return 7;
        }

        @Override
        public int COLUMN_SIN_LATITUDE() {
            return 8;
        }

        @Override
        public int COLUMN_COS_LONGITUDE() {
            return 9;
        }

        @Override
        public int COLUMN_SIN_LONGITUDE() {
            return 10;
        }
    }
    //</editor-fold>
}
