/*
 * Answers the video host's paths from the seed file and the in-memory Store rather than a real
 * catalogue. Lists are pages of brief fields. A video that is not free plays only once the store
 * holds a paid order of type 5 for it. View, like, share, collect and comment changes live only in
 * memory until the process ends.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The video backend's endpoints. Seed (data/video.json): "navs" (tabs), "home_top" and
 * "ad_list_home" (ads of the home page), "movies" (videos: type 1 = a series whose episodes carry
 * its id in series_id; is_free 0 = bought as an order of type 5 for "money") and "comments".
 * Per user: "collect_videos" and "praise_videos" (movie ids, newest first).
 */
final class VideoApi {
    private static final String[] BRIEF = {"movie_id", "type", "movie_name", "movie_desc", "thumb", "page_view",
            "publish_time"};

    private VideoApi() {
    }

    static void register(Routes r, Store s) {
        r.on(Hosts.VIDEO, "/nav_top/index", q -> Reply.ok(s.list(Hosts.VIDEO, "navs")));
        r.on(Hosts.VIDEO, "/movie/index", q -> {
            JsonObject o = new JsonObject();
            o.add("home_top", s.list(Hosts.VIDEO, "home_top"));
            o.add("ad_list_home", s.list(Hosts.VIDEO, "ad_list_home"));
            o.add("video_list", Store.page(briefs(topLevel(s, m -> true)), q.page()));
            return Reply.ok(o);
        });
        r.on(Hosts.VIDEO, "/movie/lists", q -> {
            int nav = q.num("nav_id", -1);
            return Reply.ok(Store.page(briefs(topLevel(s, m -> m.get("nav_id").getAsInt() == nav)), q.page()));
        });
        r.on(Hosts.VIDEO, "/movie/search", q -> {
            String k = q.str("keyword").trim();
            return Reply.ok(Store.page(briefs(topLevel(s, m -> m.get("movie_name").getAsString().contains(k)
                    || m.get("movie_desc").getAsString().contains(k))), q.page()));
        });
        r.on(Hosts.VIDEO, "/movie/catalog", q -> {
            JsonObject m = movie(s, q.num("movie_id", 0));
            if (m == null) return Reply.fail(400, "视频不存在");
            JsonObject o = pick(m, "thumb", "movie_name", "is_free", "page_view", "movie_desc");
            JsonArray episodes = new JsonArray();
            for (JsonElement e : episodes(s, m.get("movie_id").getAsInt())) {
                episodes.add(pick(e.getAsJsonObject(), "movie_id", "movie_name"));
            }
            o.add("catalog_list", episodes);
            return Reply.ok(o);
        });
        r.on(Hosts.VIDEO, "/movie/demand", q -> {
            JsonObject m = movie(s, q.num("movie_id", 0));
            if (m == null) return Reply.fail(400, "视频不存在");
            Store.User u = user(s, q);
            int id = m.get("movie_id").getAsInt();
            // A video that is not free plays only for a caller holding a paid order of type 5 for
            // its id. Otherwise path comes back empty and page_view is not counted.
            boolean play = m.get("is_free").getAsInt() == 1 || (u != null && s.bought(u.id, 5, id));
            synchronized (s) {
                if (play) m.addProperty("page_view", m.get("page_view").getAsInt() + 1);
            }
            JsonObject o = pick(m, "movie_name", "movie_desc", "page_view", "praise_num", "money");
            o.addProperty("is_collent", u != null && has(u.list("collect_videos"), id) ? 1 : 0);
            o.addProperty("is_praise", u != null && has(u.list("praise_videos"), id) ? 1 : 0);
            o.addProperty("is_play", play ? 1 : 0);
            JsonObject info = new JsonObject();
            info.addProperty("cover_url", m.get("cover_url").getAsString());
            info.addProperty("path", play ? m.get("path").getAsString() : "");
            o.add("play_info", info);
            // the other episodes of its series, or other videos of its tab
            int series = m.get("series_id").getAsInt();
            JsonArray about = new JsonArray();
            // For an episode (series_id not 0) the list holds the other episodes of that series.
            // Otherwise it holds other top-level videos of the same nav_id that are not series.
            // The video itself is skipped and at most six are kept.
            for (JsonElement e : series != 0 ? episodes(s, series) : topLevel(s, x -> x.get("type").getAsInt() != 1
                    && x.get("nav_id").getAsInt() == m.get("nav_id").getAsInt())) {
                JsonObject x = e.getAsJsonObject();
                if (x.get("movie_id").getAsInt() != id && about.size() < 6) {
                    about.add(pick(x, "movie_id", "thumb", "movie_name"));
                }
            }
            o.add("about_list", about);
            return Reply.ok(o);
        });
        r.on(Hosts.VIDEO, "/comment/lists", q -> {
            int id = q.num("movie_id", 0);
            JsonArray all = s.list(Hosts.VIDEO, "comments");
            JsonArray newest = new JsonArray();
            synchronized (s) {
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    if (c.get("movie_id").getAsInt() == id) {
                        newest.add(pick(c, "user_name", "head_img", "content", "add_time"));
                    }
                }
            }
            return Reply.ok(Store.page(newest, q.page()));
        });
        r.on(Hosts.VIDEO, "/comment/submit", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            String content = q.str("content").trim();
            if (content.isEmpty()) return Reply.fail(400, "评论内容不能为空");
            if (movie(s, q.num("movie_id", 0)) == null) return Reply.fail(400, "视频不存在");
            JsonObject c = new JsonObject();
            c.addProperty("movie_id", q.num("movie_id", 0));
            c.addProperty("user_id", u.id);
            c.addProperty("user_name", u.userName);
            c.addProperty("head_img", u.headImg);
            c.addProperty("content", content);
            c.addProperty("add_time", System.currentTimeMillis() / 1000);
            synchronized (s) {
                s.list(Hosts.VIDEO, "comments").add(c);
            }
            return Reply.ok("评论成功", new JsonObject());
        });
        r.on(Hosts.VIDEO, "/movie/collect", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            JsonObject m = movie(s, q.num("movie_id", 0));
            if (m == null) return Reply.fail(400, "视频不存在");
            boolean on = q.num("status", 0) == 1;
            synchronized (s) {
                mark(u, "collect_videos", m.get("movie_id").getAsInt(), on);
            }
            return Reply.ok(on ? "收藏成功" : "已取消收藏", new JsonObject());
        });
        // no status is sent: a like turns into an unlike and back
        r.on(Hosts.VIDEO, "/praise/done", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            JsonObject m = movie(s, q.num("movie_id", 0));
            if (m == null) return Reply.fail(400, "视频不存在");
            int id = m.get("movie_id").getAsInt();
            JsonObject o = new JsonObject();
            synchronized (s) {
                // The toggle reads and writes the like list and praise_num under the store lock,
                // so two quick taps give a like and then an unlike. praise_num never drops below
                // zero.
                boolean on = !has(u.list("praise_videos"), id);
                mark(u, "praise_videos", id, on);
                m.addProperty("praise_num", Math.max(0, m.get("praise_num").getAsInt() + (on ? 1 : -1)));
                o.addProperty("is_praise", on ? 1 : 0);
                o.add("praise_num", m.get("praise_num"));
            }
            return Reply.ok(o.get("is_praise").getAsInt() == 1 ? "点赞成功" : "已取消点赞", o);
        });
        r.on(Hosts.VIDEO, "/movie/share", q -> {
            JsonObject m = movie(s, q.num("movie_id", 0));
            if (m == null) return Reply.fail(400, "视频不存在");
            synchronized (s) {
                m.addProperty("share_num", m.get("share_num").getAsInt() + 1);
            }
            return Reply.ok("分享成功", pick(m, "share_num"));
        });
        r.on(Hosts.VIDEO, "/user/my_collect", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.failList(401, "请先登录");
            JsonArray out = new JsonArray();
            synchronized (s) {
                for (JsonElement id : u.list("collect_videos")) out.add(movie(s, id.getAsInt()));
            }
            return Reply.ok(Store.page(briefs(out), q.page()));
        });
        r.on(Hosts.VIDEO, "/user/my_movie", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.failList(401, "请先登录");
            JsonArray out = new JsonArray();
            synchronized (s) {
                for (int i = s.orders.size() - 1; i >= 0; i--) {
                    Store.Order o = s.orders.get(i);
                    JsonObject m = movie(s, o.itemId);
                    if (o.paid && o.type == 5 && o.userId == u.id && m != null && !out.contains(m)) out.add(m);
                }
            }
            return Reply.ok(Store.page(briefs(out), q.page()));
        });
    }

    /** A video of the seed by its id (movie_id, movie_name, thumb, is_free, money ...), or null. */
    static JsonObject movie(Store s, int id) {
        return Store.find(s.list(Hosts.VIDEO, "movies"), "movie_id", id);
    }

    /** The user of the user_id param, or of the token header. */
    private static Store.User user(Store s, Req q) {
        Store.User u = s.user(q.num("user_id", 0));
        return u != null ? u : q.tokenUser;
    }

    /** Videos and series that are not an episode of a series. */
    private static JsonArray topLevel(Store s, java.util.function.Predicate<JsonObject> keep) {
        return Store.filter(s.list(Hosts.VIDEO, "movies"), m -> m.get("series_id").getAsInt() == 0 && keep.test(m));
    }

    private static JsonArray episodes(Store s, int series) {
        return Store.filter(s.list(Hosts.VIDEO, "movies"), m -> m.get("series_id").getAsInt() == series);
    }

    /** What a list shows of a video; never where it plays from. */
    private static JsonArray briefs(JsonArray movies) {
        JsonArray out = new JsonArray();
        for (JsonElement e : movies) out.add(pick(e.getAsJsonObject(), BRIEF));
        return out;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private static boolean has(JsonArray ids, int id) {
        return ids.contains(new JsonPrimitive(id));
    }

    /** Puts the id first in the user's list, or takes it out. */
    private static void mark(Store.User u, String key, int id, boolean on) {
        JsonArray ids = new JsonArray();
        if (on) ids.add(id);
        for (JsonElement e : u.list(key)) if (e.getAsInt() != id) ids.add(e);
        u.extra.add(key, ids);
    }
}
