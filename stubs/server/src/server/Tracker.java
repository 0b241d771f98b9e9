// Stand-in for the tracker API, used for tests and local runs: search, details, the user's
// reading list (add/remove), token refresh and logout. Plain JSON, no envelope.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import server.ApiServer.Auth;
import server.Http.Reply;
import server.Http.Req;

/**
 * Seeds manga and user sessions from the "tracker" object of a seed JSON, then serves search,
 * details, reading-list add and remove, token refresh and logout as plain JSON. Each session is
 * indexed by both its access and its refresh token. Refresh retires the old pair and issues two
 * random "trk-" hex tokens. Reading-list entries are keyed "user:manga", and list_id must be 1 to
 * 5. expireAll sets every expiry to zero, so the next bearer check in user answers 401.
 */
final class Tracker {
    static final String[] LIST_NAMES = {"", "Completed", "Reading", "Plan to Read", "On Hold", "Dropped"};
    static final int PAGE_SIZE = 20;

    static final class Session { int userId; String access, refresh; long expiresAt; }

    static final class Entry { long id; int userId; long mangaId; int listId, chapters, volumes; }

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JsonObject> manga = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();   // "user:manga" -> entry
    long lifetimeMillis;
    private long nextEntryId = 1;

    Tracker(ApiServer server, JsonObject seed, long lifetimeSeconds) {
        this.server = server;
        this.lifetimeMillis = lifetimeSeconds * 1000;
        JsonObject t = seed.getAsJsonObject("tracker");
        for (JsonElement e : t.getAsJsonArray("manga")) manga.put(e.getAsJsonObject().get("manga_id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : t.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            add(o.get("id").getAsInt(), o.get("access_token").getAsString(), o.get("refresh_token").getAsString());
        }
    }

    void register() {
        String p = "anime-social/api/";
        server.route("GET", p + "manga", Auth.NONE, this::search);
        server.route("GET", p + "manga/details", Auth.NONE, this::details);
        server.route("POST", p + "refresh-token", Auth.NONE, this::refresh);
        server.route("POST", p + "manga/list/add", Auth.NONE, this::addToList);
        server.route("POST", p + "manga/list/remove", Auth.NONE, r -> {
            int user = user(r, true);
            Entry e = entries.remove(user + ":" + item(r.requiredLong("manga_id")).get("manga_id").getAsLong());
            if (e == null) throw Http.error(404, "This manga is not in your list");
            return Http.json(200, Http.map("message", "Removed from list"));
        });
        server.route("POST", p + "account/logout", Auth.NONE, r -> {
            r.required("device_id");
            Session s = byAccess.get(r.required("access_token"));
            if (s == null || !s.refresh.equals(r.required("refresh_token"))) throw Http.error(401, "Unknown session");
            byAccess.remove(s.access);
            byRefresh.remove(s.refresh);
            return Http.json(200, Http.map("message", "Logged out"));
        });
    }

    boolean exists(long id) { return manga.containsKey(id); }

    void expireAll() { byAccess.values().forEach(s -> s.expiresAt = 0); }

    private Session add(int userId, String access, String refresh) {
        Session s = new Session();
        s.userId = userId;
        s.access = access;
        s.refresh = refresh;
        s.expiresAt = System.currentTimeMillis() + lifetimeMillis;
        byAccess.put(access, s);
        byRefresh.put(refresh, s);
        return s;
    }

    /** Tracker user from "Authorization: Bearer <tracker access token>"; -1 when absent and not required. */
    private int user(Req r, boolean required) {
        String token = r.bearer();
        if (token == null) {
            if (required) throw Http.error(401, "Authentication credentials were not provided");
            return -1;
        }
        Session s = byAccess.get(token);
        if (s == null || System.currentTimeMillis() >= s.expiresAt) throw Http.error(401, "Access token is invalid or has expired");
        return s.userId;
    }

    private JsonObject item(long id) {
        JsonObject m = manga.get(id);
        if (m == null) throw Http.error(404, "Manga not found");
        return m;
    }

    /** MangaPagingItem fields. */
    private Map<String, Object> itemJson(JsonObject m) {
        return Http.map("manga_id", m.get("manga_id").getAsLong(), "manga_mal_id", m.get("manga_mal_id").getAsLong(),
                "manga_name", Http.str(m, "manga_name", ""), "manga_type", Http.str(m, "manga_type", ""),
                "manga_status", Http.str(m, "manga_status", ""), "manga_cover_url", server.abs(Http.str(m, "cover", "")),
                "manga_release_year", Http.str(m, "manga_release_year", null), "volumes", Http.str(m, "volumes", null),
                "chapters", Http.str(m, "chapters", null), "manga_age_rating", Http.str(m, "manga_age_rating", null),
                "manga_rating", Http.str(m, "manga_rating", null));
    }

    private Reply search(Req r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim().toLowerCase();
        String type = r.param("list_type");
        if (type != null && !type.isBlank() && !type.equals("filter")) throw Http.error(400, "Unknown list_type: " + type);
        int pageNumber = Math.max(1, r.intParam("_page_number", 1));
        List<JsonObject> hits = manga.values().stream()
                .filter(m -> m.get("manga_name").getAsString().toLowerCase().contains(keyword))
                .sorted(java.util.Comparator.comparing(m -> m.get("manga_name").getAsString())).collect(Collectors.toList());
        List<Object> page = hits.stream().skip((long) (pageNumber - 1) * PAGE_SIZE).limit(PAGE_SIZE).map(this::itemJson).collect(Collectors.toList());
        Map<String, Object> meta = Http.map("page_number", pageNumber, "records_per_page", PAGE_SIZE, "order_by", "manga_name", "count", hits.size());
        return Http.json(200, Http.map("data", Http.map("meta", meta, "data", page)));
    }

    private Reply details(Req r) {
        JsonObject m = item(r.requiredLong("manga_id"));
        int user = user(r, false);
        Map<String, Object> j = itemJson(m);
        Entry e = entries.get(user + ":" + m.get("manga_id").getAsLong());
        if (e != null) j.put("watch_list", entryJson(e));
        return Http.json(200, Http.map("data", j));
    }

    private Reply addToList(Req r) {
        int user = user(r, true);
        JsonObject m = item(r.requiredLong("manga_id"));
        int listId = r.intParam("list_id", 0), chapters = r.intParam("chapters", 0), volumes = r.intParam("volumes", 0);
        if (listId < 1 || listId >= LIST_NAMES.length) throw Http.error(400, "list_id must be 1 to 5");
        if (chapters < 0 || volumes < 0) throw Http.error(400, "Progress cannot be negative");
        if (chapters > (int) Http.num(m, "chapters", Integer.MAX_VALUE) || volumes > (int) Http.num(m, "volumes", Integer.MAX_VALUE))
            throw Http.error(400, "Progress is beyond the manga's length");
        String key = user + ":" + m.get("manga_id").getAsLong();
        Entry e = entries.get(key);
        if (e == null) {
            e = new Entry();
            e.id = nextEntryId++;
            e.userId = user;
            e.mangaId = m.get("manga_id").getAsLong();
            entries.put(key, e);
        }
        e.listId = listId;
        e.chapters = chapters;
        e.volumes = volumes;
        return Http.json(200, Http.map("data", entryJson(e)));
    }

    /** MangaWatchList fields. */
    private Map<String, Object> entryJson(Entry e) {
        return Http.map("id", e.id, "user_id", e.userId, "manga_id", e.mangaId, "list_id", e.listId,
                "volumes", String.valueOf(e.volumes), "chapters", String.valueOf(e.chapters), "list_name", LIST_NAMES[e.listId]);
    }

    /** Answers Data<WebToken>: {"data": {access_token, expires_in, token_type, scope, refresh_token}}. */
    private Reply refresh(Req r) {
        Session old = byRefresh.remove(r.required("refresh_token"));
        if (old == null) throw Http.error(401, "Invalid refresh token");
        byAccess.remove(old.access);
        Session s = add(old.userId, token(), token());
        return Http.json(200, Http.map("data", Http.map("access_token", s.access, "expires_in", lifetimeMillis / 1000,
                "token_type", "Bearer", "scope", "user", "refresh_token", s.refresh)));
    }

    private String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder("trk-");
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
