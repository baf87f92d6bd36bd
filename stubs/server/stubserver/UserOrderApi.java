/*
 * Registers every endpoint through on, which holds the Store's lock, resolves the user from
 * user_id or else the token, and answers 401 when neither finds one. The region codes of a new or
 * edited address are checked against the parsed region.js tree, where a city without counties
 * needs no area. A comment request is checked in full before any entry is stored, so one bad entry
 * leaves every line uncommented.
 */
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
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The user backend's addresses, collections, footprints, orders, shipments and prizes, and the shop
 * backend's cart. Per user: lists "addresses", "collect_goods", "footprints", "cart", "prizes";
 * shop orders are the Store's orders of type 1 and 6. Seed: data/user_orders.json (the prizes every
 * account has won, the shipments the couriers report); the region names come from the app's
 * assets/region.js.
 *
 * A shop order's "order_status" is kept as 0 unpaid, 1 paid, 2 shipped, 3 received, 4 commented,
 * -1 cancelled (a paid order still at 0 counts as 1); the app's order screens read 0 unpaid,
 * 2 to ship, 3 shipped, 4 done, and their tabs 1..4 ask for the kept statuses 0..3.
 */
final class UserOrderApi {
    private static final String DATA = "user_orders";

    private UserOrderApi() {
    }

    static void register(Routes r, Store s) {
        JsonArray regions = regions();
        on(r, s, Hosts.USER, "/user_address/lists", (q, u) -> Reply.ok(u.list("addresses")));
        on(r, s, Hosts.USER, "/user_address/add", (q, u) -> saveAddress(q, u, s, regions));
        on(r, s, Hosts.USER, "/user_address/setDefault", (q, u) -> {
            if (find(u.list("addresses"), "id", q.num("id", 0)) == null) return Reply.fail(404, "地址不存在");
            for (JsonElement e : u.list("addresses")) {
                JsonObject a = e.getAsJsonObject();
                a.addProperty("is_default", a.get("id").getAsInt() == q.num("id", 0) ? 1 : 0);
            }
            return Reply.ok("设置成功", new JsonObject());
        });
        on(r, s, Hosts.USER, "/user_address/del", (q, u) -> {
            JsonObject a = find(u.list("addresses"), "id", q.num("id", 0));
            if (a == null) return Reply.fail(404, "地址不存在");
            u.list("addresses").remove(a);
            return Reply.ok("删除成功", new JsonObject());
        });

        on(r, s, Hosts.USER, "/user/mycollect", (q, u) -> Reply.ok(Store.page(goodsOf(s, u.list("collect_goods"), true), q.page())));
        on(r, s, Hosts.USER, "/user/myview", (q, u) -> Reply.ok(Store.page(goodsOf(s, u.list("footprints"), false), q.page())));
        on(r, s, Hosts.USER, "/user/cleanView", (q, u) -> {
            u.extra.add("footprints", new JsonArray());
            return Reply.ok("足迹已清空", new JsonObject());
        });

        on(r, s, Hosts.SHOP, "/cart/index", (q, u) -> Reply.ok(Store.page(u.list("cart"), q.page())));
        on(r, s, Hosts.SHOP, "/cart/add", (q, u) -> addToCart(q, u, s));
        on(r, s, Hosts.SHOP, "/cart/del", (q, u) -> {
            List<String> ids = Arrays.asList(q.str("ids").split(","));
            JsonArray kept = Store.filter(u.list("cart"), row -> !ids.contains(row.get("id").getAsString()));
            if (kept.size() == u.list("cart").size()) return Reply.fail(400, "请选择要删除的商品");
            u.extra.add("cart", kept);
            return Reply.ok("删除成功", new JsonObject());
        });

        on(r, s, Hosts.USER, "/order/lists", (q, u) -> {
            int tab = q.num("status", 0);
            JsonArray out = new JsonArray();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Store.Order o = s.orders.get(i);
                if (isShopOrder(o, u) && (tab == 0 || status(o) == tab - 1)) out.add(order(o, false));
            }
            return Reply.ok(Store.page(out, q.page()));
        });
        on(r, s, Hosts.USER, "/order/info", (q, u) -> {
            Store.Order o = shopOrder(s, u, q.num("id", 0));
            return o == null ? Reply.fail(404, "订单不存在") : Reply.ok(order(o, true));
        });
        on(r, s, Hosts.USER, "/order/cancel", (q, u) -> {
            Store.Order o = shopOrder(s, u, q.num("id", 0));
            if (o == null || status(o) != 0) return Reply.fail(400, "该订单不能取消");
            o.extra.addProperty("order_status", -1);
            return Reply.ok("订单已取消", new JsonObject());
        });
        on(r, s, Hosts.USER, "/order/confirm", (q, u) -> {
            Store.Order o = shopOrder(s, u, q.num("id", 0));
            if (o == null || status(o) != 2) return Reply.fail(400, "订单尚未发货");
            o.extra.addProperty("order_status", 3);
            return Reply.ok("已确认收货", new JsonObject());
        });
        on(r, s, Hosts.USER, "/order/getcomment", (q, u) -> {
            Store.Order o = shopOrder(s, u, q.num("id", 0));
            if (o == null || status(o) != 3) return Reply.failList(400, "该订单暂不能评价");
            JsonArray out = new JsonArray();
            JsonArray lines = o.extra.getAsJsonArray("goods_lists");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i).getAsJsonObject();
                if (line.has("is_comment")) continue;
                JsonObject row = new JsonObject();
                row.addProperty("rec_id", o.id * 100 + i);
                for (String k : new String[]{"goods_id", "goods_name", "original_img", "spec_key_name"}) row.add(k, line.get(k));
                out.add(row);
            }
            return Reply.ok(out);
        });
        on(r, s, Hosts.USER, "/order/comment", (q, u) -> comment(q, u, s));
        // the shipment steps the courier reports for an invoice number (LogisticsActivity)
        on(r, s, Hosts.USER, "/order/getShipping", (q, u) -> {
            JsonObject found = shipment(s, q.str("express_number"));
            return found == null ? Reply.fail(404, "暂无物流信息") : Reply.ok(found);
        });

        on(r, s, Hosts.USER, "/my_prize/lists", (q, u) -> {
            JsonArray out = new JsonArray();
            JsonArray all = prizes(s, u);
            for (int i = all.size() - 1; i >= 0; i--) out.add(all.get(i));
            return Reply.ok(Store.page(out, q.page()));
        });
        on(r, s, Hosts.USER, "/my_prize/info", (q, u) -> {
            JsonObject p = find(prizes(s, u), "id", q.num("id", 0));
            if (p == null) return Reply.fail(404, "奖品不存在");
            JsonObject info = p.deepCopy();
            JsonObject ship = p.has("invoice_no") ? shipment(s, p.get("invoice_no").getAsString()) : null;
            info.add("send_lists", ship == null ? new JsonArray() : ship.getAsJsonArray("lists"));
            JsonObject a = p.has("address_id") ? find(u.list("addresses"), "id", p.get("address_id").getAsInt())
                    : find(u.list("addresses"), "is_default", 1);
            info.add("address_info", a != null ? a : noAddress());
            return Reply.ok(info);
        });
        on(r, s, Hosts.USER, "/my_prize/getPrize", (q, u) -> claimPrize(q, u, s));
        on(r, s, Hosts.USER, "/my_prize/surePrize", (q, u) -> {
            JsonObject p = find(prizes(s, u), "id", q.num("id", 0));
            if (p == null || p.get("status").getAsInt() != 2) return Reply.fail(400, "奖品尚未发货");
            p.addProperty("status", 3);
            return Reply.ok("已确认收货", new JsonObject());
        });
    }

    /** A handler that needs the signed-in user (the user_id param, else the token). */
    private interface UserHandler {
        Reply handle(Req q, Store.User u);
    }

    private static void on(Routes r, Store s, String service, String path, UserHandler h) {
        r.on(service, path, q -> {
            synchronized (s) {
                Store.User u = s.user(q.num("user_id", 0));
                if (u == null) u = q.tokenUser;
                if (u == null) return Reply.fail(401, "请先登录");
                return h.handle(q, u);
            }
        });
    }

    private static JsonObject find(JsonArray all, String key, int value) {
        return Store.find(all, key, value);
    }

    // ---- addresses

    private static JsonArray regions() {
        File f = new File(new File(System.getProperty("stub.data", "stubs/server/data")).getAbsoluteFile(),
                "../../../src/main/assets/region.js");
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply saveAddress(Req q, Store.User u, Store s, JsonArray regions) {
        if (q.str("username").isEmpty()) return Reply.fail(400, "请输入您的姓名");
        if (q.str("phone").isEmpty()) return Reply.fail(400, "请输入您的手机号码");
        if (q.str("address").isEmpty()) return Reply.fail(400, "请输入您的详细地址");
        JsonObject province = find(regions, "code", q.num("province", 0));
        JsonObject city = province == null ? null : find(province.getAsJsonArray("sub"), "code", q.num("city", 0));
        JsonArray counties = city == null || !city.has("sub") ? new JsonArray() : city.getAsJsonArray("sub");
        JsonObject area = find(counties, "code", q.num("area", 0));
        if (city == null || (area == null && counties.size() > 0)) return Reply.fail(400, "请选择您所在的地区");
        JsonObject a;
        if (q.num("id", 0) == 0) {
            a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("is_default", u.list("addresses").size() == 0 ? 1 : 0);
            u.list("addresses").add(a);
        } else {
            a = find(u.list("addresses"), "id", q.num("id", 0));
            if (a == null) return Reply.fail(404, "地址不存在");
        }
        for (String k : new String[]{"username", "phone", "address"}) a.addProperty(k, q.str(k));
        a.add("province", province.get("code"));
        a.add("city", city.get("code"));
        a.addProperty("area", area == null ? 0 : area.get("code").getAsInt());
        a.add("province_name", province.get("name"));
        a.add("city_name", city.get("name"));
        a.addProperty("area_name", area == null ? "" : area.get("name").getAsString());
        return Reply.ok("保存成功", new JsonObject());
    }

    private static JsonObject noAddress() {
        JsonObject a = new JsonObject();
        a.addProperty("id", 0);
        for (String k : new String[]{"username", "phone", "province_name", "city_name", "area_name", "address"}) a.addProperty(k, "");
        return a;
    }

    // ---- goods lists (collections, footprints, cart)

    /** The shop's goods with this id (shop seed "goods", key goods_id), or null. */
    private static JsonObject goods(Store s, int id) {
        return find(s.list(Hosts.SHOP, "goods"), "goods_id", id);
    }

    /** The goods of a list of ids, newest first. */
    private static JsonArray goodsOf(Store s, JsonArray ids, boolean collected) {
        JsonArray out = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject g = goods(s, ids.get(i).getAsInt());
            if (g == null) continue;
            JsonObject row = new JsonObject();
            row.add("goods_id", g.get("goods_id"));
            row.add("goods_name", g.get("goods_name"));
            row.add("original_img", g.get("original_img"));
            row.add("shop_price", g.get("shop_price"));
            if (collected) {
                row.addProperty("goods_remark", g.has("goods_remark") ? g.get("goods_remark").getAsString() : "");
                row.addProperty("add_time", g.has("add_time") ? g.get("add_time").getAsLong() : System.currentTimeMillis() / 1000);
            }
            out.add(row);
        }
        return out;
    }

    /** +1 / -1 on the cart row of (goods_id, sku); an "add" of goods not in the cart makes its row. */
    private static Reply addToCart(Req q, Store.User u, Store s) {
        int goodsId = q.num("goods_id", 0);
        JsonArray rows = Store.filter(u.list("cart"), x -> x.get("goods_id").getAsInt() == goodsId && x.get("key").getAsString().equals(q.str("sku")));
        JsonObject g = goods(s, goodsId);
        boolean add = !"reduce".equals(q.str("do_type"));
        if (rows.size() == 0) {
            if (!add) return Reply.fail(400, "购物车中没有该商品");
            if (g == null) return Reply.fail(404, "商品不存在");
            JsonObject row = new JsonObject();
            row.addProperty("id", s.nextId());
            row.add("goods_id", g.get("goods_id"));
            row.add("goods_name", g.get("goods_name"));
            row.add("original_img", g.get("original_img"));
            row.addProperty("integral_info", g.has("integral_info") ? g.get("integral_info").getAsString() : "");
            row.addProperty("key", q.str("sku"));
            String specName = "";
            if (g.has("spec")) for (JsonElement e : g.getAsJsonArray("spec")) {
                if (e.getAsJsonObject().get("key").getAsString().equals(q.str("sku"))) specName = e.getAsJsonObject().get("key_name").getAsString();
            }
            row.addProperty("key_name", specName);
            row.add("shop_price", g.get("shop_price"));
            row.addProperty("goods_num", 0);
            u.list("cart").add(row);
            rows.add(row);
        }
        JsonObject row = rows.get(0).getAsJsonObject();
        int num = row.get("goods_num").getAsInt() + (add ? Math.max(1, q.num("num", 1)) : -1);
        if (num < 1) return Reply.fail(400, "数量不能少于1");
        if (g != null && g.has("store_count") && num > g.get("store_count").getAsInt()) {
            if (row.get("goods_num").getAsInt() == 0) u.list("cart").remove(row);
            return Reply.fail(400, "库存不足");
        }
        row.addProperty("goods_num", num);
        return Reply.ok("已加入购物车", new JsonObject());
    }

    // ---- shop orders

    private static boolean isShopOrder(Store.Order o, Store.User u) {
        return o.userId == u.id && (o.type == 1 || o.type == 6);
    }

    private static Store.Order shopOrder(Store s, Store.User u, int id) {
        for (Store.Order o : s.orders) if (o.id == id && isShopOrder(o, u)) return o;
        return null;
    }

    /** The kept status; a paid order nobody moved on yet is waiting for delivery. */
    private static int status(Store.Order o) {
        int st = o.extra.has("order_status") ? o.extra.get("order_status").getAsInt() : 0;
        if (st == 0 && o.paid) o.extra.addProperty("order_status", st = 1);
        return st;
    }

    private static String text(Store.Order o, String key, String fallback) {
        return o.extra.has(key) ? o.extra.get(key).getAsString() : fallback;
    }

    /** An order as the list (detail false) or the details screen reads it. */
    private static JsonObject order(Store.Order o, boolean detail) {
        JsonObject j = new JsonObject();
        int st = status(o);
        JsonArray goods = o.extra.has("goods_lists") ? o.extra.getAsJsonArray("goods_lists") : new JsonArray();
        j.addProperty("order_id", o.id);
        j.addProperty("order_sn", o.sn);
        j.addProperty("order_status", st <= 0 ? st : Math.min(st + 1, 4));
        j.addProperty("order_amount", text(o, "order_amount", o.money));
        j.add(detail ? "goods_lists" : "order_goods", goods);
        if (!detail) return j;
        for (String k : new String[]{"consignee", "mobile", "address", "invoice_no", "transaction_id"}) j.addProperty(k, text(o, k, ""));
        j.addProperty("total_amount", text(o, "total_amount", o.money));
        j.addProperty("shipping_price", text(o, "shipping_price", "0.00"));
        j.addProperty("integral", o.extra.has("integral") ? o.extra.get("integral").getAsInt() : 0);
        j.addProperty("give_integral", o.extra.has("give_integral") ? o.extra.get("give_integral").getAsInt() : 0);
        long added = o.extra.has("add_time") ? o.extra.get("add_time").getAsLong() : o.time;
        j.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(added * 1000)));
        JsonArray btn = new JsonArray();
        if (st == 0) {
            btn.add(button("取消订单", "01"));
            btn.add(button("去支付", "02"));
        } else if (st == 2) {
            btn.add(button("查看物流", "03"));
            btn.add(button("确认收货", "04"));
        } else if (st == 3) {
            btn.add(button("去评价", "05"));
        }
        j.add("btn", btn);
        return j;
    }

    private static JsonObject button(String name, String code) {
        JsonObject b = new JsonObject();
        b.addProperty("name", name);
        b.addProperty("code", code);
        return b;
    }

    /**
     * Comments on goods of received orders: info = [{rec_id, start (1..5), content}]; rec_id is
     * order id * 100 + line. Kept in the shop's "comments" list; an order with every line commented
     * is done.
     */
    private static Reply comment(Req q, Store.User u, Store s) {
        JsonArray info;
        try {
            info = new JsonParser().parse(q.str("info")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(400, "评价信息有误");
        }
        if (info.size() == 0) return Reply.fail(400, "请填写完整评论信息");
        for (JsonElement e : info) {
            JsonObject c = e.getAsJsonObject();
            int rec = c.has("rec_id") ? c.get("rec_id").getAsInt() : 0;
            Store.Order o = shopOrder(s, u, rec / 100);
            JsonArray lines = o == null ? null : o.extra.getAsJsonArray("goods_lists");
            int star = c.has("start") ? c.get("start").getAsInt() : 0;
            if (o == null || status(o) != 3 || rec % 100 >= lines.size() || lines.get(rec % 100).getAsJsonObject().has("is_comment")
                    || star < 1 || star > 5 || !c.has("content") || c.get("content").getAsString().trim().isEmpty()) {
                return Reply.fail(400, "评价信息有误");
            }
        }
        for (JsonElement e : info) {
            JsonObject c = e.getAsJsonObject();
            int rec = c.get("rec_id").getAsInt();
            Store.Order o = shopOrder(s, u, rec / 100);
            JsonObject line = o.extra.getAsJsonArray("goods_lists").get(rec % 100).getAsJsonObject();
            line.addProperty("is_comment", 1);
            JsonObject kept = new JsonObject();
            kept.add("goods_id", line.get("goods_id"));
            kept.addProperty("user_id", u.id);
            kept.addProperty("username", u.userName);
            kept.addProperty("head_img", u.headImg);
            kept.addProperty("star", c.get("start").getAsInt());
            kept.add("content", c.get("content"));
            kept.addProperty("add_time", System.currentTimeMillis() / 1000);
            s.list(Hosts.SHOP, "comments").add(kept);
            if (Store.filter(o.extra.getAsJsonArray("goods_lists"), x -> !x.has("is_comment")).size() == 0) {
                o.extra.addProperty("order_status", 4);
            }
        }
        return Reply.ok("评论成功", new JsonObject());
    }

    private static JsonObject shipment(Store s, String invoiceNo) {
        JsonArray found = Store.filter(s.list(DATA, "shipments"), x -> x.get("invoice_no").getAsString().equals(invoiceNo));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    // ---- prizes

    /**
     * The user's prizes: the seed prizes, copied to the account the first time it looks (status 0
     * unclaimed, 1 to ship, 2 shipped, 3 done). A prize whose postage order got paid is claimed.
     */
    private static JsonArray prizes(Store s, Store.User u) {
        if (!u.extra.has("prizes")) {
            for (JsonElement e : s.list(DATA, "prizes")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("status", 0);
                u.list("prizes").add(p);
            }
        }
        for (JsonElement e : u.list("prizes")) {
            JsonObject p = e.getAsJsonObject();
            Store.Order o = p.has("order_sn") ? s.order(p.get("order_sn").getAsString()) : null;
            if (p.get("status").getAsInt() == 0 && o != null && o.paid) p.addProperty("status", 1);
        }
        return u.list("prizes");
    }

    /**
     * Claims a prize to an address of the user (real goods). Postage is paid first through an
     * order of type 7: code 250 hands its order_sn to the pay screen; once that order is paid the
     * prize is claimed.
     */
    private static Reply claimPrize(Req q, Store.User u, Store s) {
        JsonObject p = find(prizes(s, u), "id", q.num("id", 0));
        if (p == null) return Reply.fail(404, "奖品不存在");
        if (p.get("status").getAsInt() != 0) return Reply.fail(400, "奖品已领取");
        boolean real = p.get("is_real").getAsInt() == 1;
        if (real) {
            if (find(u.list("addresses"), "id", q.num("address_id", 0)) == null) return Reply.fail(400, "请选择收货地址");
            p.addProperty("address_id", q.num("address_id", 0));
        }
        BigDecimal fee = new BigDecimal(p.get("shipping_price").getAsString());
        if (real && fee.signum() > 0) {
            Store.Order o = p.has("order_sn") ? s.order(p.get("order_sn").getAsString()) : null;
            if (o == null) {
                o = s.newOrder(u.id, 7, p.get("id").getAsInt(), fee.toPlainString());
                p.addProperty("order_sn", o.sn);
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("order_sn", o.sn);
            pay.addProperty("pay_money", o.money);
            pay.addProperty("order_type", 7);
            return Reply.envelope(250, "请先支付邮费", pay);
        }
        p.addProperty("status", real ? 1 : 3);
        return Reply.ok("领取成功", new JsonObject());
    }
}
