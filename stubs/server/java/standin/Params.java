// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request parameters: query string, form-urlencoded body and JSON body merged into one map
 * (later sources win), names looked up case-insensitively ({@code doctorid} = {@code doctorId}).
 * Values are strings; JSON arrays and repeated names become lists of strings (JSON objects inside
 * them, and nested objects, are kept as JSON text).
 */
public final class Params {

    public final String method;
    /** The decoded request path, e.g. /App/com/login. */
    public final String path;
    /** The last two path segments, e.g. com/login. */
    public final String tail;

    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Params(String method, String path, String tail) {
        this.method = method;
        this.path = path;
        this.tail = tail;
    }

    /** Builds the map from a request. */
    static Params parse(String method, String path, String tail, String rawQuery, String contentType, byte[] body) {
        Params p = new Params(method, path, tail);
        p.addUrlEncoded(rawQuery, true);
        String text = body == null ? "" : new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            p.addJson(text);
        } else if (!text.isEmpty()) {
            if (contentType != null && contentType.toLowerCase().contains("multipart/")) {
                System.out.println("[stand-in] multipart body not read on " + path);
            } else {
                p.addUrlEncoded(text, false);
            }
        }
        return p;
    }

    private void addUrlEncoded(String raw, boolean query) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        Map<String, Object> seen = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (name.endsWith("[]")) {
                name = name.substring(0, name.length() - 2);
            }
            Object before = seen.get(name);
            if (before == null) {
                seen.put(name, value);
            } else {
                List<String> list = new ArrayList<>();
                if (before instanceof List) {
                    for (Object o : (List<?>) before) {
                        list.add(String.valueOf(o));
                    }
                } else {
                    list.add(String.valueOf(before));
                }
                list.add(value);
                seen.put(name, list);
            }
        }
        values.putAll(seen);
    }

    private void addJson(String text) {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            System.out.println("[stand-in] body is not JSON on " + path + ": " + e.getMessage());
            return;
        }
        if (!root.isJsonObject()) {
            return;
        }
        JsonObject obj = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) {
                continue;
            }
            if (v.isJsonArray()) {
                List<String> list = new ArrayList<>();
                for (JsonElement item : v.getAsJsonArray()) {
                    list.add(item.isJsonPrimitive() ? item.getAsString() : item.isJsonNull() ? "" : item.toString());
                }
                values.put(e.getKey(), list);
            } else if (v.isJsonPrimitive()) {
                values.put(e.getKey(), v.getAsString());
            } else {
                values.put(e.getKey(), v.toString());
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** True if the parameter was sent at all (even empty). */
    public boolean has(String name) {
        return values.containsKey(name);
    }

    /**
     * The first of the names that was sent with a non-empty value; "" if some were sent but all
     * empty; null if none was sent. A list value comes back as JSON text.
     */
    public String get(String... names) {
        String empty = null;
        for (String name : names) {
            Object v = values.get(name);
            if (v == null) {
                continue;
            }
            String s = v instanceof List ? Answer.toJson(v) : String.valueOf(v);
            if (!s.isEmpty()) {
                return s;
            }
            empty = "";
        }
        return empty;
    }

    /** Like {@link #get} but "" instead of null, and trimmed. */
    public String str(String... names) {
        String s = get(names);
        return s == null ? "" : s.trim();
    }

    /** The first of the names that holds a whole number; def if none does. */
    public long num(long def, String... names) {
        for (String name : names) {
            String s = str(name);
            if (!s.isEmpty()) {
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException e) {
                    try {
                        return (long) Double.parseDouble(s);
                    } catch (NumberFormatException ignored) {
                        // try the next name
                    }
                }
            }
        }
        return def;
    }

    /**
     * The parameter as a list: a JSON array or repeated name as sent; a single value that is
     * JSON array text is parsed; any other single value is a one-element list; absent = [].
     */
    public List<String> list(String name) {
        Object v = values.get(name);
        if (v == null) {
            return new ArrayList<>();
        }
        if (v instanceof List) {
            List<String> out = new ArrayList<>();
            for (Object o : (List<?>) v) {
                out.add(String.valueOf(o));
            }
            return out;
        }
        String s = String.valueOf(v).trim();
        List<String> out = new ArrayList<>();
        if (s.startsWith("[")) {
            try {
                for (JsonElement item : JsonParser.parseString(s).getAsJsonArray()) {
                    out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
                return out;
            } catch (RuntimeException ignored) {
                // not JSON: fall through
            }
        }
        out.add(s);
        return out;
    }

    /** Every parameter (read-only), e.g. to store a submission as sent. */
    public Map<String, Object> asMap() {
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        Map<String, Object> shown = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String s = String.valueOf(e.getValue());
            shown.put(e.getKey(), s.length() > 60 ? s.substring(0, 60) + "...(" + s.length() + ")" : s);
        }
        return method + " " + path + " " + shown;
    }
}
