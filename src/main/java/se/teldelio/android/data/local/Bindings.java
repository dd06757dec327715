/*
 * Groups column accessors into nested interfaces, one per table or table family in
 * TeldelioDbHelper's schema. The five content tables share one set because their CREATE TABLE
 * statements list identical columns.
 */
package se.teldelio.android.data.local;

/**
 * Each nested interface lists one int accessor per column of the matching table in
 * TeldelioDbHelper. A column added to a table needs an accessor here before readers can reach
 * it.
 */
public interface Bindings {

  /**
   * Covers all 61 columns of the site table, with _id as COLUMN_ID. The order differs from the
   * site table's CREATE TABLE, so an accessor's place in this list gives no column position.
   */
  interface SiteBindings {

    int COLUMN_ID();
    int COLUMN_NAME();
    int COLUMN_SLUG();
    int COLUMN_ORGANIZATION_ID();
    int COLUMN_ORGANIZATION_NAME();
    int COLUMN_GUIDE_IDS();
    int COLUMN_MAIN_IMAGE();
    int COLUMN_DESCRIPTION();
    int COLUMN_TYPE();
    int COLUMN_MAIN_CATEGORY();
    int COLUMN_TYPE_ICON();
    int COLUMN_TYPE_ICON_COLOR();
    int COLUMN_TAGS();
    /**
     * Latitude and longitude come with four precomputed sine and cosine columns. The same group
     * repeats in the guide, list and trip bindings.
     */
    int COLUMN_LATITUDE();
    int COLUMN_LONGITUDE();
    int COLUMN_COS_LATITUDE();
    int COLUMN_SIN_LATITUDE();
    int COLUMN_COS_LONGITUDE();
    int COLUMN_SIN_LONGITUDE();
    int COLUMN_VISITS_USERS();
    int COLUMN_VISITS_COUNT();
    int COLUMN_WISHES_USERS();
    int COLUMN_WISHES_COUNT();
    int COLUMN_COMMENTS();
    int COLUMN_COMMENTS_COUNT();
    int COLUMN_X_LISTS_USERS();
    int COLUMN_ACTIVITIES();
    int COLUMN_FACILITIES();
    int COLUMN_ACCESSIBILITY();
    int COLUMN_LIST_IDS();
    int COLUMN_PROPERTIES();
    int COLUMN_NEIGHBOUR_IDS();
    int COLUMN_WHEELCHAIR();
    int COLUMN_WHEELCHAIR_TESTED();
    int COLUMN_ADMINISTRATIVE_AREA_LEVEL_1();
    int COLUMN_ADMINISTRATIVE_AREA_LEVEL_2();
    int COLUMN_UPDATED_AT();
    int COLUMN_TRAIL_STATUS();
    int COLUMN_IMAGES();
    int COLUMN_TAGLINE();
    int COLUMN_LINK();
    int COLUMN_LINK_TEXT();
    int COLUMN_SHARING_URL();
    int COLUMN_PDF();
    int COLUMN_PDF_TEXT();
    int COLUMN_REPORTS_ENABLED();
    int COLUMN_AUDIO();
    int COLUMN_AUDIO_DESCRIPTION();
    int COLUMN_GOOGLE_PLACES_ID();
    int COLUMN_PLACE_DATA();
    int COLUMN_CUSTOM_LINE_COLOR();
    int COLUMN_BOUNDS_NE_LATITUDE();
    int COLUMN_BOUNDS_NE_LONGITUDE();
    int COLUMN_BOUNDS_SW_LATITUDE();
    int COLUMN_BOUNDS_SW_LONGITUDE();
    int COLUMN_DIRECTIONS();
    int COLUMN_FACTS();
    int COLUMN_EMAIL_ADDRESS();
    int COLUMN_SHOW_FOOTER();
    int COLUMN_LOCAL_FOOTER();
    int COLUMN_REGULATIONS();

  }

  /**
   * Matches the 13 guide columns. In that table the coordinate and trig columns are NOT NULL,
   * unlike in the site table.
   */
  interface GuideBindings {

    int COLUMN_ID();
    int COLUMN_SLUG();
    int COLUMN_NAME();
    int COLUMN_ORGANIZATIONS();
    int COLUMN_IMAGE_URL();
    int COLUMN_BACKGROUND_IMAGE_URL();
    int COLUMN_LATITUDE();
    int COLUMN_LONGITUDE();
    int COLUMN_COS_LATITUDE();
    int COLUMN_SIN_LATITUDE();
    int COLUMN_COS_LONGITUDE();
    int COLUMN_SIN_LONGITUDE();
    int COLUMN_CONFIG();

  }

  /**
   * The news, event, article, tour and page tables are created with the same 23 columns, so one
   * accessor set serves all five.
   */
  interface BaseContentBindings {

    int COLUMN_ID();
    int COLUMN_TITLE();
    int COLUMN_BODY();
    int COLUMN_PUBLISH_AT();
    int COLUMN_CREATED_BY_ID();
    int COLUMN_UPDATED_AT();
    int COLUMN_ORGANIZATION_ID();
    int COLUMN_GUIDE_ID();
    int COLUMN_LINK();
    int COLUMN_LINK_TEXT();
    int COLUMN_OCCURS_AT();
    int COLUMN_LOCATION();
    int COLUMN_CREATED_AT();
    int COLUMN_PUSH_AT();
    int COLUMN_UNPUBLISH_AT();
    int COLUMN_PDF();
    int COLUMN_PDF_TEXT();
    int COLUMN_ADMINISTRATIVE_AREA_LEVEL_1();
    int COLUMN_ADMINISTRATIVE_AREA_LEVEL_2();
    int COLUMN_IMAGES();
    int COLUMN_SITE_IDS();
    int COLUMN_SHARING_URL();
    int COLUMN_OPEN_TIMES();

  }

  /**
   * These empty subtypes give each content table its own type while keeping the shared column set.
   * A column added to only one of those tables belongs in its subtype, not in BaseContentBindings.
   */
  interface NewsBindings extends BaseContentBindings { }

  interface EventBindings extends BaseContentBindings { }

  interface ArticleBindings extends BaseContentBindings { }

  interface TourBindings extends BaseContentBindings { }

  interface PageBindings extends BaseContentBindings { }

  /**
   * Exposes a shape row's site link and JSON body. The table's own autoincrement _id has no
   * accessor.
   */
  interface ShapeBindings {

    int COLUMN_SITE_ID();
    int COLUMN_JSON();

  }

  /**
   * COLUMN_USER maps to the list table's user TEXT column, which is separate from the numeric
   * user_id.
   */
  interface ListBindings {

    int COLUMN_ID();
    int COLUMN_NAME();
    int COLUMN_DESCRIPTION();
    int COLUMN_COVER_IMGIX_URL();
    int COLUMN_CREATED_AT();
    int COLUMN_UPDATED_AT();
    int COLUMN_LATITUDE();
    int COLUMN_LONGITUDE();
    int COLUMN_COS_LATITUDE();
    int COLUMN_SIN_LATITUDE();
    int COLUMN_COS_LONGITUDE();
    int COLUMN_SIN_LONGITUDE();
    int COLUMN_HIDDEN();
    int COLUMN_USER();
    int COLUMN_USER_ID();
    int COLUMN_X_LIST();
    int COLUMN_GUIDE_ID();

  }

  /**
   * A listing places one site in a list at a position. list_id cascades from the list table, while
   * site_id carries no reference.
   */
  interface ListingBindings {

    int COLUMN_ID();
    int COLUMN_LIST_ID();
    int COLUMN_DESCRIPTION();
    int COLUMN_POSITION();
    int COLUMN_SITE_ID();

  }

  /**
   * Same columns as ListBindings minus the user text column, plus facts and display_in_guide.
   */
  interface TripBindings {

    int COLUMN_ID();
    int COLUMN_NAME();
    int COLUMN_DESCRIPTION();
    int COLUMN_COVER_IMGIX_URL();
    int COLUMN_CREATED_AT();
    int COLUMN_UPDATED_AT();
    int COLUMN_LATITUDE();
    int COLUMN_LONGITUDE();
    int COLUMN_COS_LATITUDE();
    int COLUMN_SIN_LATITUDE();
    int COLUMN_COS_LONGITUDE();
    int COLUMN_SIN_LONGITUDE();
    int COLUMN_HIDDEN();
    int COLUMN_FACTS();
    int COLUMN_DISPLAY_IN_GUIDE();
    int COLUMN_USER_ID();
    int COLUMN_X_LIST();
    int COLUMN_GUIDE_ID();

  }

  /**
   * Mirrors ListingBindings for trip items, with trip_id cascading from the trip table.
   */
  interface TripItemBindings {

    int COLUMN_ID();
    int COLUMN_TRIP_ID();
    int COLUMN_DESCRIPTION();
    int COLUMN_POSITION();
    int COLUMN_SITE_ID();

  }

  /**
   * The user table holds only these three columns.
   */
  interface UserBindings {

    int COLUMN_ID();
    int COLUMN_NAME();
    int COLUMN_USER_IMAGE_URL();

  }

}
