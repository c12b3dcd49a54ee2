// Backend stand-in for tests (not the real backend) — JSON helpers. Start: StandInServer.start(0) / java com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** Small Gson-tree helpers: ids may arrive as numbers or strings, a missing key counts as null. */
final class J {
    private J() {
    }

    /** Builds an object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object v : items) {
            a.add(el(v));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return a((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Value as a string; "" when missing or null. Whole doubles lose their ".0". */
    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        }
        return p.getAsString();
    }

    static long l(JsonObject o, String k) {
        String s = s(o, k).trim();
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonObject o, String k) {
        return !s(o, k).isEmpty();
    }

    static JsonObject obj(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonObject()) return null;
        return o.getAsJsonObject(k);
    }

    /** The array under k, created (and stored) when missing. */
    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    static JsonObject find(JsonArray a, String k, Object v) {
        String want = v instanceof JsonElement ? String.valueOf(v) : String.valueOf(v);
        for (JsonObject o : objs(a)) {
            if (s(o, k).equals(want)) return o;
        }
        return null;
    }

    static List<JsonObject> filter(JsonArray a, String k, Object v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objs(a)) {
            if (s(o, k).equals(String.valueOf(v))) l.add(o);
        }
        return l;
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** One page of a list: page starts at 1 (0 is treated as 1). */
    static <T> List<T> page(List<T> all, int page, int length) {
        if (length <= 0) length = 20;
        int from = (Math.max(page, 1) - 1) * length;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + length)));
    }

    static int totalPage(int size, int length) {
        if (length <= 0) length = 20;
        return Math.max(1, (size + length - 1) / length);
    }

    static String money(double v) {
        if (v == Math.rint(v)) return String.valueOf((long) v);
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
