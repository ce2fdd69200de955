/*
 * Part of the stand-in for the app's API server (see ApiServer): the records, loaded once from
 * /api-data.json on the class path and then changed in memory by the requests, plus the helpers the
 * handlers share (look-ups, paging, session check, collect flags and counts, reply envelopes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

final class Store {

    /** collect_type 0-3 (product, baike, special, exercise): table, id field, title field, picture field, share path. */
    static final String[][] COLLECT_KINDS = {
            {"products", "product_id", "product_name", "product_pic", "product"},
            {"baike", "baike_id", "title", "title_pic", "baike"},
            {"topics", "top_id", "title", "title_pic", "topic"},
            {"exercises", "exe_id", "exe_name", "exe_pic", "exercise"}};

    final JsonObject root;
    final Map<String, String> authCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Store(JsonObject root) {
        this.root = root;
    }

    // ---- records ----

    List<JsonObject> all(String table) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = root.getAsJsonArray(table);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject find(String table, String key, int id) {
        for (JsonObject o : all(table)) {
            if (i(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    int count(String table, Predicate<JsonObject> test) {
        return where(table, test).size();
    }

    /** Appends a record under the next free id (when idKey is given) and returns it. */
    JsonObject insert(String table, String idKey, JsonObject record) {
        if (idKey != null) {
            int max = 0;
            for (JsonObject o : all(table)) {
                max = Math.max(max, i(o, idKey));
            }
            record.addProperty(idKey, max + 1);
        }
        root.getAsJsonArray(table).add(record);
        return record;
    }

    void remove(String table, JsonObject record) {
        root.getAsJsonArray(table).remove(record);
    }

    // ---- sessions ----

    JsonObject user(int userId) {
        return find("users", "user_id", userId);
    }

    /** The user whose s_token the request carries for its user_id, or null. */
    JsonObject auth(JsonObject req) {
        JsonObject u = user(i(req, "user_id"));
        return u != null && s(u, "s_token").equals(s(req, "s_token")) ? u : null;
    }

    /** Record `id` of the table when it belongs to the user, else null. */
    JsonObject own(String table, JsonObject user, int id) {
        JsonObject r = find(table, "id", id);
        return r != null && i(r, "user_id") == i(user, "user_id") ? r : null;
    }

    static JsonObject denied() {
        return fail(401, "登录已失效，请重新登录");
    }

    // ---- collects (favourites of type 0-3) ----

    JsonObject target(int type, int id) {
        return type < 0 || type >= COLLECT_KINDS.length ? null : find(COLLECT_KINDS[type][0], COLLECT_KINDS[type][1], id);
    }

    JsonObject collectOf(int userId, int type, int fkId) {
        List<JsonObject> found = where("collects", c -> i(c, "user_id") == userId && i(c, "collect_type") == type && i(c, "fk_id") == fkId);
        return userId == 0 || found.isEmpty() ? null : found.get(0);
    }

    int collectFlag(int userId, int type, int fkId) {
        return collectOf(userId, type, fkId) == null ? 0 : 1;
    }

    int collectCount(int type, int fkId) {
        return count("collects", c -> i(c, "collect_type") == type && i(c, "fk_id") == fkId);
    }

    /** Collect action shared by Product/Baike/Topic/Exercise collect. */
    JsonObject addCollect(JsonObject req, int type, String idKey) {
        int fkId = i(req, idKey);
        return addOnce(req, target(type, fkId) != null, "collects", "id", obj("collect_type", type, "fk_id", fkId), "已收藏", "收藏成功");
    }

    /** Add-only action (collect, praise, follow): the user's record with these int fields; 210 when it is already there. */
    JsonObject addOnce(JsonObject req, boolean targetExists, String table, String idKey, JsonObject fields, String dupMsg, String okMsg) {
        JsonObject u = auth(req);
        if (u == null) {
            return denied();
        }
        if (!targetExists) {
            return missing();
        }
        fields.addProperty("user_id", i(u, "user_id"));
        if (count(table, r -> fields.keySet().stream().allMatch(k -> i(r, k) == i(fields, k))) > 0) {
            return fail(210, dupMsg);
        }
        insert(table, idKey, fields);
        return ok(new JsonObject(), okMsg);
    }

    /** share_title, share_content, share_img, share_url of a record. */
    static void share(JsonObject out, String title, String content, String img, String url) {
        out.addProperty("share_title", title);
        out.addProperty("share_content", content);
        out.addProperty("share_img", img);
        out.addProperty("share_url", url);
    }

    static String sharePath(String kind, int id) {
        return "/share/" + kind + "/" + id;
    }

    static String productUrl(JsonObject p) {
        return has(p, "taobao_id") ? "https://item.taobao.com/item.htm?id=" + s(p, "taobao_id") : s(p, "product_url");
    }

    // ---- lists ----

    /** Page `page` (from 1) of size `page_size`; page 0 or size 0 means everything; [] past the end. */
    static <T> List<T> page(List<T> items, JsonObject req) {
        int page = i(req, "page");
        int size = i(req, "page_size");
        if (page <= 0 || size <= 0) {
            return items;
        }
        int from = (page - 1) * size;
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** A 200 answer whose data is the list of items made from the records. */
    static JsonObject list(List<JsonObject> records, Function<JsonObject, JsonObject> item) {
        JsonArray out = new JsonArray();
        records.forEach(r -> out.add(item.apply(r)));
        return ok(out);
    }

    static JsonObject with(JsonObject o, String key, Object value) {
        o.add(key, obj(key, value).get(key));
        return o;
    }

    static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(order);
        return out;
    }

    static Comparator<JsonObject> desc(String key) {
        return Comparator.comparingDouble((JsonObject o) -> d(o, key)).reversed();
    }

    /** The objects of an array field. */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        if (has(o, key)) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsInt()));
        }
        return out;
    }

    /** Rich content as HtmlToAppContextInfo items: "/img/.." strings are images, other strings text, objects text with their own style. */
    static JsonArray html(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        if (!has(o, key)) {
            return out;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            JsonObject item = obj("type", 0, "color", "", "size", 17, "bold", 0, "prefix", 0);
            if (e.isJsonObject()) {
                e.getAsJsonObject().entrySet().forEach(en -> item.add(en.getKey(), en.getValue()));
            } else {
                String v = e.getAsString();
                item.addProperty("type", v.startsWith("/img/") ? 1 : 0);
                item.addProperty("value", v);
            }
            out.add(item);
        }
        return out;
    }

    static boolean contains(String text, String keyword) {
        return keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    // ---- envelopes ----

    static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    static JsonObject ok(JsonElement data, String msg) {
        JsonObject out = obj("code", 200, "msg", msg);
        out.add("data", data);
        return out;
    }

    static JsonObject missing() {
        return fail(404, "内容不存在");
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    // ---- JSON values ----

    /** Object from key/value pairs (String, Number, Boolean or JsonElement values; null values are left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static double d(JsonObject o, String key) {
        if (!has(o, key)) {
            return 0;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Text of a field; whole numbers without ".0"; "" when absent. */
    static String s(JsonObject o, String key) {
        if (!has(o, key)) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber() && e.getAsDouble() == Math.rint(e.getAsDouble())) {
            return Long.toString(e.getAsLong());
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A price for the screens that take it as text. */
    static String money(JsonObject o, String key) {
        return String.format(java.util.Locale.ROOT, "%.2f", d(o, key));
    }
}
