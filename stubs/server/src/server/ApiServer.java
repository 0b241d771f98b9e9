// Stand-in for the app's API server and the tracker API, used for tests and local runs.
// One loopback HTTP server serves both path sets; all state is in memory, seeded from data/seed.json.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import server.Http.ApiError;
import server.Http.Reply;
import server.Http.Req;

public final class ApiServer {
    /** How a route treats the Authorization header. */
    enum Auth {
        /** Header ignored (sign-in endpoints, token refresh). */
        NONE,
        /** No header is fine; a header with an unknown or expired token gets 401. */
        OPTIONAL,
        /** A valid access token is needed; otherwise 401. */
        REQUIRED
    }

    interface Handler { Reply handle(Req r); }

    private record Route(Auth auth, Handler handler) {}

    /** Default access-token lifetime in seconds; override with -Dapiserver.tokenLifetime=SECONDS. */
    static final long DEFAULT_TOKEN_LIFETIME = 600;

    private final Map<String, Route> routes = new HashMap<>();
    private final Object lock = new Object();
    private final Path dataDir;
    private HttpServer http;
    private ExecutorService pool;

    final Accounts accounts;
    final Catalogue catalogue;
    final Comments comments;
    final Tracker tracker;

    private ApiServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject seed = JsonParser.parseString(Files.readString(dataDir.resolve("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        long lifetime = Long.getLong("apiserver.tokenLifetime", DEFAULT_TOKEN_LIFETIME);
        accounts = new Accounts(this, seed, lifetime);
        catalogue = new Catalogue(this, seed);
        comments = new Comments(this);
        tracker = new Tracker(this, seed, lifetime);
        accounts.register();
        catalogue.register();
        comments.register();
        tracker.register();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. The data folder comes from -Dapiserver.data or is searched for. */
    public static ApiServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static ApiServer start(int port, Path dataDir) throws IOException {
        ApiServer s = new ApiServer(dataDir);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Changes the lifetime of access tokens issued from now on (app and tracker). */
    public void setTokenLifetimeSeconds(long seconds) {
        synchronized (lock) { accounts.lifetimeMillis = seconds * 1000; tracker.lifetimeMillis = seconds * 1000; }
    }

    /** Makes every access token issued so far expire now (refresh tokens stay valid). */
    public void expireAccessTokens() {
        synchronized (lock) { accounts.expireAll(); tracker.expireAll(); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port);
        System.out.println(s.url());
    }

    void route(String method, String path, Auth auth, Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    /** Absolute URL for a path relative to this server. */
    String abs(String relative) { return relative == null || relative.isEmpty() ? "" : url() + relative.replaceAll("^/+", ""); }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            Route route = routes.get(r.method + " " + r.path);
            synchronized (lock) {
                if (route != null) {
                    authenticate(r, route.auth);
                    reply = route.handler.handle(r);
                } else if (r.method.equals("GET") && r.path.startsWith("images/")) {
                    reply = image(r.path.substring(7));
                } else if (r.method.equals("GET") && r.path.matches("downloads/[A-Za-z0-9._-]+")) {
                    reply = download(r.path.substring(10));
                } else {
                    reply = Http.detail(404, "Not found: " + r.method + " /" + r.path);
                }
            }
        } catch (ApiError e) {
            reply = Http.detail(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Http.detail(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    }

    private void authenticate(Req r, Auth auth) {
        if (auth == Auth.NONE) return;
        String token = r.bearer();
        if (token != null) {
            r.userId = accounts.userForAccessToken(token);
            if (r.userId == null) throw Http.error(401, "Access token is invalid or has expired");
        } else if (auth == Auth.REQUIRED) {
            throw Http.error(401, "Authentication credentials were not provided");
        }
    }

    /** Seed images from data/images, then uploaded avatars. */
    private Reply image(String name) {
        if (!name.matches("[A-Za-z0-9._-]+")) return Http.detail(404, "No such image");
        Http.Part avatar = accounts.avatar(name);
        if (avatar != null) return new Reply(200, avatar.type, avatar.data);
        Path p = dataDir.resolve("images").resolve(name);
        try {
            if (Files.isRegularFile(p)) return new Reply(200, "image/png", Files.readAllBytes(p));
        } catch (IOException ignored) { }
        return Http.detail(404, "No such image");
    }

    /** A file the app downloads as it is, such as the update package. */
    private Reply download(String name) {
        Path p = dataDir.resolve("downloads").resolve(name);
        try {
            if (Files.isRegularFile(p)) return new Reply(200, "application/octet-stream", Files.readAllBytes(p));
        } catch (IOException ignored) { }
        return Http.detail(404, "No such file");
    }

    /** Reads a seed image file (for chapter zips). */
    byte[] readImage(String relative) {
        try {
            return Files.readAllBytes(dataDir.resolve(relative.replaceAll("^/+", "")));
        } catch (IOException e) {
            throw Http.error(500, "Missing image " + relative);
        }
    }

    private static Path findDataDir() {
        String prop = System.getProperty("apiserver.data");
        if (prop != null) return Paths.get(prop);
        for (String c : new String[]{"stubs/server/data", "data", "../data"}) {
            Path p = Paths.get(c);
            if (Files.isRegularFile(p.resolve("seed.json"))) return p;
        }
        throw new IllegalStateException("seed.json not found; set -Dapiserver.data=<folder>");
    }
}
