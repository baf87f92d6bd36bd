package stubserver;

import com.google.gson.JsonObject;

/** The user backend's endpoints. */
final class UserApi {
    private UserApi() {
    }

    static void register(Routes r, Store s) {
        // the app's latest version, as the seed data knows it
        r.on(Hosts.USER, "/index/init", q -> Reply.ok(s.data(Hosts.USER).getAsJsonObject("app_version")));
        r.on(Hosts.USER, "/user/info", q -> {
            Store.User u = s.user(q.num("user_id", 0));
            return u == null ? Reply.fail(400, "用户不存在") : Reply.ok(profile(u));
        });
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
}
