// Stand-in for the app's API server, used for tests and local runs: the manga catalogue, chapters,
// pages and zips, genres, user lists, ratings, watched history, recommendations and the app version.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import server.Accounts.User;
import server.ApiServer.Auth;
import server.Http.Reply;
import server.Http.Req;

final class Catalogue {
    static final class Manga {
        int id, baseVotes;
        String name, status, author, description, releaseDate, ageRating, featured, allowComment, cover;
        List<String> genreIds;
        double baseRating;
        Long kunId;
        final List<Chapter> chapters = new ArrayList<>();

        long updatedAt() { return chapters.stream().mapToLong(c -> c.uploaded).max().orElse(0); }
    }

    static final class Chapter {
        long id; int mangaId; float number; String name; long uploaded; List<String> pages;
    }

    static final class Recommendation {
        long id; int userId, mangaId, recommendedId; String comments; long createdAt;
    }

    private final ApiServer server;
    final Map<Integer, Manga> manga = new LinkedHashMap<>();
    final Map<Long, Chapter> chapters = new LinkedHashMap<>();
    private final Map<String, String> genres = new LinkedHashMap<>();   // id -> name
    private final List<Recommendation> recommendations = new ArrayList<>();
    private final JsonObject appConfig;
    private long nextRecommendationId = 1;

    Catalogue(ApiServer server, JsonObject seed) {
        this.server = server;
        this.appConfig = seed.getAsJsonObject("app_config");
        for (JsonElement e : seed.getAsJsonArray("genres"))
            genres.put(e.getAsJsonObject().get("genre_id").getAsString(), e.getAsJsonObject().get("genre_name").getAsString());
        for (JsonElement e : seed.getAsJsonArray("manga")) {
            JsonObject o = e.getAsJsonObject();
            Manga m = new Manga();
            m.id = o.get("manga_id").getAsInt();
            m.name = o.get("manga_name").getAsString();
            m.status = o.get("manga_status").getAsString();
            m.author = Http.str(o, "author", null);
            m.description = Http.str(o, "description", "");
            m.releaseDate = Http.str(o, "release_date", null);
            m.ageRating = Http.str(o, "age_rating", null);
            m.featured = Http.str(o, "featured", "No");
            m.allowComment = Http.str(o, "allow_comment", "Yes");
            m.cover = o.get("cover").getAsString();
            m.baseRating = o.get("base_rating").getAsDouble();
            m.baseVotes = o.get("base_votes").getAsInt();
            m.genreIds = new ArrayList<>();
            for (JsonElement g : o.getAsJsonArray("genre_ids")) m.genreIds.add(g.getAsString());
            for (JsonElement ce : o.getAsJsonArray("chapters")) {
                JsonObject co = ce.getAsJsonObject();
                Chapter c = new Chapter();
                c.id = co.get("chapter_id").getAsLong();
                c.mangaId = m.id;
                c.number = co.get("chapter_number").getAsFloat();
                c.name = co.get("chapter_name").getAsString();
                c.uploaded = Http.parseTime(co.get("uploaded").getAsString());
                c.pages = new ArrayList<>();
                for (JsonElement p : co.getAsJsonArray("pages")) c.pages.add(p.getAsString());
                m.chapters.add(c);
                chapters.put(c.id, c);
            }
            manga.put(m.id, m);
        }
        for (JsonElement e : seed.getAsJsonArray("recommendations")) {
            JsonObject o = e.getAsJsonObject();
            Recommendation rec = new Recommendation();
            rec.id = nextRecommendationId++;
            rec.userId = o.get("user_id").getAsInt();
            rec.mangaId = o.get("manga_id").getAsInt();
            rec.recommendedId = o.get("recommended_manga_id").getAsInt();
            rec.comments = o.get("comments").getAsString();
            rec.createdAt = Http.parseTime(o.get("created_at").getAsString());
            recommendations.add(rec);
        }
    }

    void register() {
        String p = "manga-app-api/";
        server.route("GET", p + "get-published-genres", Auth.OPTIONAL, r -> {
            List<Object> list = genres.entrySet().stream().map(g -> Http.map("genre_name", g.getValue(), "genre_id", g.getKey())).collect(Collectors.toList());
            return Http.envelope(Http.page(list, list.size(), list.size(), 0, "genre_name"));
        });
        server.route("GET", p + "get-all-published-manga", Auth.OPTIONAL, this::list);
        server.route("GET", p + "get-published-manga-details-info", Auth.OPTIONAL, this::details);
        server.route("GET", p + "get-published-manga-chapter-pages", Auth.OPTIONAL, this::pages);
        server.route("GET", p + "download-chapter-as-zip", Auth.OPTIONAL, this::zip);
        String[][] lists = {{"watching", "watching"}, {"watched", "watched"}, {"plan-to-watch", "plan_to_watch"}, {"dropped", "dropped"}, {"favorites", "favorites"}};
        for (String[] l : lists) {
            server.route("POST", p + "save-manga-to-" + l[0], Auth.REQUIRED, r -> addToList(r, l[1]));
            server.route("DELETE", p + "delete-manga-from-" + l[0], Auth.REQUIRED, r -> removeFromList(r, l[1]));
        }
        server.route("POST", p + "save-chapter-watched-history", Auth.REQUIRED, r -> {
            Chapter c = chapter(r.requiredLong("chapter_id"));
            server.accounts.user(r.userId).watchedChapters.put(c.id, System.currentTimeMillis());
            return Http.message("Chapter added to watched history");
        });
        server.route("DELETE", p + "delete-chapter-from-watched-history", Auth.REQUIRED, r -> {
            User u = server.accounts.user(r.userId);
            int removed = 0;
            for (long id : ids(r.required("chapter_ids"))) if (u.watchedChapters.remove(id) != null) removed++;
            return Http.message(removed + " chapter(s) removed from watched history");
        });
        server.route("POST", p + "save-manga-rating", Auth.REQUIRED, this::rate);
        server.route("POST", p + "link-manga-to-kun", Auth.REQUIRED, r -> {
            Manga m = manga(r.requiredLong("manga_id"));
            long kun = r.requiredLong("kun_manga_id");
            if (!server.tracker.exists(kun)) throw Http.error(404, "Tracker manga not found");
            m.kunId = kun;
            return Http.message("Manga linked");
        });
        server.route("GET", "recommendations/get-published-recommendations", Auth.OPTIONAL, this::recommendations);
        server.route("POST", "recommendations/create-recommendation", Auth.REQUIRED, this::recommend);
        server.route("GET", p + "get-android-app-version", Auth.OPTIONAL, r -> {
            JsonObject c = appConfig.deepCopy();
            String link = Http.str(c, "link", "");
            if (!link.startsWith("http")) c.addProperty("link", server.abs(link));
            return Http.envelope(c);
        });
    }

    Manga manga(long id) {
        Manga m = manga.get((int) id);
        if (m == null) throw Http.error(404, "Manga not found");
        return m;
    }

    Chapter chapter(long id) {
        Chapter c = chapters.get(id);
        if (c == null) throw Http.error(404, "Chapter not found");
        return c;
    }

    // ---- catalogue ----

    private Reply list(Req r) {
        JsonObject args = r.jsonArg();
        String type = r.param("list_type");
        if (type == null || type.isBlank()) type = Http.str(args, "arg_list_type", "latest_new");
        int limit = Math.max(1, Math.min(100, r.intParam("limit", 30))), offset = Math.max(0, r.intParam("offset", 0));
        User viewer = r.userId == null ? null : server.accounts.user(r.userId);
        String sortBy = Http.str(args, "sort_by", "latest");
        List<Manga> items = new ArrayList<>(manga.values());
        Comparator<Manga> order;
        switch (type) {
            case "latest_new":
                order = Comparator.comparingLong(Manga::updatedAt);
                break;
            case "top_manga":
            case "top_currently_airing":
                if (type.equals("top_currently_airing")) items.removeIf(m -> !m.status.equals("Ongoing"));
                items.removeIf(m -> votes(m) == 0);
                items.sort(Comparator.comparingDouble(this::rating).reversed().thenComparing(m -> m.id));
                order = null; // rating order, whatever sort_by says
                sortBy = "manga_rating";
                break;
            case "filter":
                String name = Http.str(args, "manga_name", "").trim().toLowerCase();
                String status = Http.str(args, "manga_status", "All");
                List<String> genreIds = Arrays.stream(Http.str(args, "genre_include_ids", "").split(","))
                        .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
                items.removeIf(m -> !m.name.toLowerCase().contains(name)
                        || !(status.isBlank() || status.equalsIgnoreCase("All") || status.equalsIgnoreCase(m.status))
                        || !m.genreIds.containsAll(genreIds));
                order = Comparator.comparingLong(Manga::updatedAt);
                break;
            case "watching": case "watched": case "plan_to_watch": case "dropped": case "favorites_with_user":
                long uid = Http.num(args, "user_id", 0);
                User owner = uid > 0 ? server.accounts.user((int) uid) : viewer;
                if (owner == null) throw Http.error(401, "Sign in to see your lists");
                LinkedHashMap<Integer, Long> list = owner.lists.get(type.equals("favorites_with_user") ? "favorites" : type);
                items.removeIf(m -> !list.containsKey(m.id));
                order = Comparator.comparingLong(m -> list.get(m.id));
                break;
            default:
                throw Http.error(400, "Unknown list type: " + type);
        }
        if (order != null) {
            boolean defaultDesc = sortBy.equals("latest");
            switch (sortBy) {
                case "manga_name": order = Comparator.comparing(m -> m.name.toLowerCase()); break;
                case "manga_id": order = Comparator.comparingInt(m -> m.id); break;
                case "manga_rating": order = Comparator.comparingDouble(this::rating); break;
                default: break;
            }
            String dir = Http.str(args, "sort_by_direction", defaultDesc ? "DESC" : "ASC");
            items.sort(dir.equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        List<Object> page = items.stream().skip(offset).limit(limit).map(m -> mangaJson(m, viewer)).collect(Collectors.toList());
        return Http.envelope(Http.page(page, items.size(), limit, offset, sortBy));
    }

    private Reply details(Req r) {
        Manga m = manga(r.requiredLong("manga_id"));
        User viewer = r.userId == null ? null : server.accounts.user(r.userId);
        if ("Yes".equalsIgnoreCase(r.param("chapters"))) {
            List<Object> list = m.chapters.stream().sorted(Comparator.comparingDouble((Chapter c) -> c.number).reversed())
                    .map(c -> chapterJson(c, viewer)).collect(Collectors.toList());
            return Http.envelope(Http.page(list, list.size(), list.size(), 0, "chapter_number"));
        }
        Map<String, Object> json = mangaJson(m, viewer);
        List<Object> related = manga.values().stream().filter(o -> o != m && o.genreIds.stream().anyMatch(m.genreIds::contains))
                .sorted(Comparator.comparingLong((Manga o) -> o.genreIds.stream().filter(m.genreIds::contains).count()).reversed())
                .limit(6).map(o -> mangaJson(o, viewer)).collect(Collectors.toList());
        json.put("related_manga", related.isEmpty() ? Map.of() : Http.page(related, related.size(), 6, 0, "genres"));
        List<Object> recs = recommendations.stream().filter(x -> x.mangaId == m.id)
                .sorted(Comparator.comparingLong((Recommendation x) -> x.createdAt).reversed())
                .limit(10).map(this::recommendationJson).collect(Collectors.toList());
        json.put("related_recommendations", recs.isEmpty() ? Map.of() : Http.page(recs, recs.size(), 10, 0, "latest"));
        return Http.envelope(json);
    }

    private Reply pages(Req r) {
        Manga m = manga(r.requiredLong("manga_id"));
        Chapter c = chapter(r.requiredLong("chapter_id"));
        r.required("device_id");
        if (c.mangaId != m.id) throw Http.error(404, "Chapter not found in this manga");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < c.pages.size(); i++) {
            String url = server.abs(c.pages.get(i));
            list.add(Http.map("index", i, "url", url, "imageUrl", url));
        }
        return Http.envelope(Http.page(list, list.size(), list.size(), 0, "index"));
    }

    private Reply zip(Req r) {
        Chapter c = chapter(r.requiredLong("chapter_id"));
        r.required("device_id");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (int i = 0; i < c.pages.size(); i++) {
                z.putNextEntry(new ZipEntry(String.format("%03d.png", i + 1)));
                z.write(server.readImage(c.pages.get(i)));
                z.closeEntry();
            }
        } catch (IOException e) {
            throw Http.error(500, "Could not build zip");
        }
        if (r.userId != null) server.accounts.user(r.userId).lastDownload = System.currentTimeMillis();
        Reply reply = new Reply(200, "application/zip", bytes.toByteArray());
        reply.headers.put("Content-Disposition", "attachment; filename=\"chapter-" + c.id + ".zip\"");
        return reply;
    }

    // ---- lists, ratings ----

    private Reply addToList(Req r, String list) {
        Manga m = manga(r.requiredLong("manga_id"));
        User u = server.accounts.user(r.userId);
        if (!list.equals("favorites")) // a manga sits in at most one of the four status lists
            for (String other : new String[]{"watching", "watched", "plan_to_watch", "dropped"}) u.lists.get(other).remove(m.id);
        u.lists.get(list).remove(m.id);
        u.lists.get(list).put(m.id, System.currentTimeMillis());
        return Http.message("Manga added to " + list);
    }

    private Reply removeFromList(Req r, String list) {
        User u = server.accounts.user(r.userId);
        int removed = 0;
        for (long id : ids(r.required("manga_ids"))) if (u.lists.get(list).remove((int) id) != null) removed++;
        return Http.message(removed + " manga removed from " + list);
    }

    private Reply rate(Req r) {
        Manga m = manga(r.requiredLong("manga_id"));
        User u = server.accounts.user(r.userId);
        String raw = r.param("manga_rating");
        if (raw == null || raw.isBlank()) {
            u.ratings.remove(m.id);
        } else {
            int v = r.intParam("manga_rating", 0);
            if (v < 1 || v > 10) throw Http.error(400, "Rating must be between 1 and 10");
            u.ratings.put(m.id, v);
        }
        return Http.envelope(Http.map("manga_id", m.id, "manga_rating", ratingText(m), "manga_rating_user_count", String.valueOf(votes(m)),
                "manga_rating_by_user", u.ratings.containsKey(m.id) ? String.valueOf(u.ratings.get(m.id)) : null));
    }

    private int votes(Manga m) {
        int n = m.baseVotes;
        for (User u : server.accounts.users.values()) if (u.ratings.containsKey(m.id)) n++;
        return n;
    }

    private double rating(Manga m) {
        double sum = m.baseRating * m.baseVotes;
        for (User u : server.accounts.users.values()) { Integer v = u.ratings.get(m.id); if (v != null) sum += v; }
        int n = votes(m);
        return n == 0 ? 0 : sum / n;
    }

    private String ratingText(Manga m) { return votes(m) == 0 ? "" : String.format(java.util.Locale.ROOT, "%.1f", rating(m)); }

    // ---- recommendations ----

    private Reply recommendations(Req r) {
        JsonObject args = r.jsonArg();
        int limit = (int) Math.max(1, Math.min(100, Http.num(args, "_limit", 30))), offset = (int) Math.max(0, Http.num(args, "_offset", 0));
        List<Recommendation> items = new ArrayList<>(recommendations);
        if (Http.str(args, "list_type", "all").equals("recommendation_details")) {
            long mid = Http.num(args, "manga_id", -1), rid = Http.num(args, "recommended_manga_id", -1);
            items.removeIf(x -> (mid > 0 && x.mangaId != mid) || (rid > 0 && x.recommendedId != rid));
        }
        items.sort(Comparator.comparingLong((Recommendation x) -> x.createdAt).thenComparingLong(x -> x.id).reversed());
        List<Object> page = items.stream().skip(offset).limit(limit).map(this::recommendationJson).collect(Collectors.toList());
        return Http.envelope(Http.page(page, items.size(), limit, offset, "latest"));
    }

    private Reply recommend(Req r) {
        Manga a = manga(r.requiredLong("manga_id")), b = manga(r.requiredLong("recommended_manga_id"));
        if (a == b) throw Http.error(400, "A manga cannot be recommended for itself");
        String text = Objects.requireNonNullElse(r.param("recommendation_comments"), "").trim();
        for (Recommendation x : recommendations)
            if (x.userId == r.userId && x.mangaId == a.id && x.recommendedId == b.id) throw Http.error(409, "You already recommended this pair");
        Recommendation rec = new Recommendation();
        rec.id = nextRecommendationId++;
        rec.userId = r.userId;
        rec.mangaId = a.id;
        rec.recommendedId = b.id;
        rec.comments = text;
        rec.createdAt = System.currentTimeMillis();
        recommendations.add(rec);
        return Http.envelope(Http.map("data", recommendationJson(rec)));
    }

    private Map<String, Object> recommendationJson(Recommendation x) {
        Manga a = manga.get(x.mangaId), b = manga.get(x.recommendedId);
        User u = server.accounts.users.get(x.userId);
        return Http.map("manga_id", a.id, "manga_name", a.name, "manga_cover_image_url", server.abs(a.cover),
                "recommended_manga_id", b.id, "recommended_manga_name", b.name, "recommended_manga_cover_image_url", server.abs(b.cover),
                "user_id", u.id, "user_full_name", u.fullName, "user_image_url", server.accounts.imageUrl(u),
                "manga_recommendation_id", x.id, "recommendation_comments", x.comments,
                "recommendation_created_at", Http.formatTime(x.createdAt));
    }

    // ---- JSON shapes (SMangaImpl, SChapterImpl) ----

    private Map<String, Object> mangaJson(Manga m, User viewer) {
        String genreNames = m.genreIds.stream().map(g -> genres.getOrDefault(g, g)).collect(Collectors.joining(", "));
        List<Manga> ranked = manga.values().stream().filter(x -> votes(x) > 0)
                .sorted(Comparator.comparingDouble(this::rating).reversed()).collect(Collectors.toList());
        Chapter latest = m.chapters.stream().max(Comparator.comparingDouble(c -> c.number)).orElse(null);
        String cover = m.cover.substring(m.cover.lastIndexOf('/') + 1);
        Map<String, Object> j = Http.map("manga_id", m.id, "manga_name", m.name, "manga_status", m.status,
                "status", m.status.equals("Ongoing") ? 1 : m.status.equals("Completed") ? 2 : 0,
                "manga_genres", genreNames, "genre", genreNames, "manga_genre_ids", String.join(",", m.genreIds),
                "manga_description", m.description, "description", m.description, "author", m.author, "artist", m.author,
                "manga_cover_image", cover, "manga_cover_image_url", server.abs(m.cover),
                "manga_release_date", m.releaseDate, "manga_age_rating", m.ageRating, "manga_published", "Yes",
                "manga_featured", m.featured, "manga_folder_name", "manga-" + m.id, "allow_comment", m.allowComment,
                "manga_rating", votes(m) == 0 ? null : ratingText(m),
                "manga_rating_user_count", votes(m) == 0 ? null : String.valueOf(votes(m)),
                "manga_rank", ranked.contains(m) ? String.valueOf(ranked.indexOf(m) + 1) : null,
                "manga_updated_at", m.updatedAt() == 0 ? null : Http.formatTime(m.updatedAt()),
                "latest_chapter_id", latest == null ? null : String.valueOf(latest.id),
                "latest_chapter_name", latest == null ? null : latest.name,
                "kun_manga_id", m.kunId, "url", "manga/" + m.id);
        Integer myRating = viewer == null ? null : viewer.ratings.get(m.id);
        j.put("manga_rated_by_user", Http.yesNo(myRating != null));
        if (myRating != null) j.put("manga_rating_by_user", String.valueOf(myRating));
        j.put("manga_favorite_by_user", Http.yesNo(inList(viewer, "favorites", m)));
        j.put("manga_plan_to_watch_by_user", Http.yesNo(inList(viewer, "plan_to_watch", m)));
        j.put("manga_watched_by_user", Http.yesNo(inList(viewer, "watched", m)));
        j.put("manga_watching_by_user", Http.yesNo(inList(viewer, "watching", m)));
        j.put("manga_dropped_by_user", Http.yesNo(inList(viewer, "dropped", m)));
        return j;
    }

    private static boolean inList(User u, String list, Manga m) { return u != null && u.lists.get(list).containsKey(m.id); }

    private Map<String, Object> chapterJson(Chapter c, User viewer) {
        return Http.map("chapter_id", c.id, "manga_id", c.mangaId, "chapter_name", c.name, "url", "chapter/" + c.id,
                "date_upload", c.uploaded, "chapter_number", c.number, "chapter_folder_name", "chapter-" + c.id,
                "chapter_watched_history_by_user", Http.yesNo(viewer != null && viewer.watchedChapters.containsKey(c.id)));
    }

    /** Comma-separated ids, as the app sends for deletions ("3,7,12"). */
    static List<Long> ids(String csv) {
        List<Long> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (s.isBlank()) continue;
            try { out.add(Long.parseLong(s.trim())); } catch (NumberFormatException e) { throw Http.error(400, "Not an id: " + s); }
        }
        if (out.isEmpty()) throw Http.error(400, "No ids given");
        return out;
    }
}
