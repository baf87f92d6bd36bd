package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The live backend (/live_user/* on the user host): the rooms of data/live.json ("rooms"), which
 * anchors open and close. A room is on air while its is_live is 1; an anchor (User.liveEr != 0)
 * has one room, made the first time they open it.
 */
final class LiveApi {
    private LiveApi() {
    }

    static void register(Routes r, Store s) {
        // rooms on air first, then the ended ones (replays)
        r.on(Hosts.USER, "/live_user/listsNew", q -> {
            JsonArray rooms = s.list("live", "rooms");
            JsonArray sorted = new JsonArray();
            synchronized (rooms) {
                sorted.addAll(Store.filter(rooms, o -> o.get("is_live").getAsInt() == 1));
                sorted.addAll(Store.filter(rooms, o -> o.get("is_live").getAsInt() != 1));
            }
            return Reply.ok(Store.page(sorted, q.page()));
        });
        r.on(Hosts.USER, "/live_user/getInfo", q -> {
            JsonObject room = room(s, q.num("id", 0));
            return room == null ? Reply.fail(400, "直播间不存在") : Reply.ok(room);
        });
        // data 1 while the room is on air, 0 once its anchor closed it
        r.on(Hosts.USER, "/live_user/isClose", q -> {
            JsonObject room = room(s, q.num("id", 0));
            return room == null ? Reply.fail(400, "直播间不存在") : Reply.ok(room.get("is_live"));
        });
        r.on(Hosts.USER, "/live_user/openLive", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            if (u.liveEr == 0) return Reply.fail(403, "您还没有开播权限哦...");
            String name = q.str("live_name").trim();
            if (name.isEmpty()) return Reply.fail(400, "请输入直播标题");
            JsonArray rooms = s.list("live", "rooms");
            synchronized (rooms) {
                JsonObject room = Store.find(rooms, "liver_id", u.id);
                if (room == null) {
                    int id = s.nextId();
                    room = new JsonObject();
                    room.addProperty("live_id", id);
                    room.addProperty("liver_id", u.id);
                    room.addProperty("live_img", "http://img.newsapp.example/live/" + id + ".jpg");
                    room.addProperty("look_num", 0);
                    room.addProperty("play_url", "rtmp://live.newsapp.example/live/" + id);
                    room.addProperty("live_desc", "");
                    rooms.add(room);
                }
                room.addProperty("live_name", name);
                room.addProperty("username", u.userName);
                room.addProperty("head_img", u.headImg);
                room.addProperty("is_live", 1);
                JsonObject data = new JsonObject();
                data.add("live_id", room.get("live_id"));
                data.addProperty("push_url", "rtmp://push.newsapp.example/live/" + room.get("live_id").getAsInt());
                data.add("play_url", room.get("play_url"));
                return Reply.ok("开播成功", data);
            }
        });
        r.on(Hosts.USER, "/live_user/closeLive", q -> {
            Store.User u = user(s, q);
            if (u == null) return Reply.fail(401, "请先登录");
            JsonObject room = room(s, q.num("live_id", 0));
            if (room == null || room.get("liver_id").getAsInt() != u.id) return Reply.fail(400, "直播间不存在");
            room.addProperty("is_live", 0);
            return Reply.ok("直播已结束", new JsonObject());
        });
    }

    private static JsonObject room(Store s, int id) {
        JsonArray rooms = s.list("live", "rooms");
        synchronized (rooms) {
            return Store.find(rooms, "live_id", id);
        }
    }

    /** The user named by user_id, or else by the token header. */
    private static Store.User user(Store s, Req q) {
        Store.User u = s.user(q.num("user_id", 0));
        return u != null ? u : q.tokenUser;
    }
}
