/*
 * Registers the user host's account endpoints on the Routes. All but the first two run inside
 * locked, which synchronizes on the Store, the monitor its synchronized methods take, so no other
 * request that takes that lock runs between a check and the change after it. The account comes
 * from user: the user_id param if it names one, else the request's token user. /send/sms stores a
 * code from 100000 to 999999, and takeCode removes it only on an exact match; registration checks
 * the referral code, ignoring case, before it takes the SMS code. Record lists come newest first,
 * paged by Store.page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * The user backend's endpoints: sign-in by SMS code or password, registration with a referral code,
 * account settings, and the user's records (points, balance, investments, partners, commission).
 *
 * SMS: no message leaves the machine. The code "sent" for a phone and purpose (sms_sign, the app's
 * Constant.MSG_*) is kept in the user service's data under "sms_codes", key "phone:sign", where a test
 * reads it (store.data("user").getAsJsonObject("sms_codes")); it is never in a reply. A code is used up
 * by the call it lets through.
 */
final class UserApi {
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(Routes r, Store s) {
        // the app's latest version, as the seed data knows it
        r.on(Hosts.USER, "/index/init", q -> Reply.ok(s.data(Hosts.USER).getAsJsonObject("app_version")));
        r.on(Hosts.USER, "/user/info", q -> {
            Store.User u = s.user(q.num("user_id", 0));
            return u == null ? Reply.fail(400, "用户不存在") : Reply.ok(profile(u));
        });

        r.on(Hosts.USER, "/send/sms", locked(s, q -> {
            String phone = q.str("phone"), sign = q.str("sms_sign");
            if (phone.isEmpty()) return Reply.fail(400, "请输入手机号");
            boolean known = s.userByPhone(phone) != null;
            switch (sign) {
                case "register":
                    if (known) return Reply.fail(400, "该手机号已注册");
                    break;
                case "edit_phone":
                    if (known) return Reply.fail(400, "该手机号已被使用");
                    break;
                case "login":
                case "find_pwd":
                case "edit_pay_pwd":
                    if (!known) return Reply.fail(400, "该手机号未注册");
                    break;
                default:
                    return Reply.fail(400, "短信类型错误");
            }
            codes(s).addProperty(phone + ":" + sign, String.valueOf(100000 + RANDOM.nextInt(900000)));
            return Reply.ok("验证码已发送", new JsonObject());
        }));

        r.on(Hosts.USER, "/register/index", locked(s, q -> {
            String phone = q.str("phone"), referral = q.str("code_num").trim();
            if (s.userByPhone(phone) != null) return Reply.fail(400, "该手机号已注册");
            Store.User referrer = null;
            if (!referral.isEmpty()) {
                for (Store.User o : s.users) if (referral.equalsIgnoreCase(o.inviteCode)) referrer = o;
                if (referrer == null) return Reply.fail(400, "推荐码不存在");
            }
            if (!takeCode(s, phone, "register", q.str("phone_code"))) return Reply.fail(400, "验证码错误");
            Store.User u = s.register(phone, "");
            if (referrer != null) u.invitedBy = referrer.id;
            u.extra.addProperty("reg_time", System.currentTimeMillis() / 1000);
            s.login(u);
            return Reply.ok("注册成功", profile(u));
        }));

        r.on(Hosts.USER, "/login/index", locked(s, q -> {
            Store.User u = s.userByPhone(q.str("phone"));
            if (u == null) return Reply.fail(400, "该手机号未注册");
            String way = q.str("login_way");
            if (way.equals("1")) {
                if (!takeCode(s, u.phone, "login", q.str("phone_code"))) return Reply.fail(400, "验证码错误");
            } else if (way.equals("2")) {
                if (u.password == null || u.password.isEmpty()) return Reply.fail(400, "您还未设置登录密码，请用验证码登录");
                if (!u.password.equals(q.str("pwd"))) return Reply.fail(400, "密码错误");
            } else {
                return Reply.fail(400, "登录方式错误");
            }
            s.login(u);
            return Reply.ok("登录成功", profile(u));
        }));

        r.on(Hosts.USER, "/login/loginPwd", locked(s, q -> {
            Store.User u = s.userByPhone(q.str("phone"));
            if (u == null) return Reply.fail(400, "该手机号未注册");
            String pwd = q.str("new_pwd");
            if (pwd.isEmpty()) return Reply.fail(400, "请设置登录密码");
            if (!takeCode(s, u.phone, "find_pwd", q.str("phone_code"))) return Reply.fail(400, "验证码错误");
            u.password = pwd;
            return Reply.ok("密码设置成功", new JsonObject());
        }));

        r.on(Hosts.USER, "/setting/nickname", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            String name = q.str("nickname").trim();
            if (name.isEmpty()) return Reply.fail(400, "请输入昵称");
            u.userName = name;
            return Reply.ok("修改成功", new JsonObject());
        }));

        r.on(Hosts.USER, "/setting/phone", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            String phone = q.str("new_phone");
            if (phone.isEmpty()) return Reply.fail(400, "请输入新手机号");
            if (s.userByPhone(phone) != null) return Reply.fail(400, "该手机号已被使用");
            if (!takeCode(s, phone, "edit_phone", q.str("phone_code"))) return Reply.fail(400, "验证码错误");
            u.phone = phone;
            return Reply.ok("修改成功", new JsonObject());
        }));

        r.on(Hosts.USER, "/setting/payPwd", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            String pwd = q.str("new_pwd");
            if (pwd.isEmpty()) return Reply.fail(400, "请设置交易密码");
            if (!pwd.equals(q.str("comfire_pwd"))) return Reply.fail(400, "两次输入的交易密码不一致");
            if (!takeCode(s, u.phone, "edit_pay_pwd", q.str("phone_code"))) return Reply.fail(400, "验证码错误");
            u.payPassword = pwd;
            return Reply.ok("修改成功", new JsonObject());
        }));

        // the avatar arrives as the multipart file "head_img"; the image hosts then serve its URL
        r.on(Hosts.USER, "/setting/head", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            byte[] file = q.files.get("head_img");
            if (file == null || file.length == 0) return Reply.fail(400, "请选择头像");
            int n = u.extra.has("head_uploads") ? u.extra.get("head_uploads").getAsInt() + 1 : 1;
            u.extra.addProperty("head_uploads", n);
            u.extra.addProperty("head_size", file.length);
            u.headImg = "http://img.newsapp.example/head/" + u.id + "_" + n + ".jpg";
            JsonObject data = new JsonObject();
            data.addProperty("head_img", u.headImg);
            return Reply.ok("上传成功", data);
        }));

        r.on(Hosts.USER, "/setting/suggest", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            if (q.str("content").trim().isEmpty()) return Reply.fail(400, "请输入您的意见或建议");
            JsonObject o = new JsonObject();
            o.addProperty("title", q.str("title"));
            o.addProperty("content", q.str("content"));
            o.addProperty("time", System.currentTimeMillis() / 1000);
            u.list("suggestions").add(o);
            return Reply.ok("提交成功，感谢您的反馈", new JsonObject());
        }));

        // points: type 0 what was earned, 1 what was spent
        r.on(Hosts.USER, "/user/myIntegral", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            boolean spent = q.num("type", 0) == 1;
            JsonArray log = Store.filter(u.list("points_log"), e -> (amount(e, "change").signum() < 0) == spent);
            JsonObject data = new JsonObject();
            data.addProperty("my_integral", u.points);
            data.add("lists", Store.page(newestFirst(log), q.page()));
            return Reply.ok(data);
        }));

        r.on(Hosts.USER, "/user/myMoney", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            JsonObject data = new JsonObject();
            data.addProperty("my_money", u.money.setScale(2).toPlainString());
            data.add("lists", Store.page(newestFirst(u.list("money_log")), q.page()));
            return Reply.ok(data);
        }));

        // the projects the user has paid an invest order (type 2) for, newest first
        r.on(Hosts.USER, "/user_invest/lists", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.failList(401, "请先登录");
            JsonArray all = new JsonArray();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Store.Order o = s.orders.get(i);
                if (!o.paid || o.userId != u.id || o.type != 2) continue;
                JsonObject project = Store.find(s.list(Hosts.SHOP, "invest"), "id", o.itemId);
                JsonObject row = new JsonObject();
                row.addProperty("id", o.itemId);
                row.addProperty("title", text(project, "title"));
                row.addProperty("thumb", text(project, "original_img"));
                row.addProperty("money", o.money);
                row.addProperty("add_time", o.time);
                all.add(row);
            }
            return Reply.ok(Store.page(all, q.page()));
        }));

        // partners: the users who registered with this user's referral code
        r.on(Hosts.USER, "/myfans/lists", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            JsonArray all = new JsonArray();
            for (int i = s.users.size() - 1; i >= 0; i--) {
                Store.User f = s.users.get(i);
                if (f.invitedBy != u.id) continue;
                JsonObject row = new JsonObject();
                row.addProperty("username", f.userName);
                row.addProperty("head_img", f.headImg);
                row.addProperty("add_time", f.extra.has("reg_time") ? f.extra.get("reg_time").getAsLong() : 0);
                all.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", all.size());
            data.add("lists", Store.page(all, q.page()));
            return Reply.ok(data);
        }));

        // commission: the entries {title, money, time} kept in the user's "commission_log"
        r.on(Hosts.USER, "/myfans/Commission", locked(s, q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            JsonArray log = u.list("commission_log");
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonElement e : log) sum = sum.add(amount(e.getAsJsonObject(), "money"));
            JsonObject data = new JsonObject();
            data.addProperty("all_commission", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
            data.add("lists", Store.page(newestFirst(log), q.page()));
            return Reply.ok(data);
        }));
    }

    /** The profile the app keeps after a login or a /user/info. */
    static JsonObject profile(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("token", u.token);
        o.addProperty("phone", u.phone);
        o.addProperty("username", u.userName);
        o.addProperty("head_img", u.headImg);
        o.addProperty("live_er", u.liveEr);
        o.addProperty("code_num", u.inviteCode);
        o.addProperty("code_img", "http://img2.apiserver.example/web/code/" + u.inviteCode + ".png");
        o.addProperty("use_points", u.points);
        o.addProperty("money", u.money.setScale(2).toPlainString());
        return o;
    }

    /** Runs a handler while holding the store, as the accounts and lists it changes are shared. */
    private static Routes.Handler locked(Store s, Routes.Handler h) {
        return q -> {
            synchronized (s) {
                return h.handle(q);
            }
        };
    }

    /** The user of a request: the user_id param the app sends, else the token header's. */
    private static Store.User user(Store s, Req q) {
        Store.User u = s.user(q.num("user_id", 0));
        return u != null ? u : q.tokenUser;
    }

    private static JsonObject codes(Store s) {
        JsonObject d = s.data(Hosts.USER);
        if (!d.has("sms_codes")) d.add("sms_codes", new JsonObject());
        return d.getAsJsonObject("sms_codes");
    }

    /** Whether the code is the one sent to the phone for this purpose; a right code is used up. */
    private static boolean takeCode(Store s, String phone, String sign, String code) {
        JsonObject codes = codes(s);
        String key = phone + ":" + sign;
        if (code.isEmpty() || !codes.has(key) || !codes.get(key).getAsString().equals(code)) return false;
        codes.remove(key);
        return true;
    }

    private static BigDecimal amount(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonArray newestFirst(JsonArray log) {
        JsonArray out = new JsonArray();
        for (int i = log.size() - 1; i >= 0; i--) out.add(log.get(i));
        return out;
    }
}
