/*
 * Creates and upgrades the local SQLite schema that Config names. SQLiteOpenHelper calls
 * onConfigure on each open to turn on foreign keys and write-ahead logging. For a new file it then
 * calls onCreate, which builds three region tables, fills them from a bundled script, and adds the
 * site, guide, content, list, trip and user tables plus three views. onUpgrade drops every table
 * and view and calls onCreate, so stored rows don't survive a version change.
 */
package se.teldelio.android.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TeldelioDbHelper extends SQLiteOpenHelper {

  private static final String TAG = "TeldelioDbHelper";
  /**
   * Used only to open the bundled script from the app's assets.
   */
  private final Context context;

  public TeldelioDbHelper(Context context, Config config) {
    // The file name carries Config's version and language. The version also goes to
    // SQLiteOpenHelper, which uses it to choose between onCreate and onUpgrade.
    super(context, config.getFullName(), null, config.getVersion());
    this.context = context;
    Log.d(TAG, TAG + " constructor");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    Log.d(TAG, "onCreate " + db.toString());
    // county references country and municipality references county, and onConfigure turns foreign
    // keys on. So parent rows must be inserted before the rows that point at them.
    db.execSQL(
        "CREATE TABLE country (_id INTEGER PRIMARY KEY, name TEXT, latitude REAL, longitude REAL, cos_latitude REAL, sin_latitude REAL, cos_longitude REAL, sin_longitude REAL);");
    db.execSQL(
        "CREATE TABLE county (_id INTEGER PRIMARY KEY, name TEXT, country_id INTEGER REFERENCES country(_id), latitude REAL, longitude REAL, cos_latitude REAL, sin_latitude REAL, cos_longitude REAL, sin_longitude REAL, tiles TEXT);");
    db.execSQL(
        "CREATE TABLE municipality (_id INTEGER PRIMARY KEY, name TEXT, county_id INTEGER REFERENCES county(_id), latitude REAL, longitude REAL, cos_latitude REAL, sin_latitude REAL, cos_longitude REAL, sin_longitude REAL);");

    // Runs once the three region tables exist and before any other table, so script statements can
    // refer only to country, county and municipality.
    populateDbFromScript(db);

    // Coordinates are stored with their sines and cosines precomputed. Unlike in guide, list and
    // trip, these site columns may be null.
    db.execSQL(
        "CREATE TABLE site (_id INTEGER PRIMARY KEY, slug TEXT, organization_id INTEGER, organization_name TEXT, guide_ids TEXT, main_image TEXT, name TEXT, description TEXT, type TEXT, main_category TEXT, type_icon TEXT, tagline TEXT, updated_at TEXT, latitude REAL, longitude REAL, neighbour_ids TEXT, wishes_count INTEGER, wishes_users TEXT, visits_count INTEGER, visits_users TEXT, comments_count INTEGER, comments TEXT, wheelchair_tested INTEGER, activities TEXT, facilities TEXT, accessibility TEXT, list_ids TEXT, properties TEXT, wheelchair TEXT, cos_latitude REAL, sin_latitude REAL, cos_longitude REAL, sin_longitude REAL, administrative_area_level_1 TEXT, administrative_area_level_2 TEXT, images TEXT, link TEXT, sharing_url TEXT, pdf TEXT, pdf_text TEXT, reports_enabled INTEGER, audio TEXT, audio_description TEXT, link_text TEXT, google_places_id TEXT, place_data TEXT, tags TEXT, custom_line_color INTEGER, bounds_ne_latitude REAL, bounds_ne_longitude REAL, bounds_sw_latitude REAL, bounds_sw_longitude REAL, directions TEXT, facts TEXT, x_lists_users TEXT, email_address TEXT, show_footer INTEGER, local_footer TEXT, regulations TEXT, trail_status TEXT, type_icon_color TEXT);");
    // Deleting a site deletes its shape rows, and changing a site's _id rewrites their site_id,
    // both through the cascades.
    db.execSQL(
        "CREATE TABLE shape (_id INTEGER PRIMARY KEY AUTOINCREMENT, site_id INTEGER REFERENCES site(_id) ON UPDATE CASCADE ON DELETE CASCADE, json TEXT);");
    db.execSQL(
        "CREATE TABLE guide (_id INTEGER PRIMARY KEY, slug TEXT, name TEXT, image_url TEXT, background_image_url TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, cos_latitude REAL NOT NULL, sin_latitude REAL NOT NULL, cos_longitude REAL NOT NULL, sin_longitude REAL NOT NULL, config TEXT, organizations TEXT);");
    // Merges the region tables and guide into one set of named places, tagging each row with a
    // literal type. Rows with the same _id from different tables stay separate because their type
    // differs: country 1 and county 1 both appear.
    db.execSQL(
        "CREATE VIEW address_component_view AS SELECT _id, name, latitude, longitude, cos_latitude, sin_latitude, cos_longitude, sin_longitude, 'country' AS type FROM country UNION SELECT _id, name, latitude, longitude, cos_latitude, sin_latitude, cos_longitude, sin_longitude, 'administrative_area_level_1' AS type FROM county UNION SELECT _id, name, latitude, longitude, cos_latitude, sin_latitude, cos_longitude, sin_longitude, 'administrative_area_level_2' AS type FROM municipality UNION SELECT _id, name, latitude, longitude, cos_latitude, sin_latitude, cos_longitude, sin_longitude, 'guide' AS type from guide");
    // Reads a subset of site columns, leaving out large text fields such as description, comments
    // and images.
    db.execSQL(
        "CREATE VIEW search_view AS SELECT _id, name, type, type_icon, main_image, tagline, organization_id, organization_name, wheelchair_tested, latitude, longitude, sin_latitude, cos_latitude, sin_longitude, cos_longitude, activities, facilities, accessibility, administrative_area_level_1, administrative_area_level_2, guide_ids, properties, reports_enabled, tags, custom_line_color, bounds_ne_latitude, bounds_ne_longitude, bounds_sw_latitude, bounds_sw_longitude, type_icon_color FROM site");
    // Same 23-column layout as the other four content tables, which BaseContentBindings mirrors.
    db.execSQL(
        "CREATE TABLE news (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, publish_at TEXT, created_by_id TEXT, organization_id INTEGER, guide_id INTEGER, link TEXT, link_text TEXT, occurs_at TEXT, location TEXT, created_at TEXT, updated_at TEXT, push_at TEXT, unpublish_at TEXT, pdf TEXT, pdf_text TEXT, administrative_area_level_1 TEXT, administrative_area_level_2 TEXT, images TEXT, site_ids TEXT, sharing_url TEXT, open_times TEXT );");
    db.execSQL(
        "CREATE TABLE event (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, publish_at TEXT, created_by_id TEXT, organization_id INTEGER, guide_id INTEGER, link TEXT, link_text TEXT, occurs_at TEXT, location TEXT, created_at TEXT, updated_at TEXT, push_at TEXT, unpublish_at TEXT, pdf TEXT, pdf_text TEXT, administrative_area_level_1 TEXT, administrative_area_level_2 TEXT, images TEXT, site_ids TEXT, sharing_url TEXT, open_times TEXT );");
    db.execSQL(
        "CREATE TABLE article (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, publish_at TEXT, created_by_id TEXT, organization_id INTEGER, guide_id INTEGER, link TEXT, link_text TEXT, occurs_at TEXT, location TEXT, created_at TEXT, updated_at TEXT, push_at TEXT, unpublish_at TEXT, pdf TEXT, pdf_text TEXT, administrative_area_level_1 TEXT, administrative_area_level_2 TEXT, images TEXT, site_ids TEXT, sharing_url TEXT, open_times TEXT );");
    db.execSQL(
        "CREATE TABLE tour (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, publish_at TEXT, created_by_id TEXT, organization_id INTEGER, guide_id INTEGER, link TEXT, link_text TEXT, occurs_at TEXT, location TEXT, created_at TEXT, updated_at TEXT, push_at TEXT, unpublish_at TEXT, pdf TEXT, pdf_text TEXT, administrative_area_level_1 TEXT, administrative_area_level_2 TEXT, images TEXT, site_ids TEXT, sharing_url TEXT, open_times TEXT );");
    db.execSQL(
        "CREATE TABLE page (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, publish_at TEXT, created_by_id TEXT, organization_id INTEGER, guide_id INTEGER, link TEXT, link_text TEXT, occurs_at TEXT, location TEXT, created_at TEXT, updated_at TEXT, push_at TEXT, unpublish_at TEXT, pdf TEXT, pdf_text TEXT, administrative_area_level_1 TEXT, administrative_area_level_2 TEXT, images TEXT, site_ids TEXT, sharing_url TEXT, open_times TEXT );");
    // Holds only _id and updated_at from news, event, article and tour; page rows are not
    // included.
    db.execSQL(
        "CREATE VIEW content_view AS SELECT _id, updated_at FROM news UNION SELECT _id, updated_at FROM event UNION SELECT _id, updated_at FROM article UNION SELECT _id, updated_at FROM tour");

    db.execSQL(
        "CREATE TABLE list (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, cover_imgix_url TEXT, created_at TEXT, updated_at TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, hidden INTEGER, user TEXT, user_id INTEGER, cos_latitude REAL NOT NULL, sin_latitude REAL NOT NULL, cos_longitude REAL NOT NULL, sin_longitude REAL NOT NULL, x_list INTEGER, guide_id INTEGER);");
    // Removing a list removes its listings. site_id has no reference, so deleting a site leaves
    // listings that still name it.
    db.execSQL(
        "CREATE TABLE listing (_id INTEGER PRIMARY KEY, list_id INTEGER REFERENCES list(_id) ON UPDATE CASCADE ON DELETE CASCADE, description TEXT, position INTEGER, site_id INTEGER);");
    db.execSQL(
        "CREATE TABLE trip (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, cover_imgix_url TEXT, created_at TEXT, updated_at TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL, hidden INTEGER, facts TEXT, display_in_guide INTEGER, user_id INTEGER, guide_id INTEGER, cos_latitude REAL NOT NULL, sin_latitude REAL NOT NULL, cos_longitude REAL NOT NULL, sin_longitude REAL NOT NULL, x_list INTEGER);");
    // Trip items follow their trip the same way, and their site_id is also unreferenced.
    db.execSQL(
        "CREATE TABLE trip_item (_id INTEGER PRIMARY KEY, trip_id INTEGER REFERENCES trip(_id) ON UPDATE CASCADE ON DELETE CASCADE, description TEXT, position INTEGER, site_id INTEGER);");

    // Nothing else in this schema references the user table.
    db.execSQL(
        "CREATE TABLE user (_id INTEGER PRIMARY KEY, name TEXT, user_image_url TEXT );");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.d(TAG, "onUpgrade " + db.toString() + " oldVersion " + oldVersion + " newVersion " + newVersion);

    // Every table and view is dropped because onCreate creates them without IF NOT EXISTS.
    // Anything left over would make onCreate fail with an already-exists error.
    db.execSQL("DROP TABLE IF EXISTS trip_item");
    db.execSQL("DROP TABLE IF EXISTS trip");
    db.execSQL("DROP TABLE IF EXISTS list");
    db.execSQL("DROP TABLE IF EXISTS listing");

    // Each view is dropped before any of the tables it selects from.
    db.execSQL("DROP VIEW IF EXISTS address_component_view");
    db.execSQL("DROP VIEW IF EXISTS content_view");
    db.execSQL("DROP TABLE IF EXISTS municipality");
    db.execSQL("DROP TABLE IF EXISTS county");
    db.execSQL("DROP TABLE IF EXISTS country");
    db.execSQL("DROP VIEW IF EXISTS search_view");
    db.execSQL("DROP TABLE IF EXISTS shape");
    db.execSQL("DROP TABLE IF EXISTS site");
    db.execSQL("DROP TABLE IF EXISTS guide");
    db.execSQL("DROP TABLE IF EXISTS news");
    db.execSQL("DROP TABLE IF EXISTS event");
    db.execSQL("DROP TABLE IF EXISTS article");
    db.execSQL("DROP TABLE IF EXISTS tour");
    db.execSQL("DROP TABLE IF EXISTS page");

    db.execSQL("DROP TABLE IF EXISTS user");

    // Rebuilds the schema and reruns the region script, so every other table starts empty.
    onCreate(db);
  }

  @Override
  public void onConfigure(SQLiteDatabase db) {
    Log.d(TAG, "onConfigure");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      db.setForeignKeyConstraintsEnabled(true);
    } else {
      db.execSQL("PRAGMA foreign_keys = ON;");
    }
    // Write-ahead logging lets other connections keep reading while a write is in progress.
    db.enableWriteAheadLogging();
  }

  // Runs each line of the bundled script as one SQL statement. A script that can't be read fails
  // onCreate, so the database isn't marked created and the next open runs it again.
  private void populateDbFromScript(SQLiteDatabase db) {
    //noinspection SpellCheckingInspection
    try (InputStream stream = context.getAssets().open("db_v2.script");
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
      String line;
      // Each line must hold exactly one complete statement: execSQL runs a single statement per
      // call, and readLine strips the line ending. A statement spread over several lines fails.
      // The reader decodes with the default charset, which is UTF-8 on Android.
      while ((line = reader.readLine()) != null) {
        db.execSQL(line);
      }
    } catch (IOException e) {
      // onCreate can't throw checked exceptions, so the IOException is wrapped. By this point the
      // try-with-resources has already closed the reader and the stream.
      throw new RuntimeException(e);
    }
  }
}
