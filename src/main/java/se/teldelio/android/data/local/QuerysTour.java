/*
 * Holds the SQL for reading, deleting, inserting and updating rows of the tour table, plus two
 * maps that give the 1-based ? placeholder for each column in the insert and the update. The
 * select and the delete both filter on _id alone. The insert lists _id first, so its map runs from
 * 1 to 23 in column order. The update sets every other column first and binds _id last in its
 * WHERE clause, so its map moves each column down by one and puts _id at 23. Column names here are
 * literals rather than the table constants, so renaming a column in the table definitions must
 * also be done by hand in these strings.
 */
package se.teldelio.android.data.local;

public interface QuerysTour {

    /**
     * Returns every column of the tour row whose _id equals the single bound argument; _id is the
     * primary key, so at most one row matches.
     */
    public static final String QUERY_AFTER_TOURS = "SELECT * " +
            "FROM tour WHERE _id = ?";

    /**
     * Removes the tour with the bound _id; an id with no row deletes nothing.
     */
    public static final String QUERY_DELETE_TOUR = "DELETE FROM tour " +
            "WHERE _id = ?";

    /**
     * The nth listed column takes the nth ?, which is what Bindings_QUERY_INSERT_TOUR encodes,
     * e.g. title is second and is bound at 2. This is a plain INSERT, so an _id that already
     * exists fails on the primary key instead of replacing the row.
     */
    public static final String QUERY_INSERT_TOUR =
            "INSERT INTO tour(_id, title, body, publish_at, created_by_id, organization_id, guide_id, link, link_text, occurs_at, location , " +
                    "created_at, updated_at, push_at, unpublish_at, pdf, pdf_text, administrative_area_level_1, administrative_area_level_2, " +
                    "images, site_ids, sharing_url, open_times) " +
                    "VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Overwrites all 22 non-key columns of the one row chosen by the final WHERE _id = ?; an id
     * with no row updates nothing. Placeholders follow the SET order, title at 1 through
     * open_times at 22.
     */
    public static final String QUERY_UPDATE_TOUR =
            "UPDATE tour " +
                    "SET title = ?, " +
                    "body = ?, " +
                    "publish_at = ?, " +
                    "created_by_id = ?, " +
                    "organization_id = ?, " +
                    "guide_id = ?, " +
                    "link = ?, " +
                    "link_text = ?, " +
                    "occurs_at = ?, " +
                    "location = ?, " +
                    "created_at = ?, " +
                    "updated_at = ?, " +
                    "push_at = ?, " +
                    "unpublish_at = ?, " +
                    "pdf = ?, " +
                    "pdf_text = ?, " +
                    "administrative_area_level_1 = ?, " +
                    "administrative_area_level_2 = ?, " +
                    "images = ?, " +
                    "site_ids = ?," +
                    "sharing_url = ?, " +
                    "open_times = ? " +
                    "WHERE _id = ?";

    /**
     * Placeholder positions for QUERY_INSERT_TOUR, equal to each column's place in the insert's
     * column list, which is also its place in TourTable.CREATE.
     */
    public static class Bindings_QUERY_INSERT_TOUR implements Bindings.TourBindings {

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

        @Override
        public int COLUMN_SHARING_URL() {
            return 22;
        }

        @Override
        public int COLUMN_OPEN_TIMES() {
            return 23;
        }
    }

    /**
     * Placeholder positions for QUERY_UPDATE_TOUR: each non-key column sits one lower than in the
     * insert, because _id left the SET list, e.g. title goes from 2 to 1 and open_times from 23 to
     * 22.
     */
    public static class Bindings_QUERY_UPDATE_TOUR implements Bindings.TourBindings {

        /**
         * _id is bound at 23 because its only placeholder is in the WHERE clause, after the 22 SET
         * values; binding it at 1 would put the id into title and leave the WHERE clause with the
         * wrong value.
         */
        @Override
        public int COLUMN_ID() {
            return 23;
        }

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
        public int COLUMN_SHARING_URL() {
            return 21;
        }

        @Override
        public int COLUMN_OPEN_TIMES() {
            return 22;
        }
    }
}
