// Stand-in for the app's backend, written for this project (the real server can't be had).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds the flat JSON answers: {@code code} 0 = OK with {@code message} "", errors a non-zero
 * code and a Chinese message (always HTTP 200). Keys keep their order; a null value is written
 * as JSON null (the key stays present); use {@link #list} so lists are [] rather than null.
 */
public final class Answer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Answer() {
    }

    /** A JSON object: a LinkedHashMap with a chainable put. */
    public static final class Obj extends LinkedHashMap<String, Object> {
        private static final long serialVersionUID = 1L;

        public Obj with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    /** {code:0, message:""} followed by the given key/value pairs. */
    public static Obj ok(Object... keyValues) {
        Obj o = fail(0, "");
        o.putAll(obj(keyValues));
        return o;
    }

    /** A refusal: code 1 and the message. */
    public static Obj fail(String message) {
        return fail(1, message);
    }

    public static Obj fail(int code, String message) {
        Obj o = new Obj();
        o.put("code", code);
        o.put("message", message == null ? "" : message);
        return o;
    }

    /** An object from key/value pairs (list items, nested objects). */
    public static Obj obj(Object... keyValues) {
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("key/value pairs expected");
        }
        Obj o = new Obj();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return o;
    }

    /** A list that is never null. */
    public static List<Object> list(Collection<?> items) {
        List<Object> out = new ArrayList<>();
        if (items != null) {
            out.addAll(items);
        }
        return out;
    }

    /** "" for null, else the text of the value. */
    public static String s(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    static Gson gson() {
        return GSON;
    }
}
