// Stand-in for the app's API server (and the tracker API), used for tests and local runs:
// request parsing, replies, errors and JSON helpers shared by the other classes.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared request and reply helpers for the routes. Req reads the method, the decoded path, the
 * query, and either url-encoded or multipart fields from an HttpExchange, and the auth check sets
 * userId on it. Failures are thrown as ApiError carrying a status. Replies are JSON bytes, and
 * envelope nests the inner JSON as a string under "result". Times are formatted and parsed as UTC
 * "yyyy-MM-dd HH:mm:ss".
 */
final class Http {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {}

    /** An HTTP error answered as {"detail": ...} with the given status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String detail) { super(detail); this.status = status; }
    }

    static ApiError error(int status, String detail) { return new ApiError(status, detail); }

    /** A finished reply: status, content type and bytes. */
    static final class Reply {
        final int status; final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** The app's envelope: {"result": "<inner JSON as a string>"}. */
    static Reply envelope(Object inner) {
        JsonObject o = new JsonObject();
        o.addProperty("result", GSON.toJson(inner));
        return json(200, o);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply detail(int status, String detail) { return json(status, map("detail", detail)); }

    static Reply message(String text) { return envelope(map("message", text)); }

    /** Insertion-ordered map from alternating keys and values; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** DataV2/Container shape: {"total", "meta_data", "data"}. */
    static Map<String, Object> page(Object data, int total, int limit, int offset, String order) {
        return map("total", total, "meta_data", map("_limit", limit, "_offset", offset, "_order_by", order), "data", data);
    }

    static String yesNo(boolean b) { return b ? "Yes" : "No"; }

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(DATE);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseTime(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad date in seed: " + s);
        }
    }

    /** One incoming request: path, query, form fields, multipart files, headers. */
    static final class Req {
        final String method, path;
        final Map<String, String> query, form;
        final Map<String, Part> files = new HashMap<>();
        final HttpExchange ex;
        Integer userId;        // set by the auth check when a valid access token came with the request

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath();
            this.path = URLDecoder.decode(p.replaceAll("^/+", ""), StandardCharsets.UTF_8);
            this.query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                this.form = new HashMap<>();
                Multipart.parse(body, type, form, files);
            } else {
                this.form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        /** Form field first, then query parameter. */
        String param(String name) { String v = form.get(name); return v != null ? v : query.get(name); }

        String required(String name) {
            String v = param(name);
            if (v == null || v.isBlank()) throw error(400, "Missing field: " + name);
            return v.trim();
        }

        long requiredLong(String name) {
            String v = required(name);
            try { return Long.parseLong(v); } catch (NumberFormatException e) { throw error(400, "Not a number: " + name); }
        }

        int intParam(String name, int dflt) {
            String v = param(name);
            if (v == null || v.isBlank()) return dflt;
            try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw error(400, "Not a number: " + name); }
        }

        /** The JSON object in the `json` query parameter, read leniently (the app sends some values unquoted). */
        JsonObject jsonArg() {
            String raw = param("json");
            if (raw == null || raw.isBlank()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
            throw error(400, "The json parameter is not a JSON object");
        }

        /** Bearer token from the Authorization header: the last word, so "Bearer x" and "x" both work. */
        String bearer() {
            String h = header("Authorization");
            if (h == null || h.isBlank()) return null;
            String[] words = h.trim().split("\\s+");
            return words[words.length - 1];
        }
    }

    static String str(JsonObject o, String key, String dflt) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsString();
    }

    static long num(JsonObject o, String key, long dflt) {
        try { return Long.parseLong(str(o, key, String.valueOf(dflt)).trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** An uploaded file from a multipart body. */
    static final class Part {
        final String filename, type; final byte[] data;
        Part(String filename, String type, byte[] data) { this.filename = filename; this.type = type; this.data = data; }
    }

    /** Minimal multipart/form-data reader. */
    static final class Multipart {
        static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, Part> files) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) boundary = sniffBoundary(body); // the app overrides Content-Type without a boundary
            if (boundary == null) throw error(400, "Multipart body without boundary");
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4, dataEnd = Math.max(dataStart, next - 2);
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                String name = attr(headers, "name"), filename = attr(headers, "filename"), type = null;
                for (String line : headers.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                if (name != null) {
                    if (filename != null) files.put(name, new Part(filename, type, data));
                    else fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String sniffBoundary(byte[] body) {
            int end = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end > 2 && body[0] == '-' && body[1] == '-') return new String(body, 2, end - 2, StandardCharsets.ISO_8859_1);
            return null;
        }

        private static String attr(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
