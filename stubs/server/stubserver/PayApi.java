/*
 * Registers the same submit and pay endpoints on the news, edu and video services, with order
 * types 3, 4 and 5, and one surePay endpoint on the user service that settles an order made
 * through any of them.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

/**
 * Orders of news, courses and videos, and their payment. An item is found in its service's seed list
 * by its id (design news made_news/art_id, course lessons/lesson_id, video movies/movie_id), read for
 * title / movie_name / lesson_name, thumb and money. Only a balance payment the balance covers marks
 * an order paid; WeChat and Alipay get well-formed parameters for their SDKs, which report nothing as
 * paid here.
 */
final class PayApi {
    private PayApi() {
    }

    static void register(Routes r, Store s) {
        order(r, s, Hosts.NEWS, 3, "made_news", "art_id");
        order(r, s, Hosts.EDU, 4, "lessons", "lesson_id");
        order(r, s, Hosts.VIDEO, 5, "movies", "movie_id");
        r.on(Hosts.USER, "/pay/surePay", q -> {
            Store.User u = s.user(q.num("user_id", 0));
            if (u == null) return Reply.fail(401, "请先登录");
            Store.Order o = s.order(q.str("order_sn"));
            if (o == null || o.userId != u.id) return Reply.fail(400, "订单不存在");
            if (o.paid) return Reply.fail(400, "订单已支付");
            JsonObject data = new JsonObject();
            data.addProperty("order_sn", o.sn);
            switch (q.str("pay_type")) {
                case "balance":
                    synchronized (s) {
                        BigDecimal money = new BigDecimal(o.money);
                        if (u.money.compareTo(money) < 0) return Reply.fail(400, "余额不足");
                        u.money = u.money.subtract(money);
                        o.paid = true;
                        if (o.extra.has("order_status")) o.extra.addProperty("order_status", 1);
                        JsonObject log = new JsonObject();
                        log.addProperty("title", "余额支付");
                        log.addProperty("time", System.currentTimeMillis() / 1000);
                        log.addProperty("change", "-" + money.setScale(2).toPlainString());
                        u.list("money_log").add(log);
                    }
                    return Reply.ok("支付成功", data);
                case "wxpay":
                    data.add("response", wxPay(o));
                    return Reply.ok(data);
                case "alipay":
                    data.addProperty("response", aliPay(o));
                    return Reply.ok(data);
                default:
                    return Reply.fail(400, "请选择支付方式");
            }
        });
    }

    /** GET /order/submit (what is about to be bought) and POST /order/pay (a new unpaid order). */
    private static void order(Routes r, Store s, String service, int type, String list, String idKey) {
        r.on(service, "/order/submit", q -> {
            JsonObject item = Store.find(s.list(service, list), idKey, q.num("id", 0));
            if (item == null) return Reply.fail(400, "商品不存在");
            JsonObject o = new JsonObject();
            o.addProperty("title", text(item, "title", "movie_name", "lesson_name"));
            o.addProperty("ad_img", text(item, "thumb"));
            o.addProperty("money", text(item, "money"));
            return Reply.ok(o);
        });
        r.on(service, "/order/pay", q -> {
            Store.User u = s.user(q.num("user_id", 0));
            if (u == null) return Reply.fail(401, "请先登录");
            int id = q.num("id", 0);
            JsonObject item = Store.find(s.list(service, list), idKey, id);
            if (item == null) return Reply.fail(400, "商品不存在");
            if (s.bought(u.id, type, id)) return Reply.fail(400, "您已购买，无需重复购买");
            String money = text(item, "money");
            if (money.isEmpty()) return Reply.fail(400, "该内容无需购买");
            Store.Order o = s.newOrder(u.id, type, id, money);
            JsonObject data = new JsonObject();
            data.addProperty("money", o.money);
            data.addProperty("order_sn", o.sn);
            return Reply.ok("下单成功", data);
        });
    }

    /** The first of these fields the item has, as text ("" when none). */
    private static String text(JsonObject item, String... keys) {
        for (String k : keys) if (item.has(k) && item.get(k).isJsonPrimitive()) return item.get(k).getAsString();
        return "";
    }

    /** The fields WeChat's PayReq takes, in key order, with a digest of them as sign. */
    private static JsonObject wxPay(Store.Order o) {
        JsonObject p = new JsonObject();
        p.addProperty("appid", "wx5e1d2c3b4a596877");
        p.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("package", "Sign=WXPay");
        p.addProperty("partnerid", "1230000001");
        // The prepayid is made up here from the time and the order id, whereas in WeChat Pay it
        // comes back from the merchant's prior unified-order call.
        p.addProperty("prepayid", "wx" + System.currentTimeMillis() + o.id);
        p.addProperty("timestamp", System.currentTimeMillis() / 1000);
        StringBuilder signed = new StringBuilder();
        for (String k : p.keySet()) signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k).getAsString());
        // WeChat Pay's app signature is the MD5 of the sorted fields with the merchant's API key
        // appended as "&key=...", while this stub hashes the fields alone with no key.
        p.addProperty("sign", hex(digest("MD5", signed.toString())).toUpperCase());
        return p;
    }

    /** An app payment order string as the payment SDK takes it (url-encoded, with a digest as sign). */
    private static String aliPay(Store.Order o) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.sn);
        biz.addProperty("total_amount", o.money);
        biz.addProperty("subject", "订单" + o.sn);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String[][] params = {{"app_id", "2021000000000001"}, {"biz_content", biz.toString()}, {"charset", "utf-8"},
                {"method", "alipay.trade.app.pay"}, {"sign_type", "RSA2"},
                {"timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())}, {"version", "1.0"}};
        StringBuilder info = new StringBuilder();
        for (String[] kv : params) {
            info.append(info.length() == 0 ? "" : "&").append(kv[0]).append('=').append(URLEncoder.encode(kv[1], StandardCharsets.UTF_8));
        }
        // Alipay's RSA2 sign is an RSA signature over SHA-256 made with the app's private key, but
        // this stub sends a bare Base64 SHA-256 digest while still declaring sign_type RSA2.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", info.toString()));
        return info + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }
}
