/*
 * Stand-in for the app's content server, which cannot be had here: a small HTTP server on the
 * loopback address. It serves the JSON files of stubs/server/data from a working copy in memory,
 * computes every reply from that copy and the request, and changes the copy on writes.
 * Start: java -cp <classpath> server.ContentServer <port>
 */
package server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class ContentServer {

    private static final String DATA_DIR = "stubs/server/data";
    private static final String[] FILES = {"guides", "sites", "news", "events", "articles", "tours",
            "pages", "categories", "users", "lists", "trips"};
    private static final String[] BASE_ICONS = {"default_base.png", "filter_base.png",
            "map_base.png", "map_base_color.png", "map_base_globalgo.png"};
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private static final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    private static final Map<Long, byte[]> portraits = new HashMap<>();
    private static HttpServer server;

    private ContentServer() {
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /**
     * Reads a fresh working copy of the data files and serves it at 127.0.0.1:port.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void start(int port) throws IOException {
        data.clear();
        portraits.clear();
        for (String name : FILES) {
            byte[] bytes = Files.readAllBytes(Paths.get(DATA_DIR, name + ".json"));
            data.put(name, (List<Map<String, Object>>) JSON.lenient().fromJson(new String(bytes, StandardCharsets.UTF_8)));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    /**
     * Stops outside the lock, so that a request still in flight can finish.
     */
    public static void stop() {
        HttpServer running;
        synchronized (ContentServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /**
     * The working copy of one data file (e.g. "sites"), for tests that change the data.
     */
    public static synchronized List<Map<String, Object>> table(String name) {
        return data.get(name);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Object reply;
            synchronized (ContentServer.class) {
                reply = route(exchange);
            }
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = exchange.getRequestURI().getPath().endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (reply == null) {
                status = 204;
                body = new byte[0];
            } else {
                body = JSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            body = JSON.toJson(map("message", refusal.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            status = 400;
            body = JSON.toJson(map("message", "Felaktig begäran: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Object route(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        if (parts.length == 2 && exchange.getRequestMethod().equals("GET")) {
            if (parts[0].equals("icons")) {
                return icon(parts[1]);
            }
            if (parts[0].equals("portraits")) {
                byte[] portrait = portraits.get(Long.parseLong(parts[1].replace(".jpg", "")));
                if (portrait == null) throw new Refusal(404, "Bilden finns inte");
                return portrait;
            }
        }
        List<Long> ids = new ArrayList<>();
        StringBuilder key = new StringBuilder(exchange.getRequestMethod()).append(' ');
        for (String part : parts) {
            boolean number = part.matches("\\d+");
            if (number) ids.add(Long.parseLong(part));
            key.append(number ? "#" : part).append('/');
        }
        int perPage = perPage(exchange.getRequestURI().getQuery());
        switch (key.toString()) {
            case "GET api/guides/":
            case "GET api/news/":
            case "GET api/events/":
            case "GET api/articles/":
            case "GET api/tours/":
            case "GET api/pages/":
                return resolve(data.get(parts[1]));
            case "GET api/sites/":
                List<Object> sites = new ArrayList<>();
                for (Map<String, Object> site : data.get("sites")) sites.add(site(site));
                return sites;
            case "GET api/categories/":
                return map("categories", resolve(data.get("categories")));
            case "GET api/icons/":
                return iconNames();
            case "GET api/lists/":
                List<Object> lists = new ArrayList<>();
                for (Map<String, Object> list : data.get("lists")) {
                    if (!flag(list, "hidden")) lists.add(list(list));
                }
                return lists;
            case "GET api/trips/":
                List<Object> trips = new ArrayList<>();
                for (Map<String, Object> trip : data.get("trips")) {
                    if (!flag(trip, "hidden")) trips.add(trip(trip));
                }
                return trips;
            case "GET api/trips/#/trip_items/":
                return resolve(find("trips", ids.get(0), "Resan finns inte").get("trip_items"));
            case "POST api/sign_in/":
                return signIn(body(exchange));
            case "POST api/sign_in/facebook/":
                return signInWithFacebook(body(exchange).get("access_token"));
            case "POST api/password_reset/":
                Map<String, Object> account = byEmail(body(exchange).get("email"));
                if (account == null) throw new Refusal(404, "Ingen användare har den e-postadressen");
                account.put("reset_password_sent_at", now());
                return null;
            case "GET api/me/":
                return boxMe(me(exchange));
            case "PUT api/me/":
                return updateMe(me(exchange), body(exchange));
            case "PUT api/me/portrait/":
                Map<String, Object> me = me(exchange);
                portraits.put(id(me), exchange.getRequestBody().readAllBytes());
                me.put("user_image_url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/portraits/" + id(me) + ".jpg");
                return boxMe(me);
            case "DELETE api/me/":
                Map<String, Object> gone = me(exchange);
                data.get("users").remove(gone);
                data.get("lists").removeIf(list -> same(list.get("user_id"), id(gone)));
                return null;
            case "POST api/sites/#/wishes/":
                return mark(exchange, ids.get(0), "wished_for_site_ids");
            case "POST api/sites/#/visits/":
                return mark(exchange, ids.get(0), "visited_site_ids");
            case "GET api/me/lists/":
                return limit(myLists(me(exchange), false), perPage);
            case "GET api/me/lists_and_x_lists/":
                return limit(myLists(me(exchange), true), perPage);
            case "GET api/users/#/lists/":
                Map<String, Object> owner = find("users", ids.get(0), "Användaren finns inte");
                List<Object> userLists = new ArrayList<>();
                for (Map<String, Object> list : data.get("lists")) {
                    if (same(list.get("user_id"), id(owner)) && !flag(list, "hidden")) userLists.add(list(list));
                }
                return limit(userLists, perPage);
            case "GET api/lists/#/":
                return list(visibleList(exchange, ids.get(0)));
            case "PUT api/lists/#/":
                return updateList(me(exchange), ids.get(0), body(exchange));
            case "POST api/lists/#/visits/":
                return visitList(me(exchange), visibleList(exchange, ids.get(0)), body(exchange));
            default:
                throw new Refusal(404, "Finns inte: " + key);
        }
    }

    private static Object signIn(Map<String, Object> body) {
        Map<String, Object> user = byEmail(body.get("email"));
        if (user == null || !String.valueOf(body.get("password")).equals(user.get("password"))) {
            throw new Refusal(401, "Fel e-postadress eller lösenord");
        }
        if (user.get("authentication_token") == null) {
            user.put("authentication_token", UUID.randomUUID().toString());
        }
        return boxMe(user);
    }

    /**
     * Facebook can't be asked here: a token signs in the account it made before, else a new one.
     */
    private static Object signInWithFacebook(Object token) {
        if (token == null) throw new Refusal(401, "Facebook-inloggningen misslyckades");
        List<Map<String, Object>> users = data.get("users");
        for (Map<String, Object> user : users) {
            if (token.equals(user.get("facebook_token"))) return boxMe(user);
        }
        long next = 1;
        for (Map<String, Object> user : users) next = Math.max(next, id(user) + 1);
        Map<String, Object> user = new HashMap<>();
        user.put("id", next);
        user.put("name", "Facebook");
        user.put("facebook_token", token);
        user.put("authentication_token", UUID.randomUUID().toString());
        users.add(user);
        return boxMe(user);
    }

    private static Object updateMe(Map<String, Object> me, Map<String, Object> body) {
        for (String field : new String[]{"name", "description", "is_private"}) {
            if (body.containsKey(field)) me.put(field, body.get(field));
        }
        return boxMe(me);
    }

    /**
     * Adds the site to one of the signed-in user's id lists.
     */
    @SuppressWarnings("unchecked")
    private static Object mark(HttpExchange exchange, long siteId, String field) {
        Map<String, Object> me = me(exchange);
        find("sites", siteId, "Platsen finns inte");
        List<Object> siteIds = (List<Object>) me.computeIfAbsent(field, k -> new ArrayList<>());
        siteIds.removeIf(id -> same(id, siteId));
        siteIds.add(siteId);
        return boxMe(me);
    }

    private static Object updateList(Map<String, Object> me, long listId, Map<String, Object> body) {
        Map<String, Object> list = find("lists", listId, "Listan finns inte");
        if (!same(list.get("user_id"), id(me))) throw new Refusal(403, "Listan är inte din");
        Object name = body.get("name");
        if (name == null || name.toString().trim().isEmpty()) throw new Refusal(422, "Listan måste ha ett namn");
        list.put("name", name);
        list.put("description", body.get("description"));
        list.put("updated_at", now());
        return list(list);
    }

    @SuppressWarnings("unchecked")
    private static Object visitList(Map<String, Object> me, Map<String, Object> list, Map<String, Object> body) {
        Object siteId = body.get("site_id");
        boolean listed = false;
        for (Map<String, Object> listing : (List<Map<String, Object>>) list.get("listings")) {
            listed |= same(listing.get("site_id"), num(siteId));
        }
        if (!listed) throw new Refusal(422, "Platsen finns inte i listan");
        long visitId = 0;
        for (Map<String, Object> user : data.get("users")) {
            for (Map<String, Object> visit : maps(user, "visited_list_sites")) visitId = Math.max(visitId, id(visit));
        }
        Map<String, Object> visit = map("id", visitId + 1, "list_id", id(list), "site_id", num(siteId));
        ((List<Object>) me.computeIfAbsent("visited_list_sites", k -> new ArrayList<>())).add(visit);
        return visit;
    }

    /**
     * The user's default lists (computed from the wished and visited sites), then the user's own
     * lists, then, when asked, the x-lists the user has visited a site of.
     */
    private static List<Object> myLists(Map<String, Object> me, boolean withXLists) {
        List<Object> lists = new ArrayList<>();
        lists.add(defaultList(me, -1, "wishes", "Vill besöka", "wished_for_site_ids"));
        lists.add(defaultList(me, -2, "visits", "Besökta platser", "visited_site_ids"));
        for (Map<String, Object> list : data.get("lists")) {
            boolean visited = false;
            for (Map<String, Object> visit : maps(me, "visited_list_sites")) visited |= same(visit.get("list_id"), id(list));
            if (same(list.get("user_id"), id(me)) || withXLists && flag(list, "x_list") && visited) lists.add(list(list));
        }
        return lists;
    }

    private static Object defaultList(Map<String, Object> me, long id, String tag, String name, String field) {
        List<Object> listings = new ArrayList<>();
        for (Object siteId : (List<?>) me.getOrDefault(field, Collections.emptyList())) {
            listings.add(map("id", num(siteId), "position", listings.size(), "site_id", num(siteId)));
        }
        return resolve(map("id", id, "name", name, "tag", tag, "created_at", me.get("created_at"),
                "updated_at", me.get("created_at"), "user", person(me), "listings", listings));
    }

    private static Map<String, Object> visibleList(HttpExchange exchange, long listId) {
        Map<String, Object> list = find("lists", listId, "Listan finns inte");
        Map<String, Object> me = signedIn(exchange);
        if (flag(list, "hidden") && (me == null || !same(list.get("user_id"), id(me)))) {
            throw new Refusal(404, "Listan finns inte");
        }
        return list;
    }

    /**
     * A site with its wishes, visits and list and trip visits computed from the users' data.
     */
    @SuppressWarnings("unchecked")
    private static Object site(Map<String, Object> site) {
        Map<String, Object> copy = (Map<String, Object>) resolve(site);
        List<Object> wishes = new ArrayList<>(), visits = new ArrayList<>();
        List<Object> listVisits = new ArrayList<>(), tripVisits = new ArrayList<>();
        for (Map<String, Object> user : data.get("users")) {
            if (contains(user.get("wished_for_site_ids"), id(site))) wishes.add(person(user));
            if (contains(user.get("visited_site_ids"), id(site))) visits.add(person(user));
            xVisits(user, "visited_list_sites", id(site), listVisits);
            xVisits(user, "visited_trip_sites", id(site), tripVisits);
        }
        copy.put("wishes_count", wishes.size());
        copy.put("wishes_users", wishes);
        copy.put("visits_count", visits.size());
        copy.put("visits_users", visits);
        copy.put("list_visits_users", listVisits);
        copy.put("trip_visits_users", tripVisits);
        return copy;
    }

    private static void xVisits(Map<String, Object> user, String field, long siteId, List<Object> into) {
        for (Map<String, Object> visit : maps(user, field)) {
            if (same(visit.get("site_id"), siteId)) {
                Map<String, Object> visitor = person(user);
                visitor.put("user_id", visitor.get("id"));
                visitor.put("id", visit.get("id"));
                into.add(visitor);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object list(Map<String, Object> list) {
        Map<String, Object> copy = (Map<String, Object>) resolve(list);
        copy.put("user", list.get("user_id") == null ? null : person(find("users", num(list.get("user_id")), "")));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object trip(Map<String, Object> trip) {
        Map<String, Object> copy = (Map<String, Object>) resolve(trip);
        copy.remove("trip_items");
        copy.put("user", trip.get("user_id") == null ? null : person(find("users", num(trip.get("user_id")), "")));
        copy.put("guide", trip.get("guide_id") == null ? null : resolve(find("guides", num(trip.get("guide_id")), "")));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object boxMe(Map<String, Object> user) {
        Map<String, Object> me = (Map<String, Object>) resolve(user);
        me.remove("password");
        return map("me", me);
    }

    private static Map<String, Object> person(Map<String, Object> user) {
        return map("id", id(user), "name", user.get("name"), "user_image_url", user.get("user_image_url"));
    }

    private static Map<String, Object> me(HttpExchange exchange) {
        Map<String, Object> me = signedIn(exchange);
        if (me == null) throw new Refusal(401, "Logga in först");
        return me;
    }

    private static Map<String, Object> signedIn(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        for (Map<String, Object> user : data.get("users")) {
            Object token = user.get("authentication_token");
            if (token != null && ("Bearer " + token).equals(authorization)) return user;
        }
        return null;
    }

    private static Map<String, Object> byEmail(Object email) {
        for (Map<String, Object> user : data.get("users")) {
            if (user.get("email") != null && user.get("email").toString().equalsIgnoreCase(String.valueOf(email))) return user;
        }
        return null;
    }

    private static Map<String, Object> find(String table, long id, String missing) {
        for (Map<String, Object> row : data.get(table)) {
            if (id(row) == id) return row;
        }
        throw new Refusal(404, missing);
    }

    private static List<String> iconNames() {
        List<String> names = new ArrayList<>(List.of(BASE_ICONS));
        for (Map<String, Object> category : data.get("categories")) {
            for (String field : new String[]{"icon", "map_icon"}) {
                Object name = category.get(field);
                if (name != null && !names.contains(name.toString())) names.add(name.toString());
            }
        }
        return names;
    }

    /**
     * A round icon whose colour follows from its file name.
     */
    private static byte[] icon(String name) throws IOException {
        if (!iconNames().contains(name)) throw new Refusal(404, "Ikonen finns inte");
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        int color = 0xFF000000 | name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                if ((x - 23.5) * (x - 23.5) + (y - 23.5) * (y - 23.5) < 576) image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A deep copy in which whole numbers are written as such and a relative date such as
     * "+P3DT10H" (from the start of today) becomes an ISO-8601 date-time.
     */
    private static Object resolve(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) copy.put(entry.getKey().toString(), resolve(entry.getValue()));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(resolve(item));
            return copy;
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return ((Double) value).longValue();
        }
        if (value instanceof String && ((String) value).matches("[+-]P[0-9DTHMS]+")) {
            return ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plus(Duration.parse((String) value)).format(ISO);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange exchange) throws IOException {
        Object body = JSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!(body instanceof Map)) throw new Refusal(400, "Ett JSON-objekt väntades");
        return (Map<String, Object>) body;
    }

    private static int perPage(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("per_page=")) return Integer.parseInt(pair.substring(9));
            }
        }
        return Integer.MAX_VALUE;
    }

    private static List<Object> limit(List<Object> items, int count) {
        return items.subList(0, Math.min(count, items.size()));
    }

    private static String now() {
        return ZonedDateTime.now().format(ISO);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Map<String, Object> row, String field) {
        return (List<Map<String, Object>>) row.getOrDefault(field, Collections.emptyList());
    }

    private static boolean contains(Object ids, long id) {
        if (ids != null) {
            for (Object item : (List<?>) ids) {
                if (same(item, id)) return true;
            }
        }
        return false;
    }

    private static boolean flag(Map<String, Object> row, String field) {
        return Boolean.TRUE.equals(row.get(field));
    }

    private static boolean same(Object number, long id) {
        return number != null && num(number) == id;
    }

    private static long id(Map<String, Object> row) {
        return num(row.get("id"));
    }

    private static long num(Object number) {
        return number instanceof Number ? ((Number) number).longValue() : Long.parseLong(String.valueOf(number));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * A refused request: its status and the message of the error body.
     */
    private static final class Refusal extends RuntimeException {

        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
