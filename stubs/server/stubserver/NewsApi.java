package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The news backend's endpoints. Seed (data/news.json): tabs, articles (nav_code, spec_id, type 6 =
 * picture set), made_news (paid packages, order type 3), made_articles (made_id = package),
 * publishers (phones allowed to publish). Kept: submissions (news sent for review).
 */
final class NewsApi {
    private NewsApi() {
    }

    static void register(Routes r, Store s) {
        String n = Hosts.NEWS;
        r.on(n, "/nav_top/index", q -> Reply.ok(s.list(n, "tabs")));
        // a non-empty nav_code picks a tab, a spec_id a special; neither: every tab, newest first
        r.on(n, "/article/lists.html", q -> {
            JsonArray all = s.list(n, "articles");
            if (!q.str("nav_code").isEmpty()) {
                all = Store.filter(all, o -> o.get("nav_code").getAsString().equals(q.str("nav_code")));
            } else if (q.has("spec_id")) {
                all = Store.filter(all, o -> o.get("spec_id").getAsInt() == q.num("spec_id", 0));
            }
            return Reply.ok(Store.page(all, q.page()));
        });
        r.on(n, "/article/search", q -> Reply.ok(Store.page(Store.filter(s.list(n, "articles"),
                o -> o.get("title").getAsString().contains(q.str("keyword"))), q.page())));

        r.on(n, "/publish/getinfo", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(400, "请先登录");
            JsonObject o = new JsonObject();
            o.addProperty("is_publish", publisher(s, u) ? 1 : 0);
            return Reply.ok(o);
        });
        r.on(n, "/publish/news", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(400, "请先登录");
            if (!publisher(s, u)) return Reply.fail(400, "您还没有发布权限哦...");
            if (q.str("title").trim().isEmpty()) return Reply.fail(400, "请输入标题");
            if (q.str("content").trim().isEmpty()) return Reply.fail(400, "请输入内容");
            JsonObject o = new JsonObject();
            o.addProperty("id", s.nextId());
            o.addProperty("user_id", u.id);
            o.addProperty("title", q.str("title"));
            o.addProperty("content", q.str("content"));
            o.addProperty("status", 0);
            o.addProperty("add_time", System.currentTimeMillis() / 1000);
            synchronized (s) {
                s.list(n, "submissions").add(o);
            }
            return Reply.ok("提交成功，等待审核", o);
        });

        // ok_made: 1 once the user holds a paid design-news order for the package
        r.on(n, "/made_news/index", q -> Reply.ok(Store.page(packages(s, user(s, q), false), q.page())));
        r.on(n, "/user/my_made_news", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.failList(400, "请先登录");
            return Reply.ok(Store.page(packages(s, u, true), q.page()));
        });
        r.on(n, "/made_news/lists", q -> {
            Store.User u = user(s, q);
            int id = q.num("id", 0);
            if (u == null || !s.bought(u.id, 3, id)) return Reply.failList(400, "请先购买该定制资讯");
            return Reply.ok(Store.page(Store.filter(s.list(n, "made_articles"), o -> o.get("made_id").getAsInt() == id), q.page()));
        });

        // news the user collected (ids in "collect_news"), as the collect screen reads them
        r.on(n, "/user/mycollect", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.failList(400, "请先登录");
            JsonArray out = new JsonArray();
            synchronized (s) {
                for (JsonElement id : u.list("collect_news")) {
                    JsonObject a = Store.find(s.list(n, "articles"), "art_id", id.getAsInt());
                    if (a != null) out.add(a);
                }
            }
            return Reply.ok(Store.page(out, q.page()));
        });
    }

    /** The user of the user_id param, else of the token header; null when logged out. */
    private static Store.User user(Store s, Req q) {
        Store.User u = s.user(q.num("user_id", 0));
        return u != null ? u : q.tokenUser;
    }

    private static boolean publisher(Store s, Store.User u) {
        for (JsonElement p : s.list(Hosts.NEWS, "publishers")) if (p.getAsString().equals(u.phone)) return true;
        return false;
    }

    /** The design-news packages with this user's ok_made; only the bought ones if boughtOnly. */
    private static JsonArray packages(Store s, Store.User u, boolean boughtOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(Hosts.NEWS, "made_news")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean bought = u != null && s.bought(u.id, 3, o.get("art_id").getAsInt());
            o.addProperty("ok_made", bought ? 1 : 0);
            if (bought || !boughtOnly) out.add(o);
        }
        return out;
    }
}
