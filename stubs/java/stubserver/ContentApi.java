/*
 * Part of the stand-in for the app's API server (see ApiServer): the Topic/*, Baike/*, Review/* and
 * Talent/* endpoints, computed from the banner, topic, baike, school class, review, praise, follow
 * and collect records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static stubserver.Store.*;

final class ContentApi implements ApiServer.Handler {

    private final Store store;

    ContentApi(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(String route, JsonObject req) {
        switch (route) {
            case "Topic/getActivityList":
                return ok(store.root.getAsJsonArray("banners"));
            case "Topic/getSpecialList": {
                String tag = s(req, "tag").trim();
                List<JsonObject> topics = store.where("topics", t -> tag.isEmpty() || List.of(s(t, "tags").split(",")).contains(tag));
                return list(page(topics, req), t -> obj("top_id", i(t, "top_id"), "title", s(t, "title"), "title_pic", s(t, "title_pic"), "tags", s(t, "tags")));
            }
            case "Topic/getSingle":
                return topic(req);
            case "Topic/collect":
                return store.addCollect(req, 2, "top_id");
            case "Baike/getList":
                return baikeList(req);
            case "Baike/getSingle":
                return baike(req);
            case "Baike/collect":
                return store.addCollect(req, 1, "baike_id");
            case "Baike/praise": {
                int id = i(req, "baike_id");
                return store.addOnce(req, store.find("baike", "baike_id", id) != null, "praises", null, obj("baike_id", id), "已点赞", "点赞成功");
            }
            case "Baike/getCategoryList":
                return list(store.all("school_classes"), c -> obj("category_id", i(c, "category_id"), "category_name", s(c, "category_name"), "title_pic", s(c, "title_pic")));
            case "Baike/getCategorySingle": {
                JsonObject c = store.find("school_classes", "category_id", i(req, "category_id"));
                if (c == null) {
                    return missing();
                }
                JsonObject out = obj("category_id", i(c, "category_id"), "category_name", s(c, "category_name"), "content", s(c, "content"), "main_pic", s(c, "main_pic"));
                share(out, s(c, "category_name") + "班", s(c, "content"), s(c, "main_pic"), sharePath("class", i(c, "category_id")));
                return ok(out);
            }
            case "Baike/getExerciseList": {
                JsonObject e = store.find("exercises", "exe_id", i(req, "exe_id"));
                return e == null ? missing() : list(store.where("baike", b -> ints(e, "baike_ids").contains(i(b, "baike_id"))), this::baikeItem);
            }
            case "Review/getListByProduct":
                return reviews("product", i(req, "product_id"), req);
            case "Review/getListByBaike":
                return reviews("baike", i(req, "baike_id"), req);
            case "Review/reviewProduct":
                return addReview(req, "product", "products", "product_id");
            case "Review/reviewBaike":
                return addReview(req, "baike", "baike", "baike_id");
            case "Talent/getList":
                return list(page(store.all("talents"), req), this::talentItem);
            case "Talent/getSingle":
                return talent(req);
            case "Talent/getComments": {
                JsonObject t = store.find("talents", "user_id", i(req, "talent_user_id"));
                return t == null ? missing() : ok(obj("comments", html(t, "comments"), "attend_flag", attendFlag(i(req, "user_id"), i(t, "user_id"))));
            }
            case "Talent/attend": {
                int id = i(req, "talent_user_id");
                return store.addOnce(req, store.find("talents", "user_id", id) != null, "follows", null, obj("talent_user_id", id), "已关注", "关注成功");
            }
            default:
                return null;
        }
    }

    private JsonObject topic(JsonObject req) {
        JsonObject t = store.find("topics", "top_id", i(req, "top_id"));
        if (t == null) {
            return missing();
        }
        int id = i(t, "top_id");
        JsonObject out = obj("title", s(t, "title"), "title_pic", s(t, "title_pic"), "collect_count", Integer.toString(store.collectCount(2, id)),
                "collect_flag", store.collectFlag(i(req, "user_id"), 2, id), "content", html(t, "content"));
        share(out, s(t, "title"), s(t, "tags"), s(t, "title_pic"), sharePath("topic", id));
        return ok(out);
    }

    /** Baike/getList for both request shapes: baike_type (-1 or absent = all), category_id, keyword, nice_flag. */
    private JsonObject baikeList(JsonObject req) {
        int type = has(req, "baike_type") ? i(req, "baike_type") : -1;
        int classId = i(req, "category_id");
        int nice = i(req, "nice_flag");
        String keyword = s(req, "keyword").trim();
        List<JsonObject> found = store.where("baike", b -> (type < 0 || i(b, "baike_type") == type) && (classId <= 0 || i(b, "category_id") == classId)
                && (nice <= 0 || i(b, "nice_flag") == nice) && (contains(s(b, "title"), keyword) || contains(s(b, "summary"), keyword)));
        return list(page(found, req), this::baikeItem);
    }

    /** BaikeSchoolResponse (a superset of BaikeListResponse); content is the summary text. */
    JsonObject baikeItem(JsonObject b) {
        int id = i(b, "baike_id");
        JsonObject c = store.find("school_classes", "category_id", i(b, "category_id"));
        return obj("baike_id", id, "baike_type", i(b, "baike_type"), "category_id", i(b, "category_id"), "category_name", s(c, "category_name"),
                "collect_count", store.collectCount(1, id), "content", s(b, "summary"), "nice_flag", i(b, "nice_flag"),
                "praise_count", praiseCount(id), "review_count", reviewCount("baike", id), "title", s(b, "title"), "title_pic", s(b, "title_pic"));
    }

    private JsonObject baike(JsonObject req) {
        JsonObject b = store.find("baike", "baike_id", i(req, "baike_id"));
        if (b == null) {
            return missing();
        }
        int id = i(b, "baike_id");
        int userId = i(req, "user_id");
        JsonArray products = new JsonArray();
        for (int pid : ints(b, "product_ids")) {
            JsonObject p = store.find("products", "product_id", pid);
            products.add(obj("product_id", pid, "product_pic", s(p, "product_pic"), "product_name", s(p, "product_name"), "actual_price", d(p, "actual_price")));
        }
        JsonObject out = obj("baike_id", id, "baike_type", i(b, "baike_type"), "title", s(b, "title"), "title_pic", s(b, "title_pic"),
                "praise_count", praiseCount(id), "praise_flag", userId != 0 && store.count("praises", p -> i(p, "user_id") == userId && i(p, "baike_id") == id) > 0 ? 1 : 0,
                "collect_count", store.collectCount(1, id), "collect_flag", store.collectFlag(userId, 1, id),
                "product_list", products, "content", html(b, "content"), "review_count", reviewCount("baike", id));
        share(out, s(b, "title"), s(b, "summary"), s(b, "title_pic"), sharePath("baike", id));
        return ok(out);
    }

    private int praiseCount(int baikeId) {
        return store.count("praises", p -> i(p, "baike_id") == baikeId);
    }

    private int reviewCount(String kind, int id) {
        return store.count("reviews", r -> kind.equals(s(r, "kind")) && i(r, "fk_id") == id);
    }

    /** Reviews of a product or article, newest first; the writer's current name and picture. */
    private JsonObject reviews(String kind, int id, JsonObject req) {
        List<JsonObject> found = sorted(store.where("reviews", r -> kind.equals(s(r, "kind")) && i(r, "fk_id") == id), desc("review_id"));
        return list(page(found, req), r -> {
            JsonObject u = store.user(i(r, "user_id"));
            return obj("user_name", s(u, "user_name"), "user_pic", s(u, "user_pic"), "create_time", s(r, "create_time"),
                    "praise_count", i(r, "praise_count"), "praise_flag", 0, "review_id", i(r, "review_id"), "review_info", s(r, "review_info"));
        });
    }

    private JsonObject addReview(JsonObject req, String kind, String table, String idKey) {
        JsonObject u = store.auth(req);
        if (u == null) {
            return denied();
        }
        String text = s(req, "review_info").trim();
        if (text.isEmpty()) {
            return fail(400, "请输入点评内容");
        }
        if (store.find(table, idKey, i(req, idKey)) == null) {
            return missing();
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        store.insert("reviews", "review_id", obj("kind", kind, "fk_id", i(req, idKey), "user_id", i(u, "user_id"),
                "review_info", text, "create_time", now, "praise_count", 0));
        return ok(new JsonObject(), "点评新增成功");
    }

    private int attendFlag(int userId, int talentId) {
        return userId != 0 && store.count("follows", f -> i(f, "user_id") == userId && i(f, "talent_user_id") == talentId) > 0 ? 1 : 0;
    }

    private JsonObject talentItem(JsonObject t) {
        JsonObject u = store.user(i(t, "user_id"));
        JsonArray products = new JsonArray();
        objects(t, "products").forEach(row -> {
            JsonObject p = store.find("products", "product_id", i(row, "product_id"));
            products.add(obj("product_id", i(p, "product_id"), "product_name", s(p, "product_name"), "product_pic", s(p, "product_pic")));
        });
        return obj("user_id", i(t, "user_id"), "talent_info", s(t, "talent_info"), "user_pic", s(u, "user_pic"), "user_name", s(u, "user_name"),
                "user_sex", i(u, "user_sex"), "background_pic", s(t, "background_pic"), "user_province", s(u, "user_province"),
                "user_city", s(u, "user_city"), "product_list", products);
    }

    private JsonObject talent(JsonObject req) {
        JsonObject t = store.find("talents", "user_id", i(req, "talent_user_id"));
        if (t == null) {
            return missing();
        }
        JsonObject u = store.user(i(t, "user_id"));
        JsonObject out = obj("user_sex", i(u, "user_sex"), "user_id", i(t, "user_id"), "talent_info", s(t, "talent_info"),
                "user_name", s(u, "user_name"), "user_pic", s(u, "user_pic"), "tags", t.get("tags"), "talent_pic", s(t, "talent_pic"),
                "user_province", s(u, "user_province"), "user_city", s(u, "user_city"), "attend_flag", attendFlag(i(req, "user_id"), i(t, "user_id")));
        share(out, s(u, "user_name"), s(t, "talent_info"), s(t, "talent_pic"), sharePath("talent", i(t, "user_id")));
        return ok(out);
    }
}
