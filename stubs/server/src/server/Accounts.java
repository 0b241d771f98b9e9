// Stand-in for the app's API server, used for tests and local runs: accounts, sign-in,
// OAuth access/refresh tokens, profile, password, avatar and FCM token endpoints.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import server.ApiServer.Auth;
import server.Http.Part;
import server.Http.Reply;
import server.Http.Req;

final class Accounts {
    static final String[] LISTS = {"watching", "watched", "plan_to_watch", "dropped", "favorites"};

    static final class User {
        int id;
        String email, password, fullName, image = "";   // password is null for social sign-in accounts
        boolean active = true, verified = true;
        int chaptersLimit = 10;
        long lastDownload;
        /** list name -> (manga id -> time added), newest last. */
        final Map<String, LinkedHashMap<Integer, Long>> lists = new HashMap<>();
        final Map<Integer, Integer> ratings = new HashMap<>();
        final LinkedHashMap<Long, Long> watchedChapters = new LinkedHashMap<>();

        User() { for (String l : LISTS) lists.put(l, new LinkedHashMap<>()); }
    }

    static final class Session {
        int userId; String access, refresh, deviceId; long expiresAt;
    }

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, Integer> socialKeys = new HashMap<>();
    private final Map<String, Part> avatars = new HashMap<>();
    final Map<String, String> fcmTokens = new HashMap<>();
    long lifetimeMillis;
    private int nextUserId = 1, avatarCounter = 0;

    Accounts(ApiServer server, JsonObject seed, long lifetimeSeconds) {
        this.server = server;
        this.lifetimeMillis = lifetimeSeconds * 1000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("user_id").getAsInt();
            u.email = o.get("email").getAsString();
            u.password = o.get("password").getAsString();
            u.fullName = o.get("full_name").getAsString();
            u.chaptersLimit = o.has("chapters_limit") ? o.get("chapters_limit").getAsInt() : 10;
            u.active = !o.has("active") || o.get("active").getAsBoolean();
            u.verified = !o.has("verified") || o.get("verified").getAsBoolean();
            if (o.has("lists")) for (Map.Entry<String, JsonElement> l : o.getAsJsonObject("lists").entrySet())
                for (JsonElement id : l.getValue().getAsJsonArray()) u.lists.get(l.getKey()).put(id.getAsInt(), System.currentTimeMillis());
            if (o.has("ratings")) for (Map.Entry<String, JsonElement> r : o.getAsJsonObject("ratings").entrySet())
                u.ratings.put(Integer.parseInt(r.getKey()), r.getValue().getAsInt());
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    void register() {
        String p = "manga-app-api/";
        server.route("POST", p + "check-email", Auth.NONE, this::checkEmail);
        server.route("POST", p + "create-account-by-email", Auth.NONE, this::createByEmail);
        server.route("POST", p + "manga-oauth", Auth.NONE, this::login);
        server.route("POST", "oauth", Auth.NONE, this::refresh);
        server.route("POST", p + "forgot-password", Auth.NONE, this::forgotPassword);
        server.route("POST", p + "create-account-by-facebook", Auth.NONE, r -> social(r, "facebook", r.required("facebook_access_token")));
        server.route("POST", p + "create-account-by-google", Auth.NONE, r -> social(r, "google", r.required("google_access_token")));
        server.route("POST", p + "create-account-by-twitter", Auth.NONE,
                r -> social(r, "twitter", r.required("twitter_access_token") + ":" + r.required("twitter_access_token_secret")));
        server.route("GET", p + "get-profile", Auth.REQUIRED, r -> Http.envelope(userJson(user(r.userId))));
        server.route("PUT", p + "update-user-profile", Auth.REQUIRED, this::updateProfile);
        server.route("GET", p + "get-user-status", Auth.OPTIONAL, this::userStatus);
        server.route("POST", p + "change-password", Auth.REQUIRED, this::changePassword);
        server.route("DELETE", p + "remove-user-image", Auth.REQUIRED, r -> { user(r.userId).image = ""; return Http.message("Image removed"); });
        server.route("POST", "app-api/update-user-image", Auth.REQUIRED, this::uploadAvatar);
        server.route("POST", p + "sync-fcm-tokens", Auth.OPTIONAL, r -> {
            fcmTokens.put(r.required("device_id"), r.required("fcm_token"));
            return Http.message("Token saved");
        });
    }

    // ---- lookups used by the other classes ----

    User user(Integer id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw Http.error(404, "User not found");
        return u;
    }

    Integer userForAccessToken(String token) {
        Session s = byAccess.get(token);
        if (s == null || System.currentTimeMillis() >= s.expiresAt) return null;
        return s.userId;
    }

    Part avatar(String name) { return avatars.get(name); }

    String imageUrl(User u) { return server.abs(u.image.isEmpty() ? "images/avatar-default.png" : "images/" + u.image); }

    void expireAll() { byAccess.values().forEach(s -> s.expiresAt = 0); }

    /** The app's User model. */
    Map<String, Object> userJson(User u) {
        return Http.map("user_id", u.id, "username", u.email, "user_status", u.active ? "Active" : "Inactive", "scope", "user",
                "user_full_name", u.fullName, "user_image", u.image, "chapters_limit", u.chaptersLimit,
                "last_chapter_download_at", u.lastDownload == 0 ? "" : Http.formatTime(u.lastDownload),
                "user_image_url", imageUrl(u),
                "total_manga_user_favorites", u.lists.get("favorites").size(),
                "total_manga_user_watching", u.lists.get("watching").size(),
                "total_manga_user_plan_to_watch", u.lists.get("plan_to_watch").size(),
                "total_manga_user_watched", u.lists.get("watched").size(),
                "total_manga_user_dropped", u.lists.get("dropped").size(),
                "total_manga_user_chapters_watched", u.watchedChapters.size());
    }

    // ---- handlers ----

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static String validEmail(Req r) {
        String email = r.required("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Http.error(400, "Enter a valid email address");
        return email;
    }

    private Reply checkEmail(Req r) {
        String email = validEmail(r);
        if (byEmail(email) == null) throw Http.error(404, "No account with this email");
        return Http.message("Account exists");
    }

    private Reply createByEmail(Req r) {
        String email = validEmail(r), password = r.required("password"), name = r.required("full_name");
        r.required("device_id");
        if (!password.equals(r.required("confirm_password"))) throw Http.error(400, "Passwords do not match");
        if (password.length() < 6) throw Http.error(400, "Password must be at least 6 characters");
        if (byEmail(email) != null) throw Http.error(409, "An account with this email already exists");
        User u = newUser(email, name);
        u.password = password;
        return Http.envelope(tokenUser(u, newSession(u.id, r.param("device_id"))));
    }

    private Reply login(Req r) {
        String username = r.required("username"), password = r.required("password");
        r.required("client_id");
        r.required("client_secret");
        User u = byEmail(username);
        if (u == null || u.password == null || !u.password.equals(password))
            throw Http.error(400, "Invalid username and password combination");
        if (!u.active) throw Http.error(403, "Inactive account");
        if (!u.verified) throw Http.error(403, "Email not verified");
        return Http.envelope(tokenUser(u, newSession(u.id, r.param("device_id"))));
    }

    /** The refresh call is parsed through the app's envelope converter too, as ContainerV2<WebToken>. */
    private Reply refresh(Req r) {
        if (!"refresh_token".equals(r.required("grant_type"))) throw Http.error(400, "Unsupported grant_type");
        Session old = byRefresh.remove(r.required("refresh_token"));
        if (old == null) throw Http.error(401, "Invalid refresh token");
        byAccess.remove(old.access);
        Session s = newSession(old.userId, old.deviceId);
        return Http.envelope(Http.map("access_token", s.access, "expires_in", lifetimeMillis / 1000, "token_type", "Bearer",
                "scope", "user", "refresh_token", s.refresh));
    }

    private Reply forgotPassword(Req r) {
        User u = byEmail(validEmail(r));
        if (u == null) throw Http.error(404, "No account with this email");
        if (u.password == null) throw Http.error(400, "This account signs in through a social provider");
        return Http.message("Password reset email sent");
    }

    /** Social sign-in: the provider token identifies the account; an unknown token creates one. */
    private Reply social(Req r, String provider, String token) {
        r.required("device_id");
        String key = provider + ":" + token;
        Integer id = socialKeys.get(key);
        User u;
        if (id == null) {
            int n = nextUserId;
            u = newUser("user" + n + "@social.example.test", "Reader " + n);
            socialKeys.put(key, u.id);
        } else {
            u = user(id);
        }
        if (!u.active) throw Http.error(403, "Inactive account");
        return Http.envelope(tokenUser(u, newSession(u.id, r.param("device_id"))));
    }

    private Reply updateProfile(Req r) {
        User u = user(r.userId);
        // A social account's e-mail view is hidden and sends none: the account keeps its own.
        String name = r.required("user_full_name"), sent = r.param("email");
        String email = sent == null || sent.isBlank() ? u.email : validEmail(r);
        if (name.length() > 50) throw Http.error(400, "Full name is too long");
        User other = byEmail(email);
        if (other != null && other != u) throw Http.error(409, "An account with this email already exists");
        u.fullName = name;
        u.email = email;
        return Http.envelope(tokenUser(u, byAccess.get(r.bearer())));
    }

    private Reply userStatus(Req r) {
        User u = users.get((int) r.requiredLong("user_id"));
        if (u == null) throw Http.error(404, "User not found");
        return Http.envelope(userJson(u));
    }

    private Reply changePassword(Req r) {
        User u = user(r.userId);
        String current = r.required("current_password"), next = r.required("new_password");
        if (u.password == null) throw Http.error(400, "This account has no password");
        if (!u.password.equals(current)) throw Http.error(400, "Current password is incorrect");
        if (!next.equals(r.required("confirm_password"))) throw Http.error(400, "Passwords do not match");
        if (next.length() < 6) throw Http.error(400, "Password must be at least 6 characters");
        u.password = next;
        return Http.message("Password changed");
    }

    private Reply uploadAvatar(Req r) {
        Part p = r.files.get("user_image");
        if (p == null || p.data.length == 0) throw Http.error(400, "Missing file: user_image");
        if (p.data.length > 5_000_000) throw Http.error(413, "Image is too large");
        String ext = imageExtension(p.data);
        if (ext == null) throw Http.error(400, "The file is not a PNG, JPEG, GIF or WebP image");
        User u = user(r.userId);
        String name = "avatar-" + u.id + "-" + (++avatarCounter) + "." + ext;
        avatars.put(name, new Part(name, "image/" + (ext.equals("jpg") ? "jpeg" : ext), p.data));
        u.image = name;
        return Http.envelope(Http.map("message", "Image updated", "user_image", name, "user_image_url", imageUrl(u)));
    }

    private static String imageExtension(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if (d.length > 3 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "jpg";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B') return "webp";
        return null;
    }

    // ---- helpers ----

    private User newUser(String email, String name) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email;
        u.fullName = name;
        users.put(u.id, u);
        return u;
    }

    private Session newSession(int userId, String deviceId) {
        Session s = new Session();
        s.userId = userId;
        s.deviceId = deviceId;
        s.access = token();
        s.refresh = token();
        s.expiresAt = System.currentTimeMillis() + lifetimeMillis;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    /** The app's AuthTokenUser model. */
    private Map<String, Object> tokenUser(User u, Session s) {
        return Http.map("access_token", s.access, "data", userJson(u), "expires_in", lifetimeMillis / 1000,
                "refresh_token", s.refresh, "scope", "user", "token_type", "Bearer", "expires", s.expiresAt);
    }

    private String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
