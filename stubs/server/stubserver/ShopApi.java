package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The shop backend's endpoints (home, seckill/flash-sale/group/crazy-night lists, orders, culture
 * goods, invest), the coupon claim on the user backend, and the outside activity API the shop reads.
 * Seed content is data/shop.json; its "goods" (key goods_id) is the catalogue the other lists point
 * into. Per user: "coupons" (claimed coupons, status 1 once an order used one), "crazy_likes" (liked
 * crazy-night items), and the shared "cart", "addresses" and "points_log".
 */
final class ShopApi {
    private static final String[] CELL = {"goods_id", "goods_name", "original_img", "shop_price"};

    private ShopApi() {
    }

    /** A refusal the app shows: thrown by a check, answered with code 400 and the message. */
    private static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    static void register(Routes r, Store s) {
        home(r, s);
        activities(r, s);
        for (String kind : new String[]{"goods", "seckill", "spree", "group", "crazy"}) orders(r, s, kind);
        culture(r, s);
        invest(r, s);
        // api.mudu.tv answers without the envelope
        for (JsonElement e : s.list(Hosts.MUDU, "activities")) {
            JsonObject activity = e.getAsJsonObject();
            r.on(Hosts.MUDU, "/v1/activities/" + activity.get("id").getAsString(), q -> Reply.json(activity));
        }
    }

    /** One handler at a time (they change the store), refusals answered as such. */
    private static void on(Routes r, Store s, String service, String path, Routes.Handler h) {
        r.on(service, path, q -> {
            synchronized (s) {
                try {
                    return h.handle(q);
                } catch (Refusal e) {
                    return Reply.fail(400, e.getMessage());
                }
            }
        });
    }

    // ---- shop home, coupons

    private static void home(Routes r, Store s) {
        on(r, s, Hosts.SHOP, "/index", q -> {
            JsonObject home = s.data(Hosts.SHOP).getAsJsonObject("home");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"banner_lists", "newest", "article_lists", "center"}) data.add(k, home.get(k));
            JsonArray coupons = new JsonArray();
            for (JsonElement e : seed(s, "coupons")) coupons.add(pick(e, "id", "name"));
            data.add("coupon_lists", coupons);
            JsonArray night = new JsonArray();
            for (JsonElement e : home.getAsJsonArray("cry_night")) {
                JsonObject c = pick(e, "ad_code");
                c.addProperty("start_time", today(e.getAsJsonObject().get("start_hour").getAsInt()));
                c.addProperty("end_time", today(e.getAsJsonObject().get("end_hour").getAsInt()));
                night.add(c);
            }
            data.add("cry_night", night);
            return Reply.ok(data);
        });
        on(r, s, Hosts.SHOP, "/index/indexGoods", q ->
                Reply.ok(Store.page(cells(Store.filter(seed(s, "goods"), g -> num(g, "is_hot") == 1), CELL), q.page())));
        on(r, s, Hosts.SHOP, "/index/specRec", q -> Reply.ok(seed(s, "spec_rec")));
        on(r, s, Hosts.USER, "/user/getCoupon", q -> {
            Store.User u = user(s, q);
            JsonObject coupon = Store.find(seed(s, "coupons"), "id", q.num("coupon_id", 0));
            if (coupon == null) throw new Refusal("优惠券不存在");
            if (Store.find(u.list("coupons"), "id", num(coupon, "id")) != null) throw new Refusal("您已领取过该优惠券");
            JsonObject mine = coupon.deepCopy();
            mine.addProperty("status", 0);
            u.list("coupons").add(mine);
            return Reply.ok("领取成功", new JsonObject());
        });
    }

    // ---- seckill, flash sale, group buy, crazy night

    private static void activities(Routes r, Store s) {
        on(r, s, Hosts.SHOP, "/seckill/timeList", q -> {
            JsonArray slots = new JsonArray();
            for (JsonElement e : seed(s, "seckill_slots")) slots.add(slot(e.getAsJsonObject()));
            return Reply.ok(slots);
        });
        on(r, s, Hosts.SHOP, "/seckill/lists", q ->
                activityList(s, Store.filter(seed(s, "seckill"), x -> num(x, "t_id") == q.num("t_id", 0)), q));
        on(r, s, Hosts.SHOP, "/spree/lists", q -> activityList(s, seed(s, "spree"), q));
        on(r, s, Hosts.SHOP, "/group/lists", q -> activityList(s, seed(s, "group"), q));
        on(r, s, Hosts.SHOP, "/crazy/lists", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : seed(s, "crazy")) {
                JsonObject c = e.getAsJsonObject(), g = goods(s, num(c, "goods_id"));
                JsonObject row = pick(c, "id", "crazy_price", "like_num");
                copy(g, row, "goods_name", "original_img", "shop_price");
                out.add(row);
            }
            return Reply.ok(out);
        });
        on(r, s, Hosts.SHOP, "/crazy_order/like", q -> {
            Store.User u = user(s, q);
            JsonObject item = item(s, "crazy", q.num("id", 0));
            JsonArray liked = u.list("crazy_likes");
            if (liked.contains(new JsonPrimitive(num(item, "id")))) throw new Refusal("您已经点过赞了");
            liked.add(num(item, "id"));
            item.addProperty("like_num", num(item, "like_num") + 1);
            s.chat.notice(ChatRelay.CRAZY, "all", u.userName + " 为「" + str(goods(s, num(item, "goods_id")), "goods_name") + "」点了赞", 0);
            return Reply.ok("点赞成功", new JsonObject());
        });
    }

    /** A seckill slot of today: {id, start_time, end_time} in epoch seconds. */
    private static JsonObject slot(JsonObject seed) {
        JsonObject slot = pick(seed, "id");
        slot.addProperty("start_time", today(num(seed, "start_hour")));
        slot.addProperty("end_time", today(num(seed, "end_hour")));
        return slot;
    }

    /** One page of activity items as {goods_lists: [...]}, each with the goods it sells. */
    private static Reply activityList(Store s, JsonArray items, Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.page(items, q.page())) {
            JsonObject row = pick(e, "id", "goods_id", "spree_price", "sale_ratio");
            copy(goods(s, num(row, "goods_id")), row, "goods_name", "original_img", "shop_price");
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("goods_lists", out);
        return Reply.ok(data);
    }

    // ---- orders: goods (buy now or from the cart) and the four activities

    /** The lines an order would hold and what they cost. */
    private static final class Draft {
        final String kind;
        /** goods_lists as the confirm screen reads them (id = goods or activity item). */
        final JsonArray lines = new JsonArray();
        /** goods_lists as Order.extra keeps them. */
        final JsonArray kept = new JsonArray();
        final List<JsonObject> goods = new ArrayList<>();
        final List<Integer> nums = new ArrayList<>();
        final List<JsonObject> cartRows = new ArrayList<>();
        BigDecimal subtotal = BigDecimal.ZERO;
        int points;

        Draft(String kind) {
            this.kind = kind;
        }

        void add(JsonObject g, JsonObject item, int num, String spec) {
            if (num < 1) throw new Refusal("购买数量有误");
            if (num > num(g, "store_count")) throw new Refusal("库存不足");
            String price = item == null ? str(g, "shop_price") : str(item, kind.equals("crazy") ? "crazy_price" : "spree_price");
            JsonObject line = new JsonObject();
            line.add("id", (item == null ? g : item).get(item == null ? "goods_id" : "id"));
            copy(g, line, "goods_id", "goods_name", "original_img");
            line.addProperty("spec_key_name", spec);
            line.addProperty("shop_price", price);
            line.addProperty("goods_num", num);
            lines.add(line);
            JsonObject k = pick(line, "goods_id", "goods_name", "original_img", "spec_key_name", "goods_num");
            k.addProperty("goods_price", price);
            k.addProperty("integral", item == null ? num(g, "integral") * num : 0);
            kept.add(k);
            goods.add(g);
            nums.add(num);
            subtotal = subtotal.add(new BigDecimal(price).multiply(BigDecimal.valueOf(num)));
            points += num(k, "integral");
        }
    }

    private static void orders(Routes r, Store s, String kind) {
        String base = kind.equals("goods") ? "/order" : "/" + kind + "_order";
        on(r, s, Hosts.SHOP, base + "/getOrder", q -> {
            Store.User u = user(s, q);
            Draft d = draft(s, kind, q, u);
            JsonObject address = Store.find(u.list("addresses"), "is_default", 1);
            if (address == null && u.list("addresses").size() > 0) address = u.list("addresses").get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            JsonObject info = address == null ? new JsonObject()
                    : pick(address, "id", "username", "phone", "province_name", "city_name", "area_name", "address");
            if (address == null) info.addProperty("id", 0);
            data.add("address_info", info);
            data.add("goods_lists", d.lines);
            data.add("buy_note", settings(s).getAsJsonObject("buy_note").get(kind));
            int maxPoints = maxPoints(s, u, d);
            data.addProperty("max_use_integral", maxPoints);
            data.addProperty("integral_money", maxPoints / perYuan(s));
            data.addProperty("user_points", u.points);
            data.add("freight_money", new JsonPrimitive(freight(s, d.subtotal)));
            JsonArray coupons = new JsonArray();
            for (JsonObject c : coupons(u, d)) coupons.add(pick(c, "id", "name", "money", "use_start_time", "use_end_time"));
            data.add("coupon_lists", coupons);
            return Reply.ok(data);
        });
        on(r, s, Hosts.SHOP, base + "/make", q -> {
            Store.User u = user(s, q);
            Draft d = draft(s, kind, q, u);
            JsonObject address = Store.find(u.list("addresses"), "id", q.num("address_id", 0));
            if (address == null) throw new Refusal("请选择收货地址");
            BigDecimal freight = freight(s, d.subtotal);
            BigDecimal total = d.subtotal.add(freight);
            BigDecimal pay = total;
            JsonObject coupon = null;
            if (q.num("coupon_id", 0) != 0) {
                for (JsonObject c : coupons(u, d)) if (num(c, "id") == q.num("coupon_id", 0)) coupon = c;
                if (coupon == null) throw new Refusal("优惠券不可用");
                pay = pay.subtract(coupon.get("money").getAsBigDecimal());
            }
            int integral = q.num("integral", 0);
            if (integral != 0 && (integral > maxPoints(s, u, d) || integral % perYuan(s) != 0)) throw new Refusal("积分不足");
            pay = pay.subtract(BigDecimal.valueOf(integral / perYuan(s))).max(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN);

            Store.Order o = s.newOrder(u.id, kind.equals("crazy") ? 6 : 1, num(d.goods.get(0), "goods_id"), pay.toPlainString());
            o.extra.add("goods_lists", d.kept);
            o.extra.add("consignee", address.get("username"));
            o.extra.add("mobile", address.get("phone"));
            o.extra.addProperty("address", str(address, "province_name") + str(address, "city_name") + str(address, "area_name") + str(address, "address"));
            o.extra.addProperty("shipping_price", freight.toPlainString());
            o.extra.addProperty("integral", integral);
            o.extra.addProperty("coupon_id", coupon == null ? 0 : num(coupon, "id"));
            o.extra.addProperty("total_amount", total.setScale(2, RoundingMode.DOWN).toPlainString());
            o.extra.addProperty("order_amount", pay.toPlainString());
            o.extra.addProperty("order_status", 0);
            o.extra.addProperty("invoice_no", "");
            o.extra.addProperty("add_time", o.time);

            if (coupon != null) coupon.addProperty("status", 1);
            if (integral != 0) {
                u.points -= integral;
                JsonObject log = new JsonObject();
                log.addProperty("title", "订单抵扣");
                log.addProperty("time", o.time);
                log.addProperty("change", -integral);
                u.list("points_log").add(log);
            }
            for (int i = 0; i < d.goods.size(); i++) {
                JsonObject g = d.goods.get(i);
                g.addProperty("store_count", num(g, "store_count") - d.nums.get(i));
            }
            for (JsonObject row : d.cartRows) u.list("cart").remove(row);
            if (kind.equals("crazy")) {
                s.chat.notice(ChatRelay.CRAZY, "all", u.userName + " 抢到了「" + str(d.goods.get(0), "goods_name") + "」", 0);
            }
            JsonObject data = new JsonObject();
            data.addProperty("order_sn", o.sn);
            data.add("pay_money", new JsonPrimitive(pay));
            return Reply.ok("下单成功", data);
        });
    }

    /** The order's lines: the cart rows named by ids, or one goods/activity item with num and sku. */
    private static Draft draft(Store s, String kind, Req q, Store.User u) {
        Draft d = new Draft(kind);
        if (kind.equals("goods") && q.str("type").equals("cart")) {
            List<String> ids = Arrays.asList(q.str("ids").split(","));
            for (JsonElement e : u.list("cart")) {
                JsonObject row = e.getAsJsonObject();
                if (!ids.contains(str(row, "id"))) continue;
                JsonObject g = goods(s, num(row, "goods_id"));
                if (g == null) throw new Refusal("商品不存在");
                d.add(g, null, num(row, "goods_num"), str(row, "key_name"));
                d.cartRows.add(row);
            }
            if (d.lines.size() == 0) throw new Refusal("请选择要结算的商品");
            return d;
        }
        JsonObject item = kind.equals("goods") ? null : item(s, kind, q.num("id", 0));
        JsonObject g = goods(s, item == null ? q.num("id", 0) : num(item, "goods_id"));
        if (g == null) throw new Refusal("商品不存在");
        if (kind.equals("seckill")) {
            JsonObject slot = slot(Store.find(seed(s, "seckill_slots"), "id", num(item, "t_id")));
            long now = System.currentTimeMillis() / 1000;
            if (now < num(slot, "start_time")) throw new Refusal("秒杀尚未开始");
            if (now >= num(slot, "end_time")) throw new Refusal("秒杀已结束");
        }
        String sku = q.str("sku").equals("null") ? "" : q.str("sku");
        JsonObject spec = null;
        for (JsonElement e : g.getAsJsonArray("spec")) if (str(e.getAsJsonObject(), "key").equals(sku)) spec = e.getAsJsonObject();
        if (!sku.isEmpty() && spec == null) throw new Refusal("商品规格不存在");
        d.add(g, item, q.num("num", 0), spec == null ? "" : str(spec, "key_name"));
        return d;
    }

    /** The user's unused coupons valid now whose threshold the goods reach; none for activity orders. */
    private static List<JsonObject> coupons(Store.User u, Draft d) {
        List<JsonObject> out = new ArrayList<>();
        if (!d.kind.equals("goods")) return out;
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : u.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "status") == 0 && num(c, "use_start_time") <= now && now <= num(c, "use_end_time")
                    && d.subtotal.compareTo(c.get("condition").getAsBigDecimal()) >= 0) out.add(c);
        }
        return out;
    }

    /** Points the order may use: what its goods allow and the user holds, in whole yuan; none for activities. */
    private static int maxPoints(Store s, Store.User u, Draft d) {
        return d.kind.equals("goods") ? Math.min(u.points, d.points) / perYuan(s) * perYuan(s) : 0;
    }

    private static BigDecimal freight(Store s, BigDecimal subtotal) {
        JsonObject set = settings(s);
        boolean free = subtotal.compareTo(set.get("free_freight").getAsBigDecimal()) >= 0;
        return free ? BigDecimal.ZERO.setScale(2) : set.get("freight_money").getAsBigDecimal().setScale(2);
    }

    private static JsonObject settings(Store s) {
        return s.data(Hosts.SHOP).getAsJsonObject("settings");
    }

    private static int perYuan(Store s) {
        return num(settings(s), "points_per_yuan");
    }

    // ---- culture goods (the culture tab and the culture screens)

    private static void culture(Routes r, Store s) {
        on(r, s, Hosts.SHOP, "/Cultural/getArea", q -> Reply.ok(s.list(Hosts.SHOP, "areas")));
        on(r, s, Hosts.SHOP, "/Cultural/getCate", q -> Reply.ok(seed(s, "culture_cates")));
        on(r, s, Hosts.SHOP, "/Cultural/listsNew", q -> {
            String code = q.str("code");
            List<JsonObject> items = new ArrayList<>();
            if (code.equals("3")) {
                for (JsonElement e : seed(s, "feiyi")) items.add(pick(e, "article_id", "title", "thumb", "price", "area_id"));
            } else if (code.equals("5")) {
                for (JsonElement e : seed(s, "institutions")) {
                    JsonObject row = pick(e, "title", "thumb", "area_id");
                    row.add("article_id", e.getAsJsonObject().get("id"));
                    row.addProperty("price", "");
                    items.add(row);
                }
            } else {
                for (JsonElement e : seed(s, "goods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (code.isEmpty() ? !Arrays.asList("1", "2", "4").contains(str(g, "code")) : !str(g, "code").equals(code)) continue;
                    JsonObject row = pick(g, "area_id");
                    row.add("article_id", g.get("goods_id"));
                    row.add("title", g.get("goods_name"));
                    row.add("thumb", g.get("original_img"));
                    row.add("price", g.get("shop_price"));
                    items.add(row);
                }
            }
            int area = q.num("area", 0);
            items.removeIf(x -> !inArea(s, x, area) || !inPrice(str(x, "price"), q.str("min_price"), q.str("max_price")));
            Comparator<JsonObject> byPrice = Comparator.comparing(x -> str(x, "price").isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(x, "price")));
            if (q.str("sort").equals("2")) items.sort(byPrice);
            if (q.str("sort").equals("3")) items.sort(byPrice.reversed());
            JsonArray out = new JsonArray();
            for (JsonObject x : items) out.add(pick(x, "article_id", "title", "thumb", "price"));
            return Reply.ok(Store.page(out, q.page()));
        });
        on(r, s, Hosts.SHOP, "/goods_cate/lists", q -> Reply.ok(seed(s, "goods_cates")));
        on(r, s, Hosts.SHOP, "/goods/lists", q -> areaPage(s, q, seed(s, "goods"), g -> num(g, "cat_id") == q.num("cat_id", 0), CELL));
        on(r, s, Hosts.SHOP, "/goods/bolanLists", q -> areaPage(s, q, seed(s, "goods"), g -> str(g, "code").equals("4"), CELL));
        on(r, s, Hosts.SHOP, "/goods/culLists", q -> areaPage(s, q, seed(s, "goods"), g -> str(g, "code").equals("2")
                && named(g, q) && inPrice(str(g, "shop_price"), q.str("min_price"), q.str("max_price")), CELL));
        on(r, s, Hosts.SHOP, "/goods/feiyiLists", q -> areaPage(s, q, seed(s, "feiyi"), f -> named(f, q)
                && inPrice(str(f, "price"), q.str("min_price"), q.str("max_price")), "article_id", "title", "thumb", "price"));
        on(r, s, Hosts.SHOP, "/goods/mecLists", q -> areaPage(s, q, seed(s, "institutions"), x -> true, "id", "title", "thumb"));
        on(r, s, Hosts.SHOP, "/goods/getAreaName", q -> {
            JsonArray names = new JsonArray();
            JsonArray from = q.num("type", 0) == 1 ? Store.filter(seed(s, "goods"), g -> str(g, "code").equals("2"))
                    : q.num("type", 0) == 2 ? seed(s, "feiyi") : new JsonArray();
            for (JsonElement e : from) {
                if (!names.contains(e.getAsJsonObject().get("area_name"))) names.add(e.getAsJsonObject().get("area_name"));
            }
            return Reply.ok(names);
        });
    }

    /** One page of the items that pass the test and lie in the request's area_id, with the given fields. */
    private static Reply areaPage(Store s, Req q, JsonArray all, Predicate<JsonObject> keep, String... fields) {
        int area = q.num("area_id", 0);
        return Reply.ok(Store.page(cells(Store.filter(all, x -> keep.test(x) && inArea(s, x, area)), fields), q.page()));
    }

    /** Area 0 is everywhere; a city holds its districts. */
    private static boolean inArea(Store s, JsonObject item, int area) {
        if (area == 0 || num(item, "area_id") == area) return true;
        JsonObject city = Store.find(s.list(Hosts.SHOP, "areas"), "id", area);
        return city != null && city.get("_child").isJsonArray() && Store.find(city.getAsJsonArray("_child"), "id", num(item, "area_id")) != null;
    }

    /** The filter screen's area name; "" is any. */
    private static boolean named(JsonObject item, Req q) {
        return q.str("area_name").isEmpty() || q.str("area_name").equals(str(item, "area_name"));
    }

    /** Price bounds as typed; "" or 0 is no bound, and an item with no price passes only when there is none. */
    private static boolean inPrice(String price, String min, String max) {
        BigDecimal lo = bound(min), hi = bound(max);
        if (lo == null && hi == null) return true;
        if (price.isEmpty()) return false;
        BigDecimal p = new BigDecimal(price);
        return (lo == null || p.compareTo(lo) >= 0) && (hi == null || p.compareTo(hi) <= 0);
    }

    private static BigDecimal bound(String text) {
        try {
            BigDecimal b = new BigDecimal(text.trim());
            return b.signum() == 0 ? null : b;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- invest

    private static void invest(Routes r, Store s) {
        on(r, s, Hosts.SHOP, "/invest/index", q -> {
            JsonObject data = new JsonObject();
            data.add("lists", investCells(s, q, seed(s, "invest")));
            data.add("banner_lists", seed(s, "invest_banners"));
            return Reply.ok(data);
        });
        on(r, s, Hosts.SHOP, "/invest/lists", q ->
                Reply.ok(Store.page(investCells(s, q, Store.filter(seed(s, "invest"), x -> num(x, "type") == q.num("type", 0))), q.page())));
        on(r, s, Hosts.SHOP, "/invest/getOrder", q -> {
            user(s, q);
            return Reply.ok(pick(item(s, "invest", q.num("id", 0)), "title", "original_img", "money"));
        });
        on(r, s, Hosts.SHOP, "/invest/make", q -> {
            Store.User u = user(s, q);
            JsonObject item = item(s, "invest", q.num("id", 0));
            if (s.bought(u.id, 2, num(item, "id"))) throw new Refusal("您已投资该项目");
            Store.Order o = s.newOrder(u.id, 2, num(item, "id"), str(item, "money"));
            JsonObject data = new JsonObject();
            data.addProperty("order_sn", o.sn);
            data.addProperty("pay_money", o.money);
            return Reply.ok("下单成功", data);
        });
    }

    /** Invest projects with is_buy: 1 when the requesting user holds a paid invest order of it. */
    private static JsonArray investCells(Store s, Req q, JsonArray items) {
        Store.User u = s.user(q.num("user_id", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject row = pick(e, "id", "title", "original_img", "money");
            row.addProperty("is_buy", u != null && s.bought(u.id, 2, num(row, "id")) ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    // ---- helpers

    /** The user of the user_id param, else of the token header; refused when neither names one. */
    private static Store.User user(Store s, Req q) {
        Store.User u = s.user(q.num("user_id", 0));
        if (u == null) u = q.tokenUser;
        if (u == null) throw new Refusal("请先登录");
        return u;
    }

    private static JsonArray seed(Store s, String key) {
        return s.list(Hosts.SHOP, key);
    }

    private static JsonObject goods(Store s, int id) {
        return Store.find(seed(s, "goods"), "goods_id", id);
    }

    /** An item of an activity or invest list by id. */
    private static JsonObject item(Store s, String list, int id) {
        JsonObject item = Store.find(seed(s, list), "id", id);
        if (item == null) throw new Refusal("活动不存在");
        return item;
    }

    /** Epoch seconds of an hour of today (24 = midnight at its end). */
    private static long today(int hour) {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + hour * 3600L;
    }

    private static JsonArray cells(JsonArray items, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(pick(e, fields));
        return out;
    }

    private static JsonObject pick(JsonElement from, String... keys) {
        JsonObject out = new JsonObject();
        copy(from.getAsJsonObject(), out, keys);
        return out;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
