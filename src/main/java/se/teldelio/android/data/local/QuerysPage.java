/*
 * Holds the SQL text that writes, deletes and reads rows of the page table, plus two classes that
 * give the bind position of each page column's ? placeholder in the update and insert statements.
 * A caller picks the bindings class that matches the statement it runs and uses each COLUMN_
 * method as the bind index for that column's value. Every number must therefore match the order of
 * the ? marks in the paired string. The update puts _id last for its WHERE clause, while the
 * insert puts it first, which is why the two classes differ.
 */
package se.teldelio.android.data.local;

/**
 * Interface fields are implicitly public, static and final, and nested classes are implicitly
 * static, so callers use these members directly without any instance of the interface.
 */
public interface QuerysPage {
    /**
     * Positions for QUERY_UPDATE_PAGE, counted from 1 in the order the SET list names its columns;
     * 22 SET placeholders come before the one in the WHERE clause.
     */
    class Bindings_QUERY_UPDATE_PAGE implements Bindings.PageBindings {
        /**
         * Title is the first ? in the SET list, so it binds at 1; adding, removing or reordering a
         * SET column means renumbering every method after it here.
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
        public int COLUMN_SHARING_URL() {
            return 21;
        }

        /**
         * open_times is the last SET column, so 22 is the highest index any value column gets in
         * an update.
         */
        @Override
        public int COLUMN_OPEN_TIMES() {
            return 22;
        }

        /**
         * The id goes last at 23 because the ? after WHERE _id follows all 22 SET placeholders;
         * binding it anywhere else would aim the update at a different row or write the id into a
         * data column.
         */
        @Override
        public int COLUMN_ID() {
            return 23;
        }
    }

    /**
     * Overwrites every listed column of the page whose _id equals the last bound value; if no row
     * has that id nothing changes, so it never creates a page that is not yet stored.
     */
    String QUERY_UPDATE_PAGE =
            "UPDATE page " +
            "SET " +
            "title = ?, " +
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
     * Positions for QUERY_INSERT_PAGE, where _id leads the column list, so each other column sits
     * one place later than in the update bindings; for example title moves from 1 to 2 and
     * open_times from 22 to 23.
     */
    class Bindings_QUERY_INSERT_PAGE implements Bindings.PageBindings {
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
     * The column list and the VALUES list must be the same length; here both hold 23 entries (two
     * groups of ten ? plus three), and the insert bindings run from 1 to 23 over them.
     */
    String QUERY_INSERT_PAGE =
            "INSERT INTO page(" +
            "_id, " +
            "title, " +
            "body, " +
            "publish_at, " +
            "created_by_id, " +
            "organization_id, " +
            "guide_id, " +
            "link, " +
            "link_text, " +
            "occurs_at, " +
            "location , " +
            "created_at, " +
            "updated_at, " +
            "push_at, " +
            "unpublish_at, " +
            "pdf, " +
            "pdf_text, " +
            "administrative_area_level_1, " +
            "administrative_area_level_2, " +
            "images, " +
            "site_ids, " +
            "sharing_url, " +
            "open_times) " +
            "VALUES (" +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?)";

    /**
     * Removes the page with the bound id; an id with no row deletes nothing.
     */
    String QUERY_DELETE_PAGE = "DELETE FROM page WHERE _id = ?";

    /**
     * Returns all columns of every page row whose _id equals the bound value.
     */
    String QUERY_AFTER_PAGES = "SELECT * FROM page WHERE _id = ?";
}
