// Stand-in for the app's API server, used for tests and local runs: comments and replies on manga
// and chapters, with like, dislike, flag, edit, delete and ordering.
package server;

import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import server.Accounts.User;
import server.ApiServer.Auth;
import server.Http.Reply;
import server.Http.Req;

/**
 * Keeps manga and chapter comments and their replies in memory, each keyed by id and kept apart by
 * kind, and registers the same set of HTTP routes for both kinds. Every route that targets one
 * comment first looks it up with find, which answers 404 for an unknown id. Edit and delete are
 * allowed only for the author, and deleting a top-level comment also drops its replies. Listing
 * filters by parent, sorts by time or by likes minus dislikes, and pages with _limit clamped to
 * 1..100.
 */
final class Comments {
    /** A top-level comment (parent = manga or chapter id) or a reply (parent = comment id). */
    static final class Comment {
        long id, parent; int userId; boolean reply; String kind, text, spoiler; long at;
        final Set<Integer> likes = new HashSet<>(), dislikes = new HashSet<>(), flags = new HashSet<>();
    }

    private final ApiServer server;
    /** kind ("manga" or "chapter") -> id -> comment; replies kept apart. */
    private final Map<String, Map<Long, Comment>> comments = new LinkedHashMap<>(), replies = new LinkedHashMap<>();
    private long nextId = 1;

    Comments(ApiServer server) {
        this.server = server;
        for (String k : new String[]{"manga", "chapter"}) { comments.put(k, new LinkedHashMap<>()); replies.put(k, new LinkedHashMap<>()); }
    }

    void register() {
        String p = "manga-app-api/";
        for (String k : new String[]{"manga", "chapter"}) {
            String cid = k + "_comment_id", rid = k + "_comment_reply_id";
            server.route("GET", p + "get-" + k + "-comments", Auth.OPTIONAL, r -> list(r, k, false));
            server.route("GET", p + "get-" + k + "-comment-replies", Auth.OPTIONAL, r -> list(r, k, true));
            server.route("POST", p + "add-" + k + "-comment", Auth.REQUIRED, r -> add(r, k, false));
            server.route("POST", p + "add-" + k + "-comment-reply", Auth.REQUIRED, r -> add(r, k, true));
            server.route("POST", p + k + "-comment-like", Auth.REQUIRED, r -> vote(r, find(k, false, r.requiredLong(cid)), true));
            server.route("POST", p + k + "-comment-dislike", Auth.REQUIRED, r -> vote(r, find(k, false, r.requiredLong(cid)), false));
            server.route("POST", p + k + "-comment-reply-like", Auth.REQUIRED, r -> vote(r, find(k, true, r.requiredLong(rid)), true));
            server.route("POST", p + k + "-comment-reply-dislike", Auth.REQUIRED, r -> vote(r, find(k, true, r.requiredLong(rid)), false));
            server.route("POST", p + k + "-comment-flag", Auth.REQUIRED, r -> flag(r, find(k, false, r.requiredLong(cid))));
            server.route("POST", p + k + "-comment-reply-flag", Auth.REQUIRED, r -> flag(r, find(k, true, r.requiredLong(rid))));
            server.route("PUT", p + "update-" + k + "-comment", Auth.REQUIRED, r -> edit(r, find(k, false, r.requiredLong(cid)), "comment_text"));
            server.route("PUT", p + "update-" + k + "-comment-reply", Auth.REQUIRED, r -> edit(r, find(k, true, r.requiredLong(rid)), "reply_text"));
            server.route("DELETE", p + "delete-" + k + "-comment", Auth.REQUIRED, r -> delete(r, find(k, false, r.requiredLong(cid))));
            server.route("DELETE", p + "delete-" + k + "-comment-reply", Auth.REQUIRED, r -> delete(r, find(k, true, r.requiredLong(rid))));
        }
    }

    private Comment find(String kind, boolean reply, long id) {
        Comment c = (reply ? replies : comments).get(kind).get(id);
        if (c == null) throw Http.error(404, (reply ? "Reply" : "Comment") + " not found");
        return c;
    }

    /** json: {"manga_id"|"chapter_id" (or, for replies, "<kind>_comment_id"), "_offset", "_limit", "_order_by"}. */
    private Reply list(Req r, String kind, boolean reply) {
        JsonObject args = r.jsonArg();
        long parent = reply ? Http.num(args, kind + "_comment_id", Http.num(args, kind + "_id", -1)) : Http.num(args, kind + "_id", -1);
        if (parent < 0) throw Http.error(400, "Missing " + (reply ? kind + "_comment_id" : kind + "_id") + " in json");
        if (reply) find(kind, false, parent);
        else if (kind.equals("manga")) server.catalogue.manga(parent);
        else server.catalogue.chapter(parent);
        int limit = (int) Math.max(1, Math.min(100, Http.num(args, "_limit", 30))), offset = (int) Math.max(0, Http.num(args, "_offset", 0));
        String order = Http.str(args, "_order_by", reply ? "earliest_first" : "latest_first");
        Comparator<Comment> byTime = Comparator.comparingLong((Comment c) -> c.at).thenComparingLong(c -> c.id);
        Comparator<Comment> cmp;
        switch (order) {
            case "earliest_first": cmp = byTime; break;
            case "latest_first": cmp = byTime.reversed(); break;
            case "top_comments":
                cmp = Comparator.comparingInt((Comment c) -> c.likes.size() - c.dislikes.size()).thenComparing(byTime).reversed(); break;
            default: throw Http.error(400, "Unknown _order_by: " + order);
        }
        List<Comment> items = (reply ? replies : comments).get(kind).values().stream().filter(c -> c.parent == parent)
                .sorted(cmp).collect(Collectors.toList());
        List<Object> page = items.stream().skip(offset).limit(limit).map(c -> json(c, r.userId)).collect(Collectors.toList());
        return Http.envelope(Http.page(page, items.size(), limit, offset, order));
    }

    private Reply add(Req r, String kind, boolean reply) {
        long parent = r.requiredLong(reply ? kind + "_comment_id" : kind + "_id");
        if (reply) find(kind, false, parent);
        else {
            Catalogue.Manga m = server.catalogue.manga(kind.equals("manga") ? parent : server.catalogue.chapter(parent).mangaId);
            if (!"Yes".equals(m.allowComment)) throw Http.error(403, "Comments are closed for this manga");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.kind = kind;
        c.reply = reply;
        c.parent = parent;
        c.userId = r.userId;
        c.text = text(r, reply ? "reply_text" : "comment_text");
        c.spoiler = spoiler(r);
        c.at = System.currentTimeMillis();
        (reply ? replies : comments).get(kind).put(c.id, c);
        return one(c, r.userId);
    }

    /** Like or dislike; repeating the same vote takes it back, the opposite vote replaces it. */
    private Reply vote(Req r, Comment c, boolean like) {
        Set<Integer> mine = like ? c.likes : c.dislikes, other = like ? c.dislikes : c.likes;
        if (!mine.remove(r.userId)) { mine.add(r.userId); other.remove(r.userId); }
        return one(c, r.userId);
    }

    private Reply flag(Req r, Comment c) {
        if (r.requiredLong("comment_flag_reason_id") <= 0) throw Http.error(400, "Invalid flag reason");
        if (c.userId == r.userId) throw Http.error(400, "You cannot flag your own comment");
        c.flags.add(r.userId);
        return one(c, r.userId);
    }

    private Reply edit(Req r, Comment c, String field) {
        owned(r, c);
        String text = text(r, field), spoiler = spoiler(r);
        c.text = text;
        c.spoiler = spoiler;
        return one(c, r.userId);
    }

    private Reply delete(Req r, Comment c) {
        owned(r, c);
        (c.reply ? replies : comments).get(c.kind).remove(c.id);
        if (!c.reply) replies.get(c.kind).values().removeIf(x -> x.parent == c.id);
        return Http.message((c.reply ? "Reply" : "Comment") + " deleted");
    }

    private static void owned(Req r, Comment c) {
        if (c.userId != r.userId) throw Http.error(403, "Only the author can change this");
    }

    private static String text(Req r, String field) {
        String t = r.required(field);
        if (t.length() > 2000) throw Http.error(400, "Text is too long");
        return t;
    }

    private static String spoiler(Req r) {
        String s = r.required("spoiler");
        if (!s.equals("Yes") && !s.equals("No")) throw Http.error(400, "spoiler must be Yes or No");
        return s;
    }

    private Reply one(Comment c, Integer viewer) { return Http.envelope(Http.map("data", json(c, viewer))); }

    /** The app's CommentImpl shape; replies use reply_text/reply_at and carry both ids. */
    private Map<String, Object> json(Comment c, Integer viewer) {
        User u = server.accounts.users.get(c.userId);
        Comment top = c.reply ? comments.get(c.kind).get(c.parent) : c;
        long mangaId = c.kind.equals("manga") ? top.parent : server.catalogue.chapter(top.parent).mangaId;
        Map<String, Object> j = Http.map("manga_id", mangaId, "chapter_id", c.kind.equals("chapter") ? top.parent : 0,
                c.kind + "_comment_id", top.id);
        if (c.reply) j.put(c.kind + "_comment_reply_id", c.id);
        j.put("user_id", c.userId);
        j.put("user_image_url", server.accounts.imageUrl(u));
        j.put("user_full_name", u.fullName);
        j.put(c.reply ? "reply_at" : "comment_at", Http.formatTime(c.at));
        j.put("comment_at_format", Http.formatTime(c.at).substring(0, 16));
        j.put("spoiler", c.spoiler);
        j.put(c.reply ? "reply_text" : "comment_text", c.text);
        j.put("flaged_count", c.flags.size());
        j.put("likes_count", c.likes.size());
        j.put("dislikes_count", c.dislikes.size());
        j.put("replies_count", c.reply ? 0 : (int) replies.get(c.kind).values().stream().filter(x -> x.parent == c.id).count());
        j.put("user_has_liked", Http.yesNo(viewer != null && c.likes.contains(viewer)));
        j.put("user_has_disliked", Http.yesNo(viewer != null && c.dislikes.contains(viewer)));
        j.put("user_has_flaged", Http.yesNo(viewer != null && c.flags.contains(viewer)));
        return j;
    }
}
