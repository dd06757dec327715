/*
 * Tests the app's local database through the store the repository hands out. The store is filled
 * with objects that Moshi parses from JSON shaped like the content server's answers. Each test
 * saves data and reads it back through the store's own getters. Rows that the store never returns
 * are checked by raw queries through the inspector helper, which the After method closes. The
 * upgrade and missing-script tests call the helper's creation and upgrade paths directly.
 */
package se.teldelio.android.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.teldelio.android.Injection;
import se.teldelio.android.data.category.v2.CategoryRepository;
import se.teldelio.android.retrofit.model.Article;
import se.teldelio.android.retrofit.model.BaseContent;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.News;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkTrip;
import se.teldelio.android.retrofit.model.NkTripItem;
import se.teldelio.android.retrofit.model.Page;
import se.teldelio.android.retrofit.model.Tour;
import se.teldelio.android.retrofit.moshi.OpeningHourAdapter;
import se.teldelio.android.util.SerializerUtils;

@RunWith(RobolectricTestRunner.class)
public class LocalTeldelioDataSourceTest {

    /**
     * One site that exercises most columns: a tagline that starts with markdown asterisks, and a
     * facility name that holds a comma. It also has one searchable and one unsearchable tag, a
     * line shape, an external next to an image, opening hours, and PDFs in two locales, one of
     * them upper-case.
     */
    private static final String SITE = "{\"id\":42,\"slug\":\"abiskoleden\",\"organization_id\":12,\"organization_name\":\"Naturkartan\","
            + "\"guide_ids\":[7],\"main_image\":{\"id\":1,\"imgix_url\":\"https://img.example/a.jpg\",\"media_type\":\"image\"},"
            + "\"name\":\"Abiskoleden\",\"description\":\"Längs älven\",\"type\":\"Trail\",\"main_category\":{\"id\":3,\"name\":\"vandring\",\"color\":\"#00FF00\"},"
            + "\"tagline\":\"**Fin led\",\"updated_at\":\"2024-05-01T10:00:00.000+02:00\",\"latitude\":68.35,\"longitude\":18.83,"
            + "\"categories\":[{\"name\":\"fiske\",\"type\":\"ActivityType\"},{\"name\":\"grill, eldplats\",\"type\":\"FacilityType\"}],"
            + "\"tags\":[{\"name\":\"familj\",\"properties\":[\"searchable\"]},{\"name\":\"intern\",\"properties\":[]}],"
            + "\"properties\":{\"length\":\"5 km\"},\"neighbour_ids\":[43,44],"
            + "\"wishes_count\":1,\"wishes_users\":[{\"id\":5,\"name\":\"Anna\"}],\"visits_users\":[],"
            + "\"list_visits_users\":[{\"id\":900,\"user_id\":6,\"name\":\"Per\"}],\"comments\":[],"
            + "\"shapes\":[{\"type\":\"Line\",\"vertices\":[[18.80,68.34],[18.86,68.36]]}],"
            + "\"images\":[{\"id\":2,\"imgix_url\":\"https://img.example/b.jpg\",\"media_type\":\"image\"}],"
            + "\"externals\":[{\"id\":3,\"media_type\":\"external\",\"url\":\"https://video.example/v\"}],"
            + "\"pdfs\":[{\"url\":\"https://pdf.example/de.pdf\",\"text\":\"Karte\",\"locale\":\"de\"},{\"url\":\"https://pdf.example/sv.pdf\",\"text\":\"Karta\",\"locale\":\"SV\"}],"
            + "\"place_data\":{\"telephone\":\"0980-40200\",\"opening_hours\":[{\"open\":true,\"opening_time\":\"08:00\",\"closing_time\":\"17:00\"}]},"
            + "\"trail_status_reported_at\":\"2024-04-30T06:00:00+0200\"}";

    /**
     * The same key fiske appears once for the shared organization -1 and once for organization 99.
     * The grill facility belongs to organization 12, the site's own organization. Together these
     * let the test check how labels fall back from a site's organization to the shared one.
     */
    private static final String CATEGORIES = "{\"categories\":["
            + "{\"key\":\"fiske\",\"label\":\"Fiske\",\"type\":\"act\",\"organization_id\":-1,\"icon\":\"fiske.png\",\"map_icon\":\"fiske_map.png\"},"
            + "{\"key\":\"fiske\",\"label\":\"Fiske hos 99\",\"type\":\"act\",\"organization_id\":99,\"icon\":\"fiske99.png\",\"map_icon\":\"fiske99_map.png\"},"
            + "{\"key\":\"grill, eldplats\",\"label\":\"Grill\",\"type\":\"fac\",\"organization_id\":12,\"icon\":\"grill.png\",\"map_icon\":\"grill_map.png\"}]}";

    /**
     * One JSON body that every content type parses, so the same id 11 can go into each content
     * table and each table can be checked for keeping apart from the others.
     */
    private static final String CONTENT = "{\"id\":11,\"title\":\"Älgsafari\",\"body\":\"Följ med\",\"site_ids\":[42,43],"
            + "\"images\":[{\"id\":4,\"imgix_url\":\"https://img.example/c.jpg\",\"media_type\":\"image\"}],"
            + "\"open_times\":[{\"opens\":\"2030-06-01T10:00:00.000+02:00\",\"closes\":\"2030-06-01T12:00:00.000+02:00\"}]}";

    /**
     * An x-list with a guide, an owning user and two listings, used to check list and listing
     * rows.
     */
    private static final String LIST = "{\"id\":20,\"name\":\"Favoriter\",\"created_at\":\"2024-01-01\",\"updated_at\":\"2024-01-02\","
            + "\"latitude\":65.5,\"longitude\":22.1,\"x_list\":true,\"guide_id\":7,\"user\":{\"id\":5,\"name\":\"Anna\"},"
            + "\"listings\":[{\"id\":1,\"position\":0,\"site_id\":42},{\"id\":2,\"position\":1,\"site_id\":43}]}";

    /**
     * A trip with a nested guide and no user field, so the test can check which user_id is stored
     * for it.
     */
    private static final String TRIP = "{\"id\":30,\"name\":\"Turen\",\"created_at\":\"2024-01-01\",\"updated_at\":\"2024-01-02\","
            + "\"latitude\":65.5,\"longitude\":22.1,\"facts\":\"10 km\",\"display_in_guide\":true,\"guide\":{\"id\":7,\"slug\":\"lappland\"}}";

    private final Moshi moshi = new Moshi.Builder().add(new OpeningHourAdapter()).build();
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalTeldelioDataSource store = Injection.provideTeldelioRepository(context).getLocalTeldelioDataSource();
    // A second helper on the same file, for checking rows no reader of the app returns.
    private final TeldelioDbHelper inspector = new TeldelioDbHelper(context, Config.getInstance());

    @After
    public void closeInspector() {
        // Closing the inspector after each test keeps its database handle from outliving the test.
        inspector.close();
    }

    @Test
    public void siteIsReadBackWithShapesUsersAndCategories() throws IOException {
        store.saveSites(Collections.singletonList(moshi.adapter(ExtendedSite.class).fromJson(SITE)));

        assertTrue(store.siteExists(42));
        assertFalse(store.siteExists(43));
        // The latest updated timestamp comes back as exactly the text that was stored, offset
        // included.
        assertEquals("2024-05-01T10:00:00.000+02:00", store.getSitesLatestUpdatedAtTimestamp());

        final BaseSite base = store.getBaseSite(42);
        assertEquals("Abiskoleden", base.getName());
        assertEquals(BaseSite.Type.Trail, base.getType());
        // The leading asterisks of the stored tagline are not part of what getTagline returns.
        assertEquals("Fin led", base.getTagline());
        assertEquals(Collections.singletonList(7), base.getGuideIds());
        assertEquals(Arrays.asList(43, 44), base.getNeighbourIds());
        // Nothing saved links the site to a list, so its list ids come back empty rather than
        // null.
        assertTrue(base.getListIds().isEmpty());
        assertEquals(Collections.singletonList("fiske"), base.getActivitiesRaw());
        // The facility name grill, eldplats survives as one name, because flattened names escape
        // their commas.
        assertEquals(Collections.singletonList("grill, eldplats"), base.getFacilitiesRaw());
        // Only the tag with the searchable property is kept among the raw tags; the tag with no
        // properties is dropped.
        assertEquals(Collections.singletonList("familj"), base.getTagsRaw());
        // The type icon and its color come from the main category's name and color.
        assertEquals("vandring", base.getTypeIcon());
        assertEquals("#00FF00", base.getTypeIconColor());
        assertEquals("5 km", base.getProperties().getLength());
        assertEquals("https://img.example/a.jpg", base.getMainImage().getImgixUrl());

        // The site's organization 12 has no fiske, so the shared -1 category is used.
        final CategoryRepository categories = CategoryRepository.getInstance();
        categories.update(SerializerUtils.deserializeCategoriesResponse(CATEGORIES));
        assertEquals("Fiske", base.getActivities().get(0).getLabel());
        assertEquals("Grill", base.getFacilities().get(0).getLabel());
        // getResolvedIcons is keyed by the bare name and gives the shared -1 icon. getIcons keys
        // an organization's own entry as organization id, underscore, key, with the map icon in
        // the second slot.
        assertEquals("fiske.png", categories.getResolvedIcons().get("fiske")[0]);
        assertEquals("fiske99_map.png", categories.getIcons().get("99_fiske")[1]);
        // Transforming for organization 99 picks that organization's own label over the shared
        // one.
        assertEquals("Fiske hos 99", categories.transform(base.getActivitiesRaw(), "act", 99).get(0).getLabel());

        // A site read back loads its users from the stored ids on first use, whichever call comes first.
        assertEquals("Anna", store.getExtendedSite(42).getUsers().get(0).getName());
        assertEquals(Collections.singletonList(5), store.getExtendedSite(42).getWishesUserIds());
        final ExtendedSite site = store.getExtendedSite(42);
        assertEquals("Anna", site.getWishesUsers().get(0).getName());
        // The users under list_visits_users are the ones returned as the x-list users.
        assertEquals("Per", site.getXListsUsers().get(0).getName());
        assertTrue(site.getVisitsUsers().isEmpty());
        assertEquals("https://img.example/b.jpg", site.getImages().get(0).getImgixUrl());
        // getExternalsFromImages exposes the external's url through getImgixUrl.
        assertEquals("https://video.example/v", site.getExternalsFromImages().get(0).getImgixUrl());
        // Neither the empty app language nor en matches, so sv wins over the earlier de.
        assertEquals("https://pdf.example/sv.pdf", site.getPdf());
        assertEquals("08:00", site.getPlaceData().getOpeningHours().get(0).getOpeningTime());
        // The trail status is the reported-at text exactly as given, including its offset without
        // a colon.
        assertEquals("2024-04-30T06:00:00+0200", site.getTrailStatus());

        final List<ExtendedSite.Shape> shapes = store.getShapes(42);
        assertEquals(ExtendedSite.Shape.Type.Line, shapes.get(0).getType());
        // Vertices keep the JSON's longitude-then-latitude order. Index [1][1] is therefore the
        // second vertex's latitude, 68.36.
        assertEquals(68.36, shapes.get(0).getVertices()[1][1], 0);
        // A site with no stored shapes gives an empty list.
        assertTrue(store.getShapes(43).isEmpty());
    }

    @Test
    public void savingASiteAgainUpdatesItAndDeletingItTakesItsShapes() throws IOException {
        store.saveSites(Collections.singletonList(moshi.adapter(ExtendedSite.class).fromJson(SITE)));
        // Saving the same id a second time replaces the site instead of adding one. The result is
        // one id, the new name and still one shape.
        store.saveSites(Collections.singletonList(moshi.adapter(ExtendedSite.class).fromJson(SITE.replace("Abiskoleden", "Kanjonen"))));

        assertEquals(Collections.singletonList(42), store.getIds(LocalTeldelioDataSource.Table.SITE));
        assertEquals("Kanjonen", store.getBaseSite(42).getName());
        assertEquals(1, count("shape"));

        // Deleting the site also removes its shape rows, and getBaseSite then returns null.
        store.delete(LocalTeldelioDataSource.Table.SITE, Collections.singletonList(42));
        assertNull(store.getBaseSite(42));
        assertEquals(0, count("shape"));
    }

    @Test
    public void guideAndEachContentTypeAreReadBack() throws IOException {
        final String guide = "[{\"id\":7,\"slug\":\"lappland\",\"name\":\"Lappland\",\"latitude\":67.1,\"longitude\":18.5,\"organizations\":[]}]";
        store.saveGuides(SerializerUtils.deserializeGuides(guide));
        // The second save renames the guide, while the slug and the position stay as they were
        // parsed.
        store.saveGuides(SerializerUtils.deserializeGuides(guide.replace("\"Lappland\"", "\"Norrbotten\"")));
        assertEquals("Norrbotten", store.getGuide(7).getName());
        assertEquals("lappland", store.getGuide(7).getSlug());
        assertEquals(67.1, store.getGuide(7).getLatitude(), 0);
        // An id that was never saved gives null.
        assertNull(store.getGuide(8));

        store.saveNews(Collections.singletonList(moshi.adapter(News.class).fromJson(CONTENT)));
        store.saveEvents(Collections.singletonList(moshi.adapter(Event.class).fromJson(CONTENT)));
        store.saveArticles(Collections.singletonList(moshi.adapter(Article.class).fromJson(CONTENT)));
        store.saveTours(Collections.singletonList(moshi.adapter(Tour.class).fromJson(CONTENT)));
        store.savePages(Collections.singletonList(moshi.adapter(Page.class).fromJson(CONTENT)));
        // Saving the event again with a new title changes only the event table; the four other
        // tables keep the original title.
        store.saveEvents(Collections.singletonList(moshi.adapter(Event.class).fromJson(CONTENT.replace("Älgsafari", "Älgsafari 2"))));

        assertEquals("Älgsafari 2", store.getEvent(11).getTitle());
        for (final BaseContent content : Arrays.asList(store.getNews(11), store.getArticle(11), store.getTour(11), store.getPage(11))) {
            assertEquals("Älgsafari", content.getTitle());
            assertEquals("Följ med", content.getBody());
            assertEquals(Arrays.asList(42, 43), content.getSiteIds());
            assertEquals("https://img.example/c.jpg", content.getImages().get(0).getImgixUrl());
            assertEquals("2030-06-01T12:00:00.000+02:00", content.getOpenTimes().get(0).getCloses());
            // Missing publish and unpublish dates are stored as always published.
            assertEquals("1970-01-01", content.getPublishAt());
            assertEquals("2037-01-01", content.getUnpublishAt());
        }
        // An id that was never saved gives null here as well.
        assertNull(store.getNews(12));

        // Deleting from NEWS leaves the event with the same id, which shows the tables are kept
        // apart.
        store.delete(LocalTeldelioDataSource.Table.NEWS, Collections.singletonList(11));
        assertTrue(store.getIds(LocalTeldelioDataSource.Table.NEWS).isEmpty());
        assertEquals(Collections.singletonList(11), store.getIds(LocalTeldelioDataSource.Table.EVENT));
    }

    @Test
    public void listsAndTripsAreStoredWithTheirItems() throws IOException {
        store.saveLists(Collections.singletonList(moshi.adapter(NkList.class).fromJson(LIST)));
        ContentValues list = row("SELECT * FROM list WHERE _id = 20");
        assertEquals("Favoriter", list.getAsString("name"));
        // A list sent without a description is stored as an empty string.
        assertEquals("", list.getAsString("description"));
        assertEquals(5, (int) list.getAsInteger("user_id"));
        // The boolean x_list is stored as 1.
        assertEquals(1, (int) list.getAsInteger("x_list"));
        assertEquals(7, (int) list.getAsInteger("guide_id"));
        // cos_longitude holds the cosine of the longitude in radians; for 22.1 degrees that is
        // about 0.9265.
        assertEquals(Math.cos(Math.toRadians(22.1)), list.getAsDouble("cos_longitude"), 1e-6);
        assertEquals(43, (int) row("SELECT * FROM listing WHERE _id = 2").getAsInteger("site_id"));

        // The second save renames the list, drops listing 1, adds listing 3 for site 44 and gives
        // listing 2 a description.
        store.saveLists(Collections.singletonList(moshi.adapter(NkList.class).fromJson(LIST
                .replace("\"Favoriter\"", "\"Bästa\"")
                .replace("{\"id\":1,\"position\":0,\"site_id\":42}", "{\"id\":3,\"position\":2,\"site_id\":44,\"description\":\"Ny\"}")
                .replace("\"site_id\":43}", "\"site_id\":43,\"description\":\"Bra\"}"))));
        assertEquals("Bästa", row("SELECT * FROM list WHERE _id = 20").getAsString("name"));
        // Only listings 2 and 3 remain, so saving a list replaces its listings with the ones sent.
        assertEquals(2, count("listing"));
        assertEquals("Bra", row("SELECT * FROM listing WHERE _id = 2").getAsString("description"));
        final ContentValues listing = row("SELECT * FROM listing WHERE _id = 3");
        // Listing 3 takes its list_id from the list it was saved with, since its JSON carries
        // none.
        assertEquals(20, (int) listing.getAsInteger("list_id"));
        assertEquals("Ny", listing.getAsString("description"));
        assertEquals(2, (int) listing.getAsInteger("position"));

        store.saveTrips(Collections.singletonList(moshi.adapter(NkTrip.class).fromJson(TRIP)));
        // Trip items are saved against the trip id passed as a separate argument.
        store.saveTripItems(30, Collections.singletonList(moshi.adapter(NkTripItem.class).fromJson("{\"id\":1,\"position\":0,\"site_id\":42}")));
        final ContentValues trip = row("SELECT * FROM trip WHERE _id = 30");
        assertEquals("10 km", trip.getAsString("facts"));
        assertEquals(1, (int) trip.getAsInteger("display_in_guide"));
        // TRIP has no user, so its user_id is stored as -1.
        assertEquals(-1, (int) trip.getAsInteger("user_id"));
        // The guide_id comes from the nested guide object.
        assertEquals(7, (int) trip.getAsInteger("guide_id"));
        assertEquals(42, (int) row("SELECT * FROM trip_item WHERE _id = 1").getAsInteger("site_id"));

        // Deleting the trip and the list also removes their trip items and listings.
        store.delete(LocalTeldelioDataSource.Table.TRIP, Collections.singletonList(30));
        store.delete(LocalTeldelioDataSource.Table.LIST, Collections.singletonList(20));
        assertEquals(0, count("trip_item"));
        assertEquals(0, count("listing"));
    }

    @Test
    public void upgradeRecreatesTheSchemaWithTheAreasFromTheScript() throws IOException {
        store.saveSites(Collections.singletonList(moshi.adapter(ExtendedSite.class).fromJson(SITE)));
        store.saveLists(Collections.singletonList(moshi.adapter(NkList.class).fromJson(LIST)));
        final SQLiteDatabase db = inspector.getWritableDatabase();

        // Calling onUpgrade directly, with the current version as the old one, rebuilds the schema
        // without reopening the helper.
        inspector.onUpgrade(db, Config.DB_VERSION, Config.DB_VERSION + 1);

        // After the upgrade, site and listing rows are gone, while the area tables are filled
        // again: one country, five counties, and the named municipality in county 8.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "site"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "listing"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "country"));
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "county"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "municipality", "name = ? AND county_id = ?", new String[]{"Västervik", "8"}));
        // A site can be saved into the rebuilt tables and found again.
        store.saveSites(Collections.singletonList(moshi.adapter(ExtendedSite.class).fromJson(SITE)));
        assertTrue(store.siteExists(42));
    }

    @Test
    public void aScriptThatCannotBeReadLeavesTheDatabaseToBeCreatedOnTheNextOpen() {
        // An empty AssetManager leaves the helper with no creation script to read.
        final TeldelioDbHelper withoutScript = new TeldelioDbHelper(new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        }, Config.getInstance());
        // Opening the database without the script fails with a RuntimeException.
        assertThrows(RuntimeException.class, withoutScript::getWritableDatabase);
        withoutScript.close();

        // The inspector then opens with the real assets and still builds the database with its
        // five counties, so the failed open left nothing that blocks creation.
        assertEquals(5, count("county"));
    }

    /**
     * Counts a table's rows through the inspector's readable database, which the first call opens
     * and creates if needed.
     */
    private long count(final String table) {
        return DatabaseUtils.queryNumEntries(inspector.getReadableDatabase(), table);
    }

    /**
     * Copies the first row of the query into ContentValues, with one entry per column by name. The
     * cursor is closed before the values are returned.
     */
    private ContentValues row(final String sql) {
        final ContentValues values = new ContentValues();
        try (Cursor c = inspector.getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            DatabaseUtils.cursorRowToContentValues(c, values);
        }
        return values;
    }
}
