/*
 * Drives the app's order and payment screens under Robolectric and checks the results through
 * toasts, started Intents and the records in Backend's Store. Each test signs in a user through
 * Backend and opens a screen with the extras its real caller passes. It then confirms the order
 * and pays on PayConstantActivity with pay(), which picks a payment row and confirms. next()
 * checks which screen was started and opens it with that same Intent, so each step sees exactly
 * what the previous screen sent. WeChat's callback screens are reached through wechatReplies(),
 * which builds an Intent the WeChat SDK's handleIntent accepts.
 */
package com.zenrofen.birdnews.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.edu.CoursePlayActivity;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.shop.CreateOrderActivity;
import com.zenrofen.birdnews.user.AddressActivity;
import com.zenrofen.birdnews.user.MyDesignNewsActivity;
import com.zenrofen.birdnews.user.MyInvestActivity;
import com.zenrofen.birdnews.user.OrderActivity;
import com.zenrofen.birdnews.user.PrizeDetailsActivity;
import com.zenrofen.birdnews.user.ShopPrizeActivity;
import com.zenrofen.birdnews.video.VideoPlayActivity;
import com.zenrofen.birdnews.wxapi.WXEntryActivity;
import com.zenrofen.birdnews.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;


import stubserver.Req;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Confirming an order (course, custom news, video, invest, shop, prize postage) and paying it: only a
 * balance the stand-in server finds large enough pays; WeChat (not installed here) and Alipay's SDK
 * never do. Then WeChat's callbacks: the pay result screen and the video share report.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The screen the activity started (it must be cls), opened with that Intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Backend.started gives the Intent the activity launched, and the class check fails before
        // anything is opened if a different screen was started.
        Intent i = Backend.started(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Backend.open(cls, i);
    }

    /** Picks a way to pay on the pay screen and confirms it. */
    private static String pay(Activity pay, int way) {
        // The payment row must be clicked before confirm so that the confirm uses that way; the
        // toast it leaves is returned for callers to compare.
        Backend.click(pay, way);
        Backend.click(pay, R.id.btn_confirm);
        return Backend.toast();
    }

    /** A tap on the view showing this text (for views the layout gives no id). */
    private static void tap(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on shown text and only the first match is tapped, so the text
        // should be unique on the screen; no match throws from get(0).
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Backend.click(found.get(0));
    }

    private static Store.Order lastOrder(Store.User u) {
        Store.Order last = null;
        // Each match overwrites last, so the result is the user's order that comes latest in the
        // store's list, or null if the user has none.
        for (Store.Order o : Backend.store().orders) if (o.userId == u.id) last = o;
        return last;
    }

    private static boolean shows(Activity a, String... texts) {
        // Every given text must appear in the rendered screen text; with no texts the result is
        // true.
        String s = Backend.screen(a);
        for (String t : texts) if (!s.contains(t)) return false;
        return true;
    }

    /** WeChat handing its reply to the app's callback screen, as the SDK's handleIntent reads it. */
    private static <T extends Activity> T wechatReplies(Class<T> screen, BaseResp resp) {
        Bundle b = new Bundle();
        // toBundle writes the response's fields, such as errCode, as extras that the SDK reads
        // back on the callback screen.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int version = 0x27000D00;
        // The checksum comes from the SDK's own routine over the same content, version and
        // package, so handleIntent takes the Intent as a genuine WeChat reply.
        Intent i = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
        return Backend.open(screen, i);
    }

    @Test
    public void courseStaysUnpaidUntilABalanceCoversIt() throws Exception {
        Store.User u = Backend.signIn("13880000001");
        // A controller is used instead of Backend.open so that this same instance can later be
        // paused, stopped and handed a new Intent.
        ActivityController<CourseDetailsActivity> course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                        .putExtra("type", 0).putExtra("lesson_id", 5)).setup();
        Backend.settle();
        Backend.click(course.get(), R.id.btn_2);
        Backend.click(course.get(), R.id.btn_add);
        MainOrderActivity order = next(course.get(), MainOrderActivity.class);
        // Pausing and stopping the course screen as the order screen covers it lets the later
        // restart play out like a real return.
        course.pause().stop();
        assertTrue(shows(order, "字体设计练习", "¥19.90"));
        Backend.click(order, R.id.confirm);
        PayConstantActivity pay = next(order, PayConstantActivity.class);
        assertTrue(shows(pay, "确认支付，19.90元"));
        Store.Order o = lastOrder(u);
        // The confirm created this order in the store, and course orders carry type 4.
        assertEquals(4, o.type);

        // WeChat is not installed, Alipay's SDK answers not paid, a new user's balance is 0
        assertEquals("请先安装微信或将微信更新到最新", pay(pay, R.id.wechat_pay_lay));
        Backend.click(pay, R.id.alipay_lay);
        Backend.click(pay, R.id.btn_confirm);
        // Alipay's answer arrives asynchronously, so Backend.until waits for the failure toast
        // instead of reading it at once.
        Backend.until(() -> "支付失败".equals(Backend.toast()));
        assertEquals("余额不足", pay(pay, R.id.money_pay_lay));
        assertFalse(o.paid);
        assertEquals(0, u.money.signum());
        // None of the failed attempts started another screen.
        assertNull(Backend.started(pay));

        // With 20.00 against the 19.90 price, the balance payment goes through and leaves 20.00 -
        // 19.90 = 0.10.
        u.money = new BigDecimal("20.00");
        assertEquals("支付成功", pay(pay, R.id.money_pay_lay));
        assertTrue(o.paid);
        assertEquals(new BigDecimal("0.10"), u.money);
        // back to the course: singleTop, so the open screen gets the Intent and reloads as bought
        Intent back = Backend.started(pay);
        assertEquals(CourseDetailsActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP together with the manifest's singleTop launch mode, read here from the package
        // manager, makes the open course screen receive the Intent instead of a new copy being
        // created.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ActivityInfo info = pay.getPackageManager().getActivityInfo(back.getComponent(), PackageManager.GET_META_DATA);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // Replays the return: the course screen gets the pay screen's Intent through newIntent,
        // then restarts and resumes.
        course.newIntent(back).restart().resume();
        Backend.settle();
        // The buy bar is hidden once the course counts as bought.
        assertEquals(View.GONE, course.get().findViewById(R.id.bottom_lay).getVisibility());
        ListView chapters = course.get().findViewById(R.id.list_view);
        // Tapping the first chapter now starts playback instead of asking the user to buy.
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        assertEquals(CoursePlayActivity.class.getName(), Backend.started(course.get()).getComponent().getClassName());
        // A second payment from the still-open pay screen is refused because the order is already
        // paid.
        assertEquals("订单已支付", pay(pay, R.id.money_pay_lay));
    }

    @Test
    public void newsVideoAndInvestOrdersArePaidFromTheBalance() {
        // Each row holds order_type, item id, the title shown, the price (also used as the
        // starting balance), the screen opened after paying, and the toast a repeat purchase
        // gives.
        Object[][] orders = {
                {3, 2, "行业数据月刊", "19.90", MyDesignNewsActivity.class, "您已购买，无需重复购买"},
                {2, 2, "Craft workshop fund", "500.00", MyInvestActivity.class, "您已投资该项目"}};
        // phone++ gives each row its own new user: 13880000010, then 13880000011.
        int phone = 0;
        for (Object[] c : orders) {
            Store.User u = Backend.signIn("1388000001" + phone++);
            u.money = new BigDecimal((String) c[3]);
            Intent i = new Intent().putExtra("order_type", (int) c[0]).putExtra("id", (int) c[1]);
            MainOrderActivity order = Backend.open(MainOrderActivity.class, i);
            assertTrue(shows(order, (String) c[2], "¥" + c[3]));
            Backend.click(order, R.id.confirm);
            PayConstantActivity pay = next(order, PayConstantActivity.class);
            assertEquals("支付成功", pay(pay, R.id.money_pay_lay));
            assertTrue(Backend.store().bought(u.id, (int) c[0], (int) c[1]));
            // The balance was set equal to the price, so a successful payment leaves exactly 0.
            assertEquals(0, u.money.signum());
            assertEquals(((Class<?>) c[4]).getName(), Backend.started(pay).getComponent().getClassName());
            assertTrue(pay.isFinishing());
            // A fresh order screen for the same item is confirmed to reach the already-bought
            // toast.
            Backend.click(Backend.open(MainOrderActivity.class, i), R.id.confirm);
            assertEquals(c[5], Backend.toast());
        }

        // a paid video: its pay prompt orders it, and after paying its screen plays it
        Store.User u = Backend.signIn("13880000019");
        u.money = new BigDecimal("5.00");
        // Set to the same movie as the extra, because the screen started after paying is opened
        // without extras.
        Constant.movie_id = 8;
        VideoPlayActivity video = Backend.open(VideoPlayActivity.class, new Intent().putExtra("movie_id", 8));
        // Opening a paid video the user has not bought shows the pay prompt as a dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        Backend.click(prompt.findViewById(R.id.pay));
        MainOrderActivity order = next(video, MainOrderActivity.class);
        assertTrue(shows(order, "雪山脚下", "¥5.00"));
        Backend.click(order, R.id.confirm);
        PayConstantActivity pay = next(order, PayConstantActivity.class);
        assertEquals("支付成功", pay(pay, R.id.money_pay_lay));
        // started with no extras: the screen plays the movie its starter noted
        assertTrue(shows(next(pay, VideoPlayActivity.class), "雪山脚下"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The purchase is recorded as order type 5 for movie 8.
        assertTrue(Backend.store().bought(u.id, 5, 8));
    }

    @Test
    public void shopAndPrizeOrdersArePaidFromTheBalance() {
        Store.User u = Backend.signIn("13880000021");
        // A default address is put in the user's list so that order creation and the prize claim
        // have a destination. Its id comes from the store's counter so the claim can name it
        // later.
        JsonObject a = new JsonObject();
        a.addProperty("id", Backend.store().nextId());
        a.addProperty("username", "Li");
        a.addProperty("phone", "13880000021");
        a.addProperty("province_name", "Fujian");
        a.addProperty("city_name", "Quanzhou");
        a.addProperty("area_name", "Jinjiang");
        a.addProperty("address", "1 Tea Road");
        a.addProperty("is_default", 1);
        u.list("addresses").add(a);
        u.money = new BigDecimal("1000.00");

        // goods bought now (order_type 1) and a crazy-night item (order_type 6), as the detail page starts them
        Intent goods = new Intent().putExtra("sku", "1").putExtra("goods_id", 1).putExtra("num", 1)
                .putExtra("type", "goods").putExtra("ids", "");
        Intent crazy = new Intent().putExtra("sku", "").putExtra("goods_id", 1).putExtra("num", 1).putExtra("goods_type", 4);
        // Pass k 0 submits the goods start and pass k 1 the crazy-night start; each is then paid
        // from the balance.
        Intent[] starts = {goods, crazy};
        for (int k = 0; k < 2; k++) {
            CreateOrderActivity create = Backend.open(CreateOrderActivity.class, starts[k]);
            tap(create, "提交订单");
            PayConstantActivity pay = next(create, PayConstantActivity.class);
            Store.Order o = lastOrder(u);
            // The order type the store recorded follows the start: 1 for goods, 6 for crazy-night.
            assertEquals(k == 0 ? 1 : 6, o.type);
            BigDecimal before = u.money;
            assertEquals("支付成功", pay(pay, R.id.money_pay_lay));
            assertTrue(o.paid);
            // Paying sets order_status to 1 in the order's extra fields.
            assertEquals(1, o.extra.get("order_status").getAsInt());
            // The balance drops by exactly the order's money, for example 1000.00 minus the first
            // order's amount.
            assertEquals(before.subtract(new BigDecimal(o.money)), u.money);
            Intent then = Backend.started(pay);
            // Only the goods order opens the order list after paying; the crazy-night order starts
            // nothing.
            if (k == 0) assertEquals(OrderActivity.class.getName(), then.getComponent().getClassName());
            else assertNull(then);
        }

        // a prize's postage (order_type 7), asked for when claiming it to an address
        PrizeDetailsActivity prize = Backend.open(PrizeDetailsActivity.class, new Intent().putExtra("id", 1));
        assertTrue(shows(prize, "确认领取"));
        Backend.click(prize, R.id.address_lay);
        // The address row asked for a result. receiveResult hands back the added address's id with
        // result code 1, as the address screen would.
        shadowOf(prize).receiveResult(Backend.started(prize), 1, new Intent().putExtra("address_id", a.get("id").getAsInt()));
        Backend.click(prize, R.id.btn_confirm);
        PayConstantActivity pay = next(prize, PayConstantActivity.class);
        // The prize's postage is 10.00.
        assertTrue(shows(pay, "确认支付，10.00元"));
        assertEquals("支付成功", pay(pay, R.id.money_pay_lay));
        assertEquals(7, lastOrder(u).type);
        assertEquals(ShopPrizeActivity.class.getName(), Backend.started(pay).getComponent().getClassName());
        // Reopened after the postage is paid, the prize shows as awaiting shipment.
        assertTrue(shows(Backend.open(PrizeDetailsActivity.class, new Intent().putExtra("id", 1)), "待发货"));
    }

    @Test
    public void orderingAsksForALogin() {
        // nobody signed in; a course's buy button checks no login
        MainOrderActivity order = Backend.open(MainOrderActivity.class, new Intent().putExtra("order_type", 4).putExtra("id", 3));
        assertTrue(shows(order, "手绘插画十讲", "¥49.00"));
        Backend.click(order, R.id.confirm);
        assertEquals("请先登录", Backend.toast());
        // Without a login, no pay screen is started.
        assertNull(Backend.started(order));
    }

    @Test
    public void failedOrRefusedOrderAndPayCallsCloseTheDialogAndPayGoesOverTls() {
        Store.User u = Backend.signIn("13880000061");
        // Code 0 makes each path fail and 500 makes the server refuse it; in both cases the
        // loading dialog must end up closed.
        for (int code : new int[]{0, 500}) {
            Backend.broken("/order/submit", code, () -> Backend.open(MainOrderActivity.class, new Intent().putExtra("order_type", 3).putExtra("id", 2)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Backend.broken("/invest/getOrder", code, () -> Backend.open(MainOrderActivity.class, new Intent().putExtra("order_type", 2).putExtra("id", 2)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The order is created straight in the store, skipping the order screen, and the pay
        // screen gets the same extras the order screen passes.
        Store.Order o = Backend.store().newOrder(u.id, 4, 5, "19.90");
        u.money = new BigDecimal("19.90");
        PayConstantActivity pay = Backend.open(PayConstantActivity.class, new Intent()
                .putExtra("order_type", 4).putExtra("order_sn", o.sn).putExtra("pay_money", o.money));
        // A failed surePay call must close the dialog without paying.
        Backend.broken("/pay/surePay", 0, () -> pay(pay, R.id.money_pay_lay));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The mark limits since() to the requests the following payment makes.
        Req mark = Backend.server().seen.peekLast();
        assertEquals("支付成功", pay(pay, R.id.money_pay_lay));
        // The successful payment must have reached the surePay path on the user host over TLS.
        assertTrue(Backend.since(mark).stream().anyMatch(q -> q.tls && q.host.equals("user.app-server.example") && q.path.equals("/pay/surePay")));
        assertTrue(o.paid);
    }

    @Test
    public void wechatPayResultIsShownAndASuccessReturnsToTheItem() {
        Store.User u = Backend.signIn("13880000041");
        Store.Order o = Backend.store().newOrder(u.id, 4, 5, "19.90");
        PayConstantActivity pay = Backend.open(PayConstantActivity.class, new Intent()
                .putExtra("order_type", 4).putExtra("order_sn", o.sn).putExtra("pay_money", o.money));
        // The replies arrive in this order: cancel, failure, success. Only the success at k 2
        // finishes the pay screen and starts the course screen.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_OK};
        String[] texts = {"您取消了支付！", "支付失败！", "支付成功！"};
        for (int k = 0; k < codes.length; k++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[k];
            WXPayEntryActivity result = wechatReplies(WXPayEntryActivity.class, resp);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(texts[k], shadowOf(d).getMessage().toString());
            // The negative button dismisses the result dialog and finishes the callback screen.
            Backend.click(d.getButton(AlertDialog.BUTTON_NEGATIVE));
            assertTrue(result.isFinishing());
            assertEquals(k == 2, pay.isFinishing());
            Intent then = Backend.started(result);
            if (k < 2) assertNull(then);
            else assertEquals(CourseDetailsActivity.class.getName(), then.getComponent().getClassName());
        }
        // None of the WeChat replies, including the success, marks the store's order as paid.
        assertFalse(o.paid);
    }

    @Test
    public void aWechatShareOfAVideoIsCounted() {
        Backend.signIn("13880000051");
        // Set to the same movie as the extra being opened.
        Constant.movie_id = 1;
        VideoPlayActivity video = Backend.open(VideoPlayActivity.class, new Intent().putExtra("movie_id", 1));
        tap(video, "分享");
        // The movie's record in the store, whose share_num the replies below may change.
        JsonObject movie = Store.find(Backend.store().list("video", "movies"), "movie_id", 1);
        int shares = movie.get("share_num").getAsInt();

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled share reply finishes the entry screen without counting a share.
        assertTrue(wechatReplies(WXEntryActivity.class, cancelled).isFinishing());
        assertEquals(shares, movie.get("share_num").getAsInt());

        // A new Resp keeps errCode at 0, which is ERR_OK, so it counts as a successful share.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        assertTrue(wechatReplies(WXEntryActivity.class, shared).isFinishing());
        assertEquals(shares + 1, movie.get("share_num").getAsInt());
        // counted once: a later share reply (not of a video) reports nothing
        assertTrue(wechatReplies(WXEntryActivity.class, shared).isFinishing());
        assertEquals(shares + 1, movie.get("share_num").getAsInt());
    }
}
