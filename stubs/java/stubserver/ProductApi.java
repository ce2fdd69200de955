/*
 * Part of the stand-in for the app's API server (see ApiServer): the Product/*, Index/* and
 * Search/getList endpoints, computed from the product, category, topic, talent and collect records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.*;

final class ProductApi implements ApiServer.Handler {

    private final Store store;

    ProductApi(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(String route, JsonObject req) {
        switch (route) {
            case "Product/getLightList":
                return list(page(store.where("products", p -> i(p, "light_flag") == 1), req), this::lightItem);
            case "Product/getList":
                return list(page(filtered(req), req), this::textCard);
            case "Product/getSingle":
                return detail(req);
            case "Product/getComments": {
                JsonObject p = product(i(req, "product_id"));
                return p == null ? missing() : ok(obj("comments", html(p, "comments")));
            }
            case "Product/getLikeList":
                return likeList(req);
            case "Product/collect":
                return store.addCollect(req, 0, "product_id");
            case "Product/getCollectList":
                return collectSquare(req);
            case "Product/getDailyList": {
                List<JsonObject> daily = sorted(store.where("products", p -> has(p, "daily")),
                        Comparator.comparing((JsonObject p) -> s(p.getAsJsonObject("daily"), "daily_date")).reversed());
                return list(page(daily, req), this::dailyItem);
            }
            case "Product/getForeignList":
                return list(page(store.where("products", p -> has(p, "foreign_name")), req),
                        p -> with(card(p), "foreign_name", s(p, "foreign_name")));
            case "Product/getTswkList":
                return list(page(sorted(store.where("products", p -> i(p, "week") == 1), byDate().thenComparing(byId())), req), this::card);
            case "Product/getBaikeCategoryList": {
                int classId = i(req, "category_id");
                List<JsonObject> ofClass = store.where("products", p -> ints(p, "class_ids").contains(classId));
                return list(page(sorted(ofClass, desc("sold_count").thenComparing(byId())), req),
                        p -> with(card(p), "sold_count", i(p, "sold_count")));
            }
            case "Product/getTopicList":
                return topicProducts(req);
            case "Product/getTalentList":
                return talentProducts(req);
            case "Product/getCollectListByUser":
                return wishList(req);
            case "Product/disCollect": {
                JsonObject u = store.auth(req);
                if (u == null) {
                    return denied();
                }
                JsonObject c = store.collectOf(i(u, "user_id"), 0, i(req, "product_id"));
                if (c == null) {
                    return fail(404, "该商品不在心愿单中");
                }
                store.remove("collects", c);
                return ok(new JsonObject(), "取消收藏成功");
            }
            case "Product/getDailySignList":
                return dailySigns(req);
            case "Index/getCategoryList":
                return ok(store.root.getAsJsonArray("categories"));
            case "Index/getHotSearchList": {
                JsonArray words = new JsonArray();
                store.root.getAsJsonArray("hot_words").forEach(w -> words.add(obj("hs_word", w.getAsString())));
                return ok(words);
            }
            case "Search/getList":
                return search(req);
            default:
                return null;
        }
    }

    JsonObject product(int id) {
        return store.find("products", "product_id", id);
    }

    static Comparator<JsonObject> byId() {
        return Comparator.comparingInt(p -> i(p, "product_id"));
    }

    static Comparator<JsonObject> byDate() {
        return Comparator.comparing((JsonObject p) -> s(p, "date")).reversed();
    }

    /** {product_id, product_name, product_pic, actual_price} with int id and float price. */
    JsonObject card(JsonObject p) {
        return obj("product_id", i(p, "product_id"), "product_name", s(p, "product_name"), "product_pic", s(p, "product_pic"),
                "actual_price", d(p, "actual_price"));
    }

    /** ClassificationProductListResponse: id and price as text. */
    JsonObject textCard(JsonObject p) {
        return obj("product_id", s(p, "product_id"), "product_pic", s(p, "product_pic"), "product_name", s(p, "product_name"),
                "actual_price", money(p, "actual_price"));
    }

    JsonObject lightItem(JsonObject p) {
        return obj("actual_price", money(p, "actual_price"), "product_pic", s(p, "product_pic"), "product_name", s(p, "product_name"),
                "product_id", i(p, "product_id"), "tag_list", p.get("tag_list"));
    }

    JsonObject dailyItem(JsonObject p) {
        JsonObject daily = p.getAsJsonObject("daily");
        JsonObject out = obj("daily_date", s(daily, "daily_date"), "daily_reason", s(daily, "daily_reason"),
                "daily_pic", s(daily, "daily_pic"), "product_id", i(p, "product_id"));
        share(out, s(p, "product_name"), s(daily, "daily_reason"), s(daily, "daily_pic"), productUrl(p));
        return out;
    }

    /** Products of a category value (filter_list att_id/value), a keyword, in the order 0-4 asked for. */
    private List<JsonObject> filtered(JsonObject req) {
        String keyword = s(req, "keyword").trim();
        List<JsonObject> out = store.where("products", p -> matches(p, keyword) && hasAll(p, req.getAsJsonArray("filter_list")));
        switch (i(req, "order")) {
            case 1: // 人气: most viewed, then most collected
                return sorted(out, desc("view_count").thenComparing(Comparator.comparingInt(
                        (JsonObject p) -> store.collectCount(0, i(p, "product_id"))).reversed()).thenComparing(byId()));
            case 2: // 最新
                return sorted(out, byDate().thenComparing(byId()));
            case 3: // 价格, arrow down
                return sorted(out, desc("actual_price").thenComparing(byId()));
            case 4: // 价格, arrow up
                return sorted(out, Comparator.comparingDouble((JsonObject p) -> d(p, "actual_price")).thenComparing(byId()));
            default:
                return sorted(out, byId());
        }
    }

    private static boolean matches(JsonObject p, String keyword) {
        return contains(s(p, "product_name"), keyword) || marks(p).stream().anyMatch(m -> contains(m, keyword));
    }

    /** The product's tags and attribute values. */
    private static List<String> marks(JsonObject p) {
        List<String> out = new ArrayList<>();
        p.getAsJsonArray("tag_list").forEach(t -> out.add(t.getAsString()));
        p.getAsJsonArray("atts").forEach(a -> out.add(s(a.getAsJsonObject(), "value")));
        return out;
    }

    private static boolean hasAll(JsonObject p, JsonArray filters) {
        if (filters == null) {
            return true;
        }
        for (JsonElement f : filters) {
            String attId = s(f.getAsJsonObject(), "att_id");
            String value = s(f.getAsJsonObject(), "value");
            boolean found = false;
            for (JsonElement a : p.getAsJsonArray("atts")) {
                found |= attId.equals(s(a.getAsJsonObject(), "att_id")) && value.equals(s(a.getAsJsonObject(), "value"));
            }
            if (!found && !(attId.isEmpty() && value.isEmpty())) {
                return false;
            }
        }
        return true;
    }

    private JsonObject detail(JsonObject req) {
        JsonObject p = product(i(req, "product_id"));
        if (p == null) {
            return missing();
        }
        p.addProperty("view_count", i(p, "view_count") + 1);
        int id = i(p, "product_id");
        JsonArray pics = new JsonArray();
        JsonArray atts = new JsonArray();
        for (JsonElement pic : p.getAsJsonArray("pics")) {
            pics.add(obj("product_pic", pic.getAsString(), "pic_flag", s(p, "pic_flag")));
        }
        for (JsonElement a : p.getAsJsonArray("atts")) {
            atts.add(obj("att_name", s(a.getAsJsonObject(), "att_name"), "value", s(a.getAsJsonObject(), "value")));
        }
        int reviews = store.count("reviews", r -> "product".equals(s(r, "kind")) && i(r, "fk_id") == id);
        JsonObject out = obj("product_id", s(p, "product_id"), "product_name", s(p, "product_name"),
                "original_price", money(p, "original_price"), "actual_price", money(p, "actual_price"),
                "view_count", s(p, "view_count"), "light_flag", i(p, "light_flag"), "product_url", productUrl(p),
                "product_source", s(p, "product_source"), "tbk_flag", s(p, "tbk_flag"), "taobao_id", s(p, "taobao_id"),
                "collect_count", store.collectCount(0, id), "collect_Flag", store.collectFlag(i(req, "user_id"), 0, id),
                "review_count", Integer.toString(reviews), "tag_list", p.get("tag_list"), "att_list", atts,
                "product_pic", s(p, "product_pic"), "pic_flag", s(p, "pic_flag"), "pic_list", pics);
        share(out, s(p, "product_name"), s(p, "product_name") + " ￥" + money(p, "actual_price"), s(p, "product_pic"), productUrl(p));
        return ok(out);
    }

    /** Other products sharing a tag or an attribute value with the product. */
    private JsonObject likeList(JsonObject req) {
        JsonObject p = product(i(req, "product_id"));
        if (p == null) {
            return missing();
        }
        List<String> marks = marks(p);
        List<JsonObject> like = store.where("products", o -> i(o, "product_id") != i(p, "product_id")
                && marks(o).stream().anyMatch(marks::contains));
        return list(like.subList(0, Math.min(6, like.size())), this::card);
    }

    /** 心愿广场: products users collected, most collected first, with the collectors. */
    private JsonObject collectSquare(JsonObject req) {
        List<JsonObject> collected = store.where("products", p -> store.collectCount(0, i(p, "product_id")) > 0);
        collected = sorted(collected, Comparator.comparingInt((JsonObject p) -> store.collectCount(0, i(p, "product_id"))).reversed().thenComparing(byId()));
        return list(page(collected, req), p -> {
            JsonArray users = new JsonArray();
            for (JsonObject c : store.where("collects", c -> i(c, "collect_type") == 0 && i(c, "fk_id") == i(p, "product_id"))) {
                JsonObject u = store.user(i(c, "user_id"));
                if (u != null) {
                    users.add(obj("user_id", i(u, "user_id"), "user_pic", s(u, "user_pic"), "user_name", s(u, "user_name")));
                }
            }
            JsonObject out = card(p);
            out.addProperty("collect_count", Integer.toString(store.collectCount(0, i(p, "product_id"))));
            out.add("user_list", users);
            return out;
        });
    }

    private JsonObject topicProducts(JsonObject req) {
        JsonObject topic = store.find("topics", "top_id", i(req, "top_id"));
        return topic == null ? missing() : list(objects(topic, "products"), row -> {
            JsonObject out = card(product(i(row, "product_id")));
            out.addProperty("title", s(row, "title"));
            out.add("comments", html(row, "comments"));
            out.addProperty("collect_flag", 0);
            return out;
        });
    }

    private JsonObject talentProducts(JsonObject req) {
        JsonObject talent = store.find("talents", "user_id", i(req, "talent_user_id"));
        return talent == null ? missing() : list(page(objects(talent, "products"), req),
                row -> with(card(product(i(row, "product_id"))), "comments", s(row, "comments")));
    }

    /** 心愿单: the user's collected products, newest collect first. */
    private JsonObject wishList(JsonObject req) {
        JsonObject u = store.auth(req);
        if (u == null) {
            return denied();
        }
        List<JsonObject> mine = sorted(store.where("collects", c -> i(c, "user_id") == i(u, "user_id") && i(c, "collect_type") == 0), desc("id"));
        return list(page(mine, req), c -> {
            JsonObject p = product(i(c, "fk_id"));
            JsonObject out = card(p);
            out.addProperty("product_url", productUrl(p));
            out.addProperty("product_source", i(p, "product_source"));
            out.addProperty("collect_count", store.collectCount(0, i(p, "product_id")));
            out.addProperty("taobao_id", s(p, "taobao_id"));
            share(out, s(p, "product_name"), s(p, "product_name") + " ￥" + money(p, "actual_price"), s(p, "product_pic"), productUrl(p));
            return out;
        });
    }

    /** 日签 of the user (ResponseListNormal: total = all the user's signs), newest first. */
    private JsonObject dailySigns(JsonObject req) {
        JsonObject u = store.auth(req);
        if (u == null && i(req, "user_id") != 0) {
            return denied();
        }
        int userId = u == null ? 0 : i(u, "user_id");
        List<JsonObject> signs = sorted(store.where("daily_signs", sgn -> userId != 0 && i(sgn, "user_id") == userId), desc("daily_date"));
        JsonObject out = list(page(signs, req), sgn -> obj("sign_id", i(sgn, "sign_id"), "sign_pic", s(sgn, "sign_pic"),
                "display_pic", s(sgn, "display_pic"), "daily_date", sgn.get("daily_date").getAsLong(), "old_date", s(sgn, "old_date")));
        out.addProperty("total", signs.size());
        return out;
    }

    /** Search results: its own envelope with topic_data (page 1 only) and the products of the page. */
    private JsonObject search(JsonObject req) {
        String keyword = s(req, "keyword").trim();
        JsonArray topics = new JsonArray();
        if (i(req, "page") <= 1) {
            for (JsonObject t : store.where("topics", t -> contains(s(t, "title"), keyword) || contains(s(t, "tags"), keyword))) {
                topics.add(obj("top_id", i(t, "top_id"), "title", s(t, "title"), "title_pic", s(t, "title_pic"), "tags", s(t, "tags")));
            }
        }
        JsonObject out = list(page(sorted(store.where("products", p -> matches(p, keyword)), byId()), req), this::textCard);
        out.add("topic_data", topics);
        return out;
    }
}
