/*
 * Part of the stand-in for the app's API server (see ApiServer): the User/* (login, auth code,
 * password reset, profile, avatar upload), Collect/* and Exercise/* endpoints, computed from the
 * user, collect, exercise and booking records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import static stubserver.Store.*;

final class UserApi implements ApiServer.Handler {

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store store) {
        this.store = store;
    }

    @Override
    public JsonObject handle(String route, JsonObject req) {
        JsonObject u = store.auth(req);
        switch (route) {
            case "User/login": {
                List<JsonObject> found = store.where("users", x -> s(x, "phone").equals(s(req, "phone")) && s(x, "password").equals(s(req, "password")));
                if (found.isEmpty()) {
                    return fail(401, "手机号或密码错误");
                }
                JsonObject x = found.get(0);
                return ok(obj("user_id", i(x, "user_id"), "s_token", s(x, "s_token"), "user_name", s(x, "user_name"), "user_pic", s(x, "user_pic")), "登录成功");
            }
            case "User/sendAuthCode": {
                String phone = s(req, "phone");
                if (!phone.matches("1\\d{10}")) {
                    return fail(400, "请输入11位手机号");
                }
                if (store.where("users", x -> s(x, "phone").equals(phone)).isEmpty()) {
                    return fail(404, "该手机号未注册");
                }
                store.authCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(new JsonObject(), "验证码已发送");
            }
            case "User/resetPassword":
                return resetPassword(req);
            case "User/getSingle":
                return u == null ? denied() : ok(profile(u));
            case "User/save":
                return u == null ? denied() : save(u, req);
            case "User/savePic":
                return u == null ? denied() : savePic(u, req);
            case "Collect/getListByUser":
                return u == null ? denied() : favourites(u, req);
            case "Collect/delete": {
                JsonObject c = u == null ? null : store.own("collects", u, i(req, "id"));
                if (c == null) {
                    return u == null ? denied() : fail(404, "收藏记录不存在");
                }
                store.remove("collects", c);
                return ok(new JsonObject(), "取消收藏成功");
            }
            case "Exercise/getTrainList": {
                String subject = s(req, "subject").trim();
                List<JsonObject> train = store.where("exercises", e -> i(e, "exe_type") == 0 && (subject.isEmpty()
                        || subject.equals(className(e)) || s(e, "subjects").contains(subject)));
                return list(train, e -> obj("exe_id", i(e, "exe_id"), "exe_name", s(e, "exe_name"), "exe_province", s(e, "exe_province"),
                        "exe_city", s(e, "exe_city"), "start_time", s(e, "start_time"), "exe_pic", s(e, "exe_pic"), "max_people", i(e, "max_people"),
                        "tag", s(e, "tag"), "book_flag", bookFlag(i(req, "user_id"), i(e, "exe_id")), "book_count", bookings(i(e, "exe_id")).size()));
            }
            case "Exercise/getNormalList":
                return list(page(store.where("exercises", e -> i(e, "exe_type") != 0), req), e -> obj("exe_id", i(e, "exe_id"),
                        "exe_name", s(e, "exe_name"), "exe_province", s(e, "exe_province"), "exe_city", s(e, "exe_city"),
                        "start_time", s(e, "start_time"), "tag", s(e, "tag"), "exe_pic", s(e, "exe_pic")));
            case "Exercise/getSingle":
                return exercise(req);
            case "Exercise/collect":
                return store.addCollect(req, 3, "exe_id");
            case "Exercise/book":
                return u == null ? denied() : book(u, req);
            case "Exercise/getBookList":
                return u == null ? denied() : bookList(u, req);
            case "Exercise/cancelBook": {
                JsonObject b = u == null ? null : store.own("bookings", u, i(req, "id"));
                if (b == null) {
                    return u == null ? denied() : fail(404, "报名记录不存在");
                }
                if (i(b, "status") == 3) {
                    return fail(210, "已取消");
                }
                b.addProperty("status", 3);
                return ok(new JsonObject(), "取消报名成功");
            }
            default:
                return null;
        }
    }

    private JsonObject resetPassword(JsonObject req) {
        String phone = s(req, "phone");
        String code = store.authCodes.get(phone);
        if (code == null || !code.equals(s(req, "auth_code"))) {
            return fail(402, "验证码错误");
        }
        if (s(req, "password").isEmpty()) {
            return fail(400, "请输入新密码");
        }
        store.where("users", x -> s(x, "phone").equals(phone)).forEach(x -> x.addProperty("password", s(req, "password")));
        store.authCodes.remove(phone);
        return ok(new JsonObject(), "密码已重置");
    }

    private static JsonObject profile(JsonObject u) {
        return obj("user_pic", s(u, "user_pic"), "user_name", s(u, "user_name"), "user_sex", i(u, "user_sex"),
                "user_province", s(u, "user_province"), "user_city", s(u, "user_city"));
    }

    /** Stores the fields the request carries; an absent user_pic keeps the stored one. */
    private static JsonObject save(JsonObject u, JsonObject req) {
        if (has(req, "user_name") && s(req, "user_name").trim().isEmpty()) {
            return fail(400, "昵称不能为空");
        }
        for (String key : new String[]{"user_name", "user_sex", "user_province", "user_city", "user_pic"}) {
            if (has(req, key)) {
                u.add(key, req.get(key));
            }
        }
        return ok(profile(u), "保存成功");
    }

    /** Avatar upload: base64 picture ("+" may arrive as a space, line breaks allowed), served under /upload/. */
    private JsonObject savePic(JsonObject u, JsonObject req) {
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(s(req, "user_pic").replace(' ', '+').replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            return fail(400, "图片数据错误");
        }
        boolean png = picture.length > 3 && picture[1] == 'P' && picture[2] == 'N' && picture[3] == 'G';
        String path = "/upload/avatar" + (store.uploads.size() + 1) + (png ? ".png" : ".jpg");
        store.uploads.put(path, picture);
        u.addProperty("user_pic", path);
        return ok(obj("user_pic", path), "上传成功");
    }

    /** 收藏: the user's baike, special and exercise collects (products are in the wish list), newest first. */
    private JsonObject favourites(JsonObject u, JsonObject req) {
        List<JsonObject> mine = sorted(store.where("collects", c -> i(c, "user_id") == i(u, "user_id") && i(c, "collect_type") > 0), desc("id"));
        return list(page(mine, req), c -> {
            int type = i(c, "collect_type");
            String[] kind = COLLECT_KINDS[type];
            JsonObject t = store.target(type, i(c, "fk_id"));
            JsonObject out = obj("id", i(c, "id"), "fk_id", i(c, "fk_id"), "collect_type", type, "fk_title", s(t, kind[2]),
                    "fk_pic", s(t, kind[3]), "collect_count", store.collectCount(type, i(c, "fk_id")));
            share(out, s(t, kind[2]), s(t, kind[2]), s(t, kind[3]), sharePath(kind[4], i(c, "fk_id")));
            return out;
        });
    }

    private String className(JsonObject e) {
        return s(store.find("school_classes", "category_id", i(e, "category_id")), "category_name");
    }

    /** Bookings of an exercise that are not cancelled. */
    private List<JsonObject> bookings(int exeId) {
        return store.where("bookings", b -> i(b, "exe_id") == exeId && i(b, "status") != 3);
    }

    private int bookFlag(int userId, int exeId) {
        return bookings(exeId).stream().anyMatch(b -> i(b, "user_id") == userId) ? 1 : 0;
    }

    private JsonObject exercise(JsonObject req) {
        JsonObject e = store.find("exercises", "exe_id", i(req, "exe_id"));
        if (e == null) {
            return missing();
        }
        int id = i(e, "exe_id");
        JsonArray booked = new JsonArray();
        bookings(id).forEach(b -> booked.add(obj("user_pic", s(store.user(i(b, "user_id")), "user_pic"))));
        JsonObject out = obj("exe_id", id, "exe_name", s(e, "exe_name"), "exe_province", s(e, "exe_province"), "exe_city", s(e, "exe_city"),
                "exe_address", s(e, "exe_address"), "exe_pic", s(e, "exe_pic"), "max_people", i(e, "max_people"), "exe_price", d(e, "exe_price"),
                "exe_type", i(e, "exe_type"), "exe_status", i(e, "exe_status"), "start_time", s(e, "start_time"), "subjects", s(e, "subjects"),
                "tag_list", e.get("tag_list"), "category_id", i(e, "category_id"), "category_name", className(e),
                "book_flag", bookFlag(i(req, "user_id"), id), "book_count", booked.size(), "collect_flag", store.collectFlag(i(req, "user_id"), 3, id),
                "book_list", booked, "content", html(e, "content"), "teacher_content", html(e, "teacher_content"));
        share(out, s(e, "exe_name"), s(e, "exe_city") + " · " + s(e, "start_time"), s(e, "exe_pic"), sharePath("exercise", id));
        return ok(out);
    }

    private JsonObject book(JsonObject u, JsonObject req) {
        JsonObject e = store.find("exercises", "exe_id", i(req, "exe_id"));
        if (e == null) {
            return missing();
        }
        if (s(req, "contact").trim().isEmpty() || !s(req, "phone").matches("1\\d{10}")) {
            return fail(400, "请输入真实姓名和11位手机号");
        }
        int id = i(e, "exe_id");
        if (bookFlag(i(u, "user_id"), id) == 1) {
            return fail(210, "您已报名该活动");
        }
        if (i(e, "max_people") > 0 && bookings(id).size() >= i(e, "max_people")) {
            return fail(403, "名额已满");
        }
        store.insert("bookings", "id", obj("user_id", i(u, "user_id"), "exe_id", id, "contact", s(req, "contact").trim(), "phone", s(req, "phone"), "status", 0));
        return ok(new JsonObject(), "报名成功");
    }

    /** 我的活动: the user's bookings joined with their exercise, newest first. */
    private JsonObject bookList(JsonObject u, JsonObject req) {
        List<JsonObject> mine = sorted(store.where("bookings", b -> i(b, "user_id") == i(u, "user_id")), desc("id"));
        return list(page(mine, req), b -> {
            JsonObject e = store.find("exercises", "exe_id", i(b, "exe_id"));
            return obj("id", i(b, "id"), "exe_id", i(e, "exe_id"), "status", i(b, "status"), "start_time", s(e, "start_time"),
                    "exe_address", s(e, "exe_address"), "exe_pic", s(e, "exe_pic"), "subjects", s(e, "subjects"), "exe_city", s(e, "exe_city"),
                    "exe_province", s(e, "exe_province"), "exe_name", s(e, "exe_name"), "exe_status", i(e, "exe_status"));
        });
    }
}
