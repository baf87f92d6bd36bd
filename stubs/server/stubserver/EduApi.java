/*
 * register binds each edu path to a handler that reads the seed lists through Store and trims
 * items with summary or without, so lists leave out detail fields. Routes for the user's own lists
 * go through mine, which needs user_id and pages only when a page is sent. comments adds a list
 * route and a post route for courses, study videos and textbooks, all kept in one comments list
 * and told apart by kind, target and type. Paid chapters play only for a token user who bought the
 * course (kind 4). remember moves an id to the end of its list, which is why byIds lists the
 * latest first. Every write shown here locks the Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The edu backend's endpoints: courses with chapters, comments and collections, study videos,
 * textbooks, exams, and the user's own edu lists. Seed content in data/edu.json; comments join its
 * "comments" list; per user: "collect_lessons", "read_books", "study_videos" (ids) and
 * "exam_scores" ({top_id, points}).
 */
final class EduApi {
    private static final String[] VIDEO_DETAILS = {"path", "cover_url", "description"};

    private EduApi() {
    }

    static void register(Routes r, Store s) {
        String E = Hosts.EDU;
        r.on(E, "/index/nav_top", q -> Reply.ok(s.list(E, "nav")));
        r.on(E, "/index/lists", q -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.list(E, "rec_groups")) {
                JsonObject g = new JsonObject();
                g.add("name", e.getAsJsonObject().get("name"));
                JsonArray list = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("lesson_ids")) {
                    JsonObject lesson = Store.find(s.list(E, "lessons"), "lesson_id", id.getAsInt());
                    if (lesson != null) list.add(summary(lesson));
                }
                g.add("list", list);
                groups.add(g);
            }
            return Reply.ok(home(s.list(E, "rec_ads"), groups));
        });
        r.on(E, "/lesson/index", q -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.list(E, "lesson_groups")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.add("list", lessons(s, g.get("is_free").getAsInt()));
                groups.add(g);
            }
            return Reply.ok(home(s.list(E, "lesson_ads"), groups));
        });
        r.on(E, "/lesson/lists", q -> Reply.ok(lessons(s, q.num("is_free", 0))));
        r.on(E, "/lesson/search", q -> {
            String keyword = q.str("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement e : Store.filter(s.list(E, "lessons"), l -> l.get("lesson_name").getAsString().contains(keyword))) {
                found.add(summary(e.getAsJsonObject()));
            }
            return Reply.ok(Store.page(found, q.page()));
        });
        r.on(E, "/lesson/info", q -> {
            JsonObject lesson = Store.find(s.list(E, "lessons"), "lesson_id", q.num("lesson_id", 0));
            if (lesson == null) return Reply.fail(400, "课程不存在");
            Store.User u = s.user(q.num("user_id", 0));
            int id = lesson.get("lesson_id").getAsInt();
            boolean free = lesson.get("is_free").getAsInt() == 1;
            boolean bought = u != null && s.bought(u.id, 4, id);
            JsonObject o = summary(lesson);
            o.add("introduce", lesson.get("introduce"));
            // what is still to pay: nothing for a free or bought course, whose chapters then play
            if (bought) o.addProperty("money", "0.00");
            o.addProperty("is_collect", u != null && u.list("collect_lessons").contains(new JsonPrimitive(id)) ? 1 : 0);
            o.addProperty("study_status", free ? 1 : bought ? 2 : 3);
            JsonArray chapters = new JsonArray();
            for (JsonElement c : lesson.getAsJsonArray("chapters")) {
                JsonObject chapter = new JsonObject();
                chapter.add("chapter_id", c.getAsJsonObject().get("chapter_id"));
                chapter.add("chapter_name", c.getAsJsonObject().get("chapter_name"));
                chapters.add(chapter);
            }
            o.add("chapter_list", chapters);
            return Reply.ok(o);
        });
        r.on(E, "/lesson/collect", q -> {
            Store.User u = s.user(q.num("user_id", 0));
            if (u == null) return Reply.fail(401, "请先登录");
            int id = q.num("lesson_id", 0);
            if (Store.find(s.list(E, "lessons"), "lesson_id", id) == null) return Reply.fail(400, "课程不存在");
            boolean add = q.num("is_collect", 0) == 1;
            synchronized (s) {
                JsonArray collected = u.list("collect_lessons");
                collected.remove(new JsonPrimitive(id));
                if (add) collected.add(id);
            }
            return Reply.ok(add ? "收藏成功" : "已取消收藏", new JsonObject());
        });
        r.on(E, "/lesson/play", q -> {
            int chapterId = q.num("chapter_id", 0);
            for (JsonElement e : s.list(E, "lessons")) {
                JsonObject lesson = e.getAsJsonObject();
                JsonObject chapter = Store.find(lesson.getAsJsonArray("chapters"), "chapter_id", chapterId);
                if (chapter == null) continue;
                boolean free = lesson.get("is_free").getAsInt() == 1;
                if (!free && (q.tokenUser == null || !s.bought(q.tokenUser.id, 4, lesson.get("lesson_id").getAsInt()))) {
                    return Reply.fail(403, "请先购买课程");
                }
                JsonObject o = new JsonObject();
                o.add("chapter_name", chapter.get("chapter_name"));
                o.add("page_view", lesson.get("page_view"));
                o.add("play_info", playInfo(chapter));
                return Reply.ok(o);
            }
            return Reply.fail(400, "章节不存在");
        });
        comments(r, s, "/lesson/leave_msg", "/lesson/word", "lesson", "id", "lessons", "lesson_id");
        comments(r, s, "/study/leave_msg", "/study/word", "study", "study_id", "study_videos", "study_id");
        comments(r, s, "/made_edu/leave_msg", "/made_edu/word", "book", "book_id", "books", "book_id");

        r.on(E, "/study/lists", q -> Reply.ok(Store.page(without(s.list(E, "study_videos"), VIDEO_DETAILS), q.page())));
        r.on(E, "/study/play", q -> {
            int id = q.num("study_id", 0);
            JsonObject video = Store.find(s.list(E, "study_videos"), "study_id", id);
            if (video == null) return Reply.fail(400, "视频不存在");
            if (q.tokenUser != null) remember(s, q.tokenUser, "study_videos", id);
            JsonObject o = new JsonObject();
            o.add("video_name", video.get("video_name"));
            o.add("description", video.get("description"));
            o.add("page_view", video.get("page_view"));
            o.add("play_info", playInfo(video));
            JsonArray about = new JsonArray();
            for (JsonElement e : s.list(E, "study_videos")) {
                JsonObject other = e.getAsJsonObject();
                if (other.get("study_id").getAsInt() == id || about.size() == 4) continue;
                JsonObject item = new JsonObject();
                item.add("study_id", other.get("study_id"));
                item.add("thumb", other.get("thumb"));
                item.add("movie_name", other.get("video_name"));
                about.add(item);
            }
            o.add("about_list", about);
            return Reply.ok(o);
        });
        r.on(E, "/study/ques_list", q -> Reply.ok(Store.page(exams(s, 2, null), q.page())));
        r.on(E, "/edu_exam/ques_list", q -> Reply.ok(Store.page(exams(s, 1, null), q.page())));

        r.on(E, "/made_edu/read", q -> Reply.ok(Store.page(without(s.list(E, "books"), "chapters"), q.page())));
        r.on(E, "/made_edu/catalog", q -> {
            int id = q.num("book_id", 0);
            JsonObject book = Store.find(s.list(E, "books"), "book_id", id);
            if (book == null) return Reply.fail(400, "教材不存在");
            Store.User u = s.user(q.num("user_id", 0));
            if (u != null) remember(s, u, "read_books", id);
            JsonObject o = book.deepCopy();
            o.add("chapter_list", o.remove("chapters"));
            return Reply.ok(o);
        });

        // the user's own lists
        r.on(E, "/user/mycollect", q -> mine(s, q, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : u.list("collect_lessons")) {
                JsonObject lesson = Store.find(s.list(E, "lessons"), "lesson_id", id.getAsInt());
                if (lesson == null) continue;
                JsonObject o = summary(lesson);
                o.add("introduce", lesson.get("introduce"));
                o.add("publish_time", lesson.get("publish_time"));
                out.add(o);
            }
            return out;
        }));
        // the courses bought, with the introduction the my-courses rows show
        r.on(E, "/user/my_lesson", q -> mine(s, q, u -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list(E, "lessons")) {
                JsonObject l = e.getAsJsonObject();
                if (!s.bought(u.id, 4, l.get("lesson_id").getAsInt())) continue;
                JsonObject o = summary(l);
                o.add("introduce", l.get("introduce"));
                out.add(o);
            }
            return out;
        }));
        r.on(E, "/user/read", q -> mine(s, q, u -> without(byIds(s.list(E, "books"), "book_id", u.list("read_books")), "chapters")));
        r.on(E, "/user/study", q -> mine(s, q, u -> without(byIds(s.list(E, "study_videos"), "study_id", u.list("study_videos")), VIDEO_DETAILS)));
        r.on(E, "/user/my_exam", q -> mine(s, q, u -> exams(s, q.num("type", 1), u)));
    }

    /** The home of a tab: its banners and its course groups. */
    private static JsonObject home(JsonArray ads, JsonArray groups) {
        JsonObject o = new JsonObject();
        o.add("ad_list", ads);
        o.add("list", groups);
        return o;
    }

    /** A course as lists show it. */
    private static JsonObject summary(JsonObject lesson) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"lesson_id", "lesson_name", "thumb", "money", "is_free", "page_view"}) o.add(k, lesson.get(k));
        return o;
    }

    /** The courses with that is_free (all for -1). */
    private static JsonArray lessons(Store s, int isFree) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(Hosts.EDU, "lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (isFree < 0 || l.get("is_free").getAsInt() == isFree) out.add(summary(l));
        }
        return out;
    }

    /** Copies of the items without these fields (what lists leave out). */
    private static JsonArray without(JsonArray all, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String k : keys) o.remove(k);
            out.add(o);
        }
        return out;
    }

    /** The exams of a kind (1 design, 2 study videos); with a user, only those taken, with the score. */
    private static JsonArray exams(Store s, int kind, Store.User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(Hosts.EDU, "exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("kind").getAsInt() != kind) continue;
            JsonObject o = exam.deepCopy();
            o.remove("kind");
            if (u != null) {
                JsonObject score = Store.find(u.list("exam_scores"), "top_id", exam.get("top_id").getAsInt());
                if (score == null) continue;
                o.add("points", score.get("points"));
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject playInfo(JsonObject item) {
        JsonObject o = new JsonObject();
        o.add("cover_url", item.get("cover_url"));
        o.add("path", item.get("path"));
        return o;
    }

    /** The items whose key is among the ids, latest id first. */
    private static JsonArray byIds(JsonArray all, String key, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject o = Store.find(all, key, ids.get(i).getAsInt());
            if (o != null) out.add(o);
        }
        return out;
    }

    /** Keeps the id last in one of the user's lists. */
    private static void remember(Store s, Store.User u, String list, int id) {
        synchronized (s) {
            u.list(list).remove(new JsonPrimitive(id));
            u.list(list).add(id);
        }
    }

    /** A list of the user named by user_id; paged when the app sends a page. */
    private static Reply mine(Store s, Req q, java.util.function.Function<Store.User, JsonArray> list) {
        Store.User u = s.user(q.num("user_id", 0));
        if (u == null) return Reply.failList(401, "请先登录");
        JsonArray all = list.apply(u);
        return Reply.ok(q.has("page") ? Store.page(all, q.page()) : all);
    }

    /**
     * The comment list and the comment post of one kind of item: the list takes the item id (and
     * "type" for courses: 0 the course, 1 its videos), newest first, paged when a page is sent.
     * A comment is {user_name, head_img, content, add_time (epoch s)}, as both comment beans read it.
     */
    private static void comments(Routes r, Store s, String listPath, String postPath, String kind, String idParam,
                                 String items, String itemKey) {
        r.on(Hosts.EDU, listPath, q -> {
            int id = q.num(idParam, 0);
            int type = q.num("type", 0);
            JsonArray found = new JsonArray();
            JsonArray all = s.list(Hosts.EDU, "comments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (c.get("kind").getAsString().equals(kind) && c.get("target").getAsInt() == id && c.get("type").getAsInt() == type) {
                    found.add(c);
                }
            }
            return Reply.ok(q.has("page") ? Store.page(found, q.page()) : found);
        });
        r.on(Hosts.EDU, postPath, q -> {
            Store.User u = s.user(q.num("user_id", 0));
            if (u == null) return Reply.fail(401, "请先登录");
            String content = q.str("content").trim();
            if (content.isEmpty()) return Reply.fail(400, "请输入评论内容");
            int id = q.num(idParam, 0);
            if (Store.find(s.list(Hosts.EDU, items), itemKey, id) == null) return Reply.fail(400, "内容不存在");
            JsonObject c = new JsonObject();
            c.addProperty("kind", kind);
            c.addProperty("target", id);
            c.addProperty("type", q.num("type", 0));
            c.addProperty("user_id", u.id);
            c.addProperty("user_name", u.userName);
            c.addProperty("head_img", u.headImg);
            c.addProperty("content", content);
            c.addProperty("add_time", System.currentTimeMillis() / 1000);
            synchronized (s) {
                s.list(Hosts.EDU, "comments").add(c);
            }
            return Reply.ok("评论成功", new JsonObject());
        });
    }
}
