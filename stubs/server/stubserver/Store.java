package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * What the backends hold: the seed content of each service (stubs/server/data/<service>.json, read
 * once and then changed in memory by what users do), the accounts, and the orders.
 */
public class Store {
    public static final int PAGE_SIZE = 10;

    public final ChatRelay chat = new ChatRelay();
    private final Map<String, JsonObject> seed = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    public final List<User> users = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** Paths a test breaks, whatever their host: code 0 fails the call itself (HTTP 503), any other code is a refusal with it. */
    public final Map<String, Integer> broken = new java.util.concurrent.ConcurrentHashMap<>();

    /** An account. A new one has no money and no points. */
    public static class User {
        public int id;
        public String phone;
        public String password;
        public String payPassword = "";
        public String token;
        public String userName;
        public String headImg = "";
        public BigDecimal money = BigDecimal.ZERO;
        public int points;
        public int liveEr;
        public String inviteCode;
        public int invitedBy;
        /** What the areas keep per user beyond these (collections, likes, cart, ...). */
        public final JsonObject extra = new JsonObject();

        public JsonArray list(String key) {
            if (!extra.has(key)) extra.add(key, new JsonArray());
            return extra.getAsJsonArray(key);
        }
    }

    /**
     * An order of any kind; it stays unpaid until a payment the server can check covers it. type is
     * the app's order_type: 1 goods, 2 invest, 3 design news, 4 course, 5 video, 6 crazy night,
     * 7 prize.
     */
    public static class Order {
        public int id;
        public String sn;
        public int userId;
        public int type;
        public int itemId;
        public String money;
        public boolean paid;
        public long time = System.currentTimeMillis() / 1000;
        public final JsonObject extra = new JsonObject();
    }

    /** The seed content of a service, read from data/<service>.json the first time it is asked for. */
    public synchronized JsonObject data(String service) {
        return seed.computeIfAbsent(service, s -> {
            File f = new File(System.getProperty("stub.data", "stubs/server/data"), s + ".json");
            if (!f.exists()) return new JsonObject();
            try {
                return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public JsonArray list(String service, String key) {
        JsonObject d = data(service);
        if (!d.has(key)) d.add(key, new JsonArray());
        return d.getAsJsonArray(key);
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public synchronized User register(String phone, String password) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.userName = "user" + phone.substring(Math.max(0, phone.length() - 4));
        u.inviteCode = Integer.toString(u.id, 36).toUpperCase();
        users.add(u);
        return u;
    }

    /** A fresh token for the user; the old one stops naming anybody. */
    public synchronized String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public synchronized User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public synchronized Order newOrder(int userId, int type, int itemId, String money) {
        Order o = new Order();
        o.id = nextId();
        o.sn = "SN" + System.currentTimeMillis() + o.id;
        o.userId = userId;
        o.type = type;
        o.itemId = itemId;
        o.money = money;
        orders.add(o);
        return o;
    }

    public synchronized Order order(String sn) {
        for (Order o : orders) if (o.sn.equals(sn)) return o;
        return null;
    }

    /** Whether the user holds a paid order of this type for this item. */
    public synchronized boolean bought(int userId, int type, int itemId) {
        for (Order o : orders) if (o.paid && o.userId == userId && o.type == type && o.itemId == itemId) return true;
        return false;
    }

    /** The items of one page (1-based) of a list; past the end an empty array. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    public static JsonArray page(JsonArray all, int page) {
        return page(all, page, PAGE_SIZE);
    }

    public static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    public static JsonObject find(JsonArray all, String key, int value) {
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsInt() == value) return o;
        }
        return null;
    }
}
