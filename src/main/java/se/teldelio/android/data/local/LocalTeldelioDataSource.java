package se.teldelio.android.data.local;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import se.teldelio.android.retrofit.model.Article;
import se.teldelio.android.retrofit.model.BaseSite;
import se.teldelio.android.retrofit.model.Event;
import se.teldelio.android.retrofit.model.ExtendedSite;
import se.teldelio.android.retrofit.model.Guide;
import se.teldelio.android.retrofit.model.News;
import se.teldelio.android.retrofit.model.NkList;
import se.teldelio.android.retrofit.model.NkListing;
import se.teldelio.android.retrofit.model.NkTrip;
import se.teldelio.android.retrofit.model.NkTripItem;
import se.teldelio.android.retrofit.model.Page;
import se.teldelio.android.retrofit.model.Tour;
import se.teldelio.android.util.SerializerUtils;

/**
 * The local store over TeldelioDbHelper. A save updates each row in place when it exists and
 * inserts it otherwise, so ids and the child rows tied to them by cascade stay. Every save and
 * delete runs in one transaction. Reads of a missing id return null.
 */
public class LocalTeldelioDataSource {

    /**
     * Tables a sync compares with the server: getIds lists the stored ids and delete removes the
     * rows gone from the server. Deleting a site, list or trip cascades to its shapes, listings or
     * trip items.
     */
    public enum Table {
        SITE(QuerysSite.QUERY_AFTER_ALL_SITE_IDS, QuerysSite.QUERY_DELETE_SITE),
        GUIDE(Querys.QUERY_AFTER_ALL_GUIDE_IDS, Querys.QUERY_DELETE_GUIDE),
        NEWS("SELECT _id FROM news", QuerysNews.QUERY_DELETE_NEWS),
        EVENT("SELECT _id FROM event", QuerysEvent.QUERY_DELETE_EVENT),
        ARTICLE("SELECT _id FROM article", QuerysArticle.QUERY_DELETE_ARTICLE),
        TOUR("SELECT _id FROM tour", QuerysTour.QUERY_DELETE_TOUR),
        PAGE("SELECT _id FROM page", QuerysPage.QUERY_DELETE_PAGE),
        LIST("SELECT _id FROM list", "DELETE FROM list WHERE _id = ?"),
        TRIP("SELECT _id FROM trip", "DELETE FROM trip WHERE _id = ?");

        private final String idsQuery;
        private final String deleteQuery;

        Table(final String idsQuery, final String deleteQuery) {
            this.idsQuery = idsQuery;
            this.deleteQuery = deleteQuery;
        }
    }

    // All shapes of a site are one row, keyed by site_id.
    private static final String QUERY_INSERT_SHAPE = "INSERT INTO shape(site_id, json) VALUES (?, ?)";
    private static final String QUERY_UPDATE_SHAPE = "UPDATE shape SET json = ? WHERE site_id = ?";
    private static final String QUERY_AFTER_SHAPES = "SELECT json FROM shape WHERE site_id = ?";

    private static final String QUERY_INSERT_LIST = "INSERT INTO list(_id, name, description, cover_imgix_url, created_at, updated_at, latitude, longitude, hidden, user, user_id, cos_latitude, sin_latitude, cos_longitude, sin_longitude, x_list, guide_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String QUERY_UPDATE_LIST = "UPDATE list SET name = ?, description = ?, cover_imgix_url = ?, created_at = ?, updated_at = ?, latitude = ?, longitude = ?, hidden = ?, user = ?, user_id = ?, cos_latitude = ?, sin_latitude = ?, cos_longitude = ?, sin_longitude = ?, x_list = ?, guide_id = ? WHERE _id = ?";
    private static final String QUERY_INSERT_LISTING = "INSERT INTO listing(_id, list_id, description, position, site_id) VALUES (?, ?, ?, ?, ?)";
    private static final String QUERY_UPDATE_LISTING = "UPDATE listing SET list_id = ?, description = ?, position = ?, site_id = ? WHERE _id = ?";

    private static final String QUERY_INSERT_TRIP = "INSERT INTO trip(_id, name, description, cover_imgix_url, created_at, updated_at, latitude, longitude, hidden, facts, display_in_guide, user_id, guide_id, cos_latitude, sin_latitude, cos_longitude, sin_longitude, x_list) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String QUERY_UPDATE_TRIP = "UPDATE trip SET name = ?, description = ?, cover_imgix_url = ?, created_at = ?, updated_at = ?, latitude = ?, longitude = ?, hidden = ?, facts = ?, display_in_guide = ?, user_id = ?, guide_id = ?, cos_latitude = ?, sin_latitude = ?, cos_longitude = ?, sin_longitude = ?, x_list = ? WHERE _id = ?";
    private static final String QUERY_INSERT_TRIP_ITEM = "INSERT INTO trip_item(_id, trip_id, description, position, site_id) VALUES (?, ?, ?, ?, ?)";
    private static final String QUERY_UPDATE_TRIP_ITEM = "UPDATE trip_item SET trip_id = ?, description = ?, position = ?, site_id = ? WHERE _id = ?";

    private static final String QUERY_INSERT_USER = "INSERT INTO user(_id, name, user_image_url) VALUES (?, ?, ?)";
    private static final String QUERY_UPDATE_USER = "UPDATE user SET name = ?, user_image_url = ? WHERE _id = ?";
    private static final String QUERY_AFTER_USER = "SELECT * FROM user WHERE _id = ?";

    private static final Bindings.SiteBindings SITE_INSERT = new QuerysSite.Bindings_QUERY_INSERT_SITE();
    private static final Bindings.SiteBindings SITE_UPDATE = new QuerysSite.Bindings_QUERY_UPDATE_SITE();
    private static final ShapeBindings SHAPE_INSERT = new ShapeBindings(false);
    private static final ShapeBindings SHAPE_UPDATE = new ShapeBindings(true);
    private static final ListBindings LIST_INSERT = new ListBindings(false);
    private static final ListBindings LIST_UPDATE = new ListBindings(true);
    private static final TripBindings TRIP_INSERT = new TripBindings(false);
    private static final TripBindings TRIP_UPDATE = new TripBindings(true);
    private static final ItemBindings ITEM_INSERT = new ItemBindings(false);
    private static final ItemBindings ITEM_UPDATE = new ItemBindings(true);
    private static final UserBindings USER_INSERT = new UserBindings(false);
    private static final UserBindings USER_UPDATE = new UserBindings(true);

    private final TeldelioDbHelper dbHelper;

    public LocalTeldelioDataSource(Context context) {
        dbHelper = new TeldelioDbHelper(context, Config.getInstance());
    }

    //<editor-fold desc="SITES">
    /**
     * Saves each site with its shapes and the users of its wishes, visits and list or trip visits.
     * Binding adds a site's externals to its images, so each site is bound only once.
     */
    public void saveSites(final List<ExtendedSite> sites) {
        write(() -> {
            try (SQLiteStatement insert = compile(QuerysSite.QUERY_INSERT_SITE);
                 SQLiteStatement update = compile(QuerysSite.QUERY_UPDATE_SITE)) {
                for (final ExtendedSite site : sites) {
                    final boolean exists = siteExists(site.getId());
                    final SQLiteStatement stmt = exists ? update : insert;
                    SQLiteStatementBindHelper.bind(site, exists ? SITE_UPDATE : SITE_INSERT, stmt, false);
                    stmt.execute();
                    // A site without shapes stores an empty list, so getShapes never returns null.
                    final List<ExtendedSite.Shape> shapes = site.getShapes() != null ? site.getShapes() : new ArrayList<>();
                    save(Collections.singletonList(shapes), QUERY_INSERT_SHAPE, QUERY_UPDATE_SHAPE, (s, st, u) ->
                            SQLiteStatementBindHelper.bind(s, site.getId(), u ? SHAPE_UPDATE : SHAPE_INSERT, st));
                    save(site.getUsers(), QUERY_INSERT_USER, QUERY_UPDATE_USER, (user, st, u) ->
                            SQLiteStatementBindHelper.bind(user, u ? USER_UPDATE : USER_INSERT, st));
                }
            }
        });
    }

    public boolean siteExists(int siteId) {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "site", "_id = ?",
                new String[]{String.valueOf(siteId)}) > 0;
    }

    public BaseSite getBaseSite(int siteId) {
        return read(QuerysSite.QUERY_AFTER_BASE_SITE, BaseSite::new, siteId);
    }

    public ExtendedSite getExtendedSite(int siteId) {
        return read(QuerysSite.QUERY_AFTER_EXTENDED_SITE, ExtendedSite::new, siteId);
    }

    /**
     * The site's shapes, empty for an unknown site.
     */
    public List<ExtendedSite.Shape> getShapes(int siteId) {
        return SerializerUtils.deserializeShapes(read(QUERY_AFTER_SHAPES, c -> c.getString(0), siteId));
    }

    /**
     * The newest site updated_at, or null while no site is stored.
     */
    public String getSitesLatestUpdatedAtTimestamp() {
        return read(QuerysSite.QUERY_AFTER_SITES_LATEST_UPDATED_AT, c -> c.getString(0));
    }

    /**
     * One user per stored id, in the order of the ids. Ids with no stored user are skipped.
     */
    public List<ExtendedSite.User> getUsers(List<Integer> userIds) {
        final List<ExtendedSite.User> users = new ArrayList<>();
        for (final Integer userId : userIds) {
            final ExtendedSite.User user = read(QUERY_AFTER_USER, c -> new ExtendedSite.User(
                    c.getInt(c.getColumnIndex("_id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("user_image_url"))), userId);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }
    //</editor-fold>

    //<editor-fold desc="GUIDES AND CONTENT">
    public void saveGuides(List<Guide> guides) {
        save(guides, Querys.QUERY_INSERT_GUIDE, Querys.QUERY_UPDATE_GUIDE, (e, st, u) -> SQLiteStatementBindHelper.bind(e,
                u ? new Querys.Bindings_QUERY_UPDATE_GUIDE() : new Querys.Bindings_QUERY_INSERT_GUIDE(), st));
    }

    public Guide getGuide(int guideId) {
        return read(Querys.QUERY_AFTER_GUIDE, Guide::new, guideId);
    }

    public void saveNews(List<News> news) {
        save(news, QuerysNews.QUERY_INSERT_NEWS, QuerysNews.QUERY_UPDATE_NEWS, (e, st, u) -> SQLiteStatementBindHelper.bind(e,
                u ? new QuerysNews.Bindings_QUERY_UPDATE_NEWS() : new QuerysNews.Bindings_QUERY_INSERT_NEWS(), st));
    }

    public News getNews(int newsId) {
        return read(QuerysNews.QUERY_AFTER_NEWS, News::new, newsId);
    }

    public void saveEvents(List<Event> events) {
        save(events, QuerysEvent.QUERY_INSERT_EVENT, QuerysEvent.QUERY_UPDATE_EVENT, (e, st, u) -> SQLiteStatementBindHelper.bind(e,
                u ? new QuerysEvent.Bindings_QUERY_UPDATE_EVENT() : new QuerysEvent.Bindings_QUERY_INSERT_EVENT(), st));
    }

    public Event getEvent(int eventId) {
        return read(QuerysEvent.QUERY_AFTER_EVENTS, Event::new, eventId);
    }

    public void saveArticles(List<Article> articles) {
        save(articles, QuerysArticle.QUERY_INSERT_ARTICLE, QuerysArticle.QUERY_UPDATE_ARTICLE, (e, st, u) -> SQLiteStatementBindHelper.bind(e,
                u ? new QuerysArticle.Bindings_QUERY_UPDATE_ARTICLE() : new QuerysArticle.Bindings_QUERY_INSERT_ARTICLE(), st));
    }

    public Article getArticle(int articleId) {
        return read(QuerysArticle.QUERY_AFTER_ARTICLES, Article::new, articleId);
    }

    public void saveTours(List<Tour> tours) {
        save(tours, QuerysTour.QUERY_INSERT_TOUR, QuerysTour.QUERY_UPDATE_TOUR, (e, st, u) -> SQLiteStatementBindHelper.bind(e,
                u ? new QuerysTour.Bindings_QUERY_UPDATE_TOUR() : new QuerysTour.Bindings_QUERY_INSERT_TOUR(), st));
    }

    public Tour getTour(int tourId) {
        return read(QuerysTour.QUERY_AFTER_TOURS, Tour::new, tourId);
    }

    public void savePages(List<Page> pages) {
        save(pages, QuerysPage.QUERY_INSERT_PAGE, QuerysPage.QUERY_UPDATE_PAGE, (e, st, u) -> SQLiteStatementBindHelper.bind(e,
                u ? new QuerysPage.Bindings_QUERY_UPDATE_PAGE() : new QuerysPage.Bindings_QUERY_INSERT_PAGE(), st));
    }

    public Page getPage(int pageId) {
        return read(QuerysPage.QUERY_AFTER_PAGES, Page::new, pageId);
    }
    //</editor-fold>

    //<editor-fold desc="LISTS AND TRIPS">
    /**
     * Saves each list with its listings. Listings no longer in a list are deleted.
     */
    public void saveLists(final List<NkList> lists) {
        write(() -> {
            save(lists, QUERY_INSERT_LIST, QUERY_UPDATE_LIST, (e, st, u) -> SQLiteStatementBindHelper.bind(e, u ? LIST_UPDATE : LIST_INSERT, st));
            for (final NkList list : lists) {
                save(list.getListings(), QUERY_INSERT_LISTING, QUERY_UPDATE_LISTING, (e, st, u) ->
                        SQLiteStatementBindHelper.bind(e, list.getId(), u ? ITEM_UPDATE : ITEM_INSERT, st));
                deleteOthers("listing", "list_id", list.getId(), list.getListings(), NkListing::getId);
            }
        });
    }

    public void saveTrips(List<NkTrip> trips) {
        save(trips, QUERY_INSERT_TRIP, QUERY_UPDATE_TRIP, (e, st, u) -> SQLiteStatementBindHelper.bind(e, u ? TRIP_UPDATE : TRIP_INSERT, st));
    }

    /**
     * Makes tripItems the items of the saved trip tripId; its other items are deleted.
     */
    public void saveTripItems(final int tripId, final List<NkTripItem> tripItems) {
        write(() -> {
            save(tripItems, QUERY_INSERT_TRIP_ITEM, QUERY_UPDATE_TRIP_ITEM, (e, st, u) ->
                    SQLiteStatementBindHelper.bind(e, tripId, u ? ITEM_UPDATE : ITEM_INSERT, st));
            deleteOthers("trip_item", "trip_id", tripId, tripItems, NkTripItem::getId);
        });
    }
    //</editor-fold>

    //<editor-fold desc="IDS AND DELETES">
    public List<Integer> getIds(Table table) {
        return readAll(table.idsQuery, c -> c.getInt(0));
    }

    public void delete(final Table table, final List<Integer> ids) {
        write(() -> {
            try (SQLiteStatement stmt = compile(table.deleteQuery)) {
                for (final Integer id : ids) {
                    stmt.bindLong(1, id);
                    stmt.executeUpdateDelete();
                }
            }
        });
    }
    //</editor-fold>

    private interface Binder<T> {
        void bind(T item, SQLiteStatement stmt, boolean update);
    }

    private interface Reader<T> {
        T read(Cursor c);
    }

    /**
     * Runs the update for each item, and the insert for an item whose update touched no row.
     */
    private <T> void save(final List<T> items, final String insertSql, final String updateSql, final Binder<T> binder) {
        write(() -> {
            try (SQLiteStatement insert = compile(insertSql); SQLiteStatement update = compile(updateSql)) {
                for (final T item : items) {
                    binder.bind(item, update, true);
                    if (update.executeUpdateDelete() == 0) {
                        binder.bind(item, insert, false);
                        insert.executeInsert();
                    }
                }
            }
        });
    }

    // Deletes the parent's child rows whose ids are not those of kept.
    private <T> void deleteOthers(String table, String parentColumn, int parentId, List<T> kept, ToIntFunction<T> id) {
        final String[] args = new String[kept.size() + 1];
        args[0] = String.valueOf(parentId);
        for (int i = 0; i < kept.size(); i++) {
            args[i + 1] = String.valueOf(id.applyAsInt(kept.get(i)));
        }
        dbHelper.getWritableDatabase().delete(table, parentColumn + " = ? AND _id NOT IN (" + placeholders(kept.size()) + ")", args);
    }

    // "?, ?, ?" for count 3.
    private static String placeholders(final int count) {
        return String.join(", ", Collections.nCopies(count, "?"));
    }

    // Nested calls join the outer transaction.
    private void write(final Runnable work) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            work.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private SQLiteStatement compile(final String sql) {
        return dbHelper.getWritableDatabase().compileStatement(sql);
    }

    private Cursor query(final String sql, final Object... args) {
        final String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        return dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    // The first row made into a model, or null when there is none.
    private <T> T read(final String sql, final Reader<T> reader, final Object... args) {
        try (Cursor c = query(sql, args)) {
            return c.moveToFirst() ? reader.read(c) : null;
        }
    }

    /**
     * Bind positions for the statements above, counted in TeldelioDbHelper's CREATE order from the
     * key column at 1. An update sets the other columns in that order and binds the key last.
     */
    private abstract static class Positions {

        private final int count;
        private final boolean update;

        Positions(final int count, final boolean update) {
            this.count = count;
            this.update = update;
        }

        int at(final int column) {
            if (!update) {
                return column;
            }
            return column == 1 ? count : column - 1;
        }
    }

    // Keyed by site_id rather than the shape's own _id.
    private static class ShapeBindings extends Positions implements Bindings.ShapeBindings {
        ShapeBindings(boolean update) { super(2, update); }
        @Override public int COLUMN_SITE_ID() { return at(1); }
        @Override public int COLUMN_JSON() { return at(2); }
    }

    private static class ListBindings extends Positions implements Bindings.ListBindings {
        ListBindings(boolean update) { super(17, update); }
        @Override public int COLUMN_ID() { return at(1); }
        @Override public int COLUMN_NAME() { return at(2); }
        @Override public int COLUMN_DESCRIPTION() { return at(3); }
        @Override public int COLUMN_COVER_IMGIX_URL() { return at(4); }
        @Override public int COLUMN_CREATED_AT() { return at(5); }
        @Override public int COLUMN_UPDATED_AT() { return at(6); }
        @Override public int COLUMN_LATITUDE() { return at(7); }
        @Override public int COLUMN_LONGITUDE() { return at(8); }
        @Override public int COLUMN_HIDDEN() { return at(9); }
        @Override public int COLUMN_USER() { return at(10); }
        @Override public int COLUMN_USER_ID() { return at(11); }
        @Override public int COLUMN_COS_LATITUDE() { return at(12); }
        @Override public int COLUMN_SIN_LATITUDE() { return at(13); }
        @Override public int COLUMN_COS_LONGITUDE() { return at(14); }
        @Override public int COLUMN_SIN_LONGITUDE() { return at(15); }
        @Override public int COLUMN_X_LIST() { return at(16); }
        @Override public int COLUMN_GUIDE_ID() { return at(17); }
    }

    private static class TripBindings extends Positions implements Bindings.TripBindings {
        TripBindings(boolean update) { super(18, update); }
        @Override public int COLUMN_ID() { return at(1); }
        @Override public int COLUMN_NAME() { return at(2); }
        @Override public int COLUMN_DESCRIPTION() { return at(3); }
        @Override public int COLUMN_COVER_IMGIX_URL() { return at(4); }
        @Override public int COLUMN_CREATED_AT() { return at(5); }
        @Override public int COLUMN_UPDATED_AT() { return at(6); }
        @Override public int COLUMN_LATITUDE() { return at(7); }
        @Override public int COLUMN_LONGITUDE() { return at(8); }
        @Override public int COLUMN_HIDDEN() { return at(9); }
        @Override public int COLUMN_FACTS() { return at(10); }
        @Override public int COLUMN_DISPLAY_IN_GUIDE() { return at(11); }
        @Override public int COLUMN_USER_ID() { return at(12); }
        @Override public int COLUMN_GUIDE_ID() { return at(13); }
        @Override public int COLUMN_COS_LATITUDE() { return at(14); }
        @Override public int COLUMN_SIN_LATITUDE() { return at(15); }
        @Override public int COLUMN_COS_LONGITUDE() { return at(16); }
        @Override public int COLUMN_SIN_LONGITUDE() { return at(17); }
        @Override public int COLUMN_X_LIST() { return at(18); }
    }

    // listing and trip_item have the same columns, with the parent id second.
    private static class ItemBindings extends Positions implements Bindings.ListingBindings, Bindings.TripItemBindings {
        ItemBindings(boolean update) { super(5, update); }
        @Override public int COLUMN_ID() { return at(1); }
        @Override public int COLUMN_LIST_ID() { return at(2); }
        @Override public int COLUMN_TRIP_ID() { return at(2); }
        @Override public int COLUMN_DESCRIPTION() { return at(3); }
        @Override public int COLUMN_POSITION() { return at(4); }
        @Override public int COLUMN_SITE_ID() { return at(5); }
    }

    private static class UserBindings extends Positions implements Bindings.UserBindings {
        UserBindings(boolean update) { super(3, update); }
        @Override public int COLUMN_ID() { return at(1); }
        @Override public int COLUMN_NAME() { return at(2); }
        @Override public int COLUMN_USER_IMAGE_URL() { return at(3); }
    }

    /**
     * The map columns (_id, name, latitude, longitude, type, type_icon, type_icon_color,
     * organization_id) of the given sites, or of every site when siteIds is null. The caller
     * closes the cursor.
     */
    public Cursor getMapSites(List<Integer> siteIds) {
        final String sql = "SELECT _id, name, latitude, longitude, type, type_icon, type_icon_color, organization_id FROM site";
        if (siteIds == null) {
            return query(sql);
        }
        return query(sql + " WHERE _id IN (" + placeholders(siteIds.size()) + ")", siteIds.toArray());
    }

    // A flattened site_ids column holds the site when ",<site_ids>," contains ",<id>,".
    private static final String HOLDS_SITE = "',' || site_ids || ',' LIKE '%,' || ? || ',%'";

    /**
     * The news, events, articles and tours whose site_ids hold the site, in id order.
     */
    public List<News> getNewsOfSite(int siteId) {
        return readAll("SELECT * FROM news WHERE " + HOLDS_SITE, News::new, siteId);
    }

    public List<Event> getEventsOfSite(int siteId) {
        return readAll("SELECT * FROM event WHERE " + HOLDS_SITE, Event::new, siteId);
    }

    public List<Article> getArticlesOfSite(int siteId) {
        return readAll("SELECT * FROM article WHERE " + HOLDS_SITE, Article::new, siteId);
    }

    public List<Tour> getToursOfSite(int siteId) {
        return readAll("SELECT * FROM tour WHERE " + HOLDS_SITE, Tour::new, siteId);
    }

    /**
     * Id to name of the x-lists that have a listing of the site, in id order.
     */
    public Map<Integer, String> getXListNamesOfSite(int siteId) {
        return readNames("SELECT DISTINCT list._id, list.name FROM list JOIN listing ON listing.list_id = list._id"
                + " WHERE list.x_list = 1 AND listing.site_id = ? ORDER BY list._id", siteId);
    }

    public List<Integer> getSiteIdsOfOrganization(int organizationId) {
        return readAll("SELECT _id FROM site WHERE organization_id = ?", c -> c.getInt(0), organizationId);
    }

    private <T> List<T> readAll(final String sql, final Reader<T> reader, final Object... args) {
        final List<T> items = new ArrayList<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) {
                items.add(reader.read(c));
            }
        }
        return items;
    }

    /**
     * The stored x-lists and trips by name, with just the columns a card shows: id, name, cover
     * and the x-list flag.
     */
    public List<NkList> getXLists() {
        return readAll("SELECT _id, name, cover_imgix_url, x_list FROM list WHERE x_list = ? ORDER BY name",
                c -> readCard(c, NkList.class), 1);
    }

    public List<NkTrip> getTrips() {
        return readAll("SELECT _id, name, cover_imgix_url, x_list FROM trip ORDER BY name",
                c -> readCard(c, NkTrip.class));
    }

    // One Moshi for every card, so each model's adapter is made once.
    private static final Moshi CARD_MOSHI = new Moshi.Builder().build();

    // The models are JSON POJOs, so the row goes through Moshi under their JSON names.
    private static <T> T readCard(final Cursor c, final Class<T> type) {
        final Map<String, Object> json = new HashMap<>();
        json.put("id", c.getInt(0));
        json.put("name", c.getString(1));
        json.put("cover_imgix_url", c.getString(2));
        json.put("x_list", c.getInt(3) == 1);
        return CARD_MOSHI.adapter(type).fromJsonValue(json);
    }

    /**
     * Whole event rows of the events holding any of the given sites, or of every event when siteIds
     * is null. The caller closes the cursor.
     */
    public Cursor getEvents(List<Integer> siteIds) {
        if (siteIds == null) {
            return query("SELECT * FROM event");
        }
        final StringBuilder sql = new StringBuilder("SELECT * FROM event WHERE 0");
        for (int i = 0; i < siteIds.size(); i++) {
            sql.append(" OR ").append(HOLDS_SITE);
        }
        return query(sql.toString(), siteIds.toArray());
    }

    /**
     * Id to name of every stored guide.
     */
    public Map<Integer, String> getGuideNames() {
        return readNames("SELECT _id, name FROM guide");
    }

    // The rows' (id, name) pairs in row order.
    private Map<Integer, String> readNames(final String sql, final Object... args) {
        final Map<Integer, String> names = new LinkedHashMap<>();
        try (Cursor c = query(sql, args)) {
            while (c.moveToNext()) {
                names.put(c.getInt(0), c.getString(1));
            }
        }
        return names;
    }

    /**
     * Name of the stored list (type "list") or trip (type "trip") with the id, or null.
     */
    public String getListOrTripName(String type, int id) {
        return read(type.equals("trip") ? "SELECT name FROM trip WHERE _id = ?"
                : "SELECT name FROM list WHERE _id = ?", c -> c.getString(0), id);
    }

    /**
     * Site ids of the stored list's listings (type "list") or trip's items (type "trip"), in
     * position order.
     */
    public List<Integer> getListOrTripSiteIds(String type, int id) {
        return readAll(type.equals("trip") ? "SELECT site_id FROM trip_item WHERE trip_id = ? ORDER BY position"
                : "SELECT site_id FROM listing WHERE list_id = ? ORDER BY position", c -> c.getInt(0), id);
    }

    /**
     * The search_view rows of the sites whose name holds the text, by name. The caller closes the
     * cursor.
     */
    public Cursor searchSites(String text) {
        return query("SELECT * FROM search_view WHERE name LIKE '%' || ? || '%' ORDER BY name", text);
    }
}
