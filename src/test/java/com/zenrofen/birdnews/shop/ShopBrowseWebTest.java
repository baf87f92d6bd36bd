/*
 * Robolectric tests that drive InsaneNightActivity and ShopWebActivity against the Backend
 * helper's server and store, which are shared by the whole run. The helpers build and resume the
 * night screen, read its DanmakuView feed, find the prize dialog, render list rows, and call the
 * web page's JavaScript bridge by reflection, handing back the intent it started. The chat tests
 * push notices through the store's ChatRelay and wait with Backend.until, because joining, leaving
 * and feed delivery happen asynchronously. Pausing the night controller is what makes the user
 * leave the channel, so tests that build one pause it and then wait for the leave.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.ShopCartActivity;
import com.zenrofen.birdnews.user.ShopPrizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubserver.ChatRelay;
import stubserver.Req;
import stubserver.Store;

import static com.zenrofen.birdnews.shop.ShopBrowseTest.loading;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.opens;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.rows;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crazy-night activity and its feed, liking its items, and the shop's web pages: news, details, buying, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseWebTest {

    /** The crazy-night screen as the shop home opens it (no extras), resumed, so its feed is connected. */
    private static ActivityController<InsaneNightActivity> night() {
        // Called before building the activity, as other tests do before touching the store.
        // setup() runs create, start and resume, and settle() follows so that work started on
        // resume has run before the caller asserts.
        Backend.server();
        ActivityController<InsaneNightActivity> c = Robolectric.buildActivity(InsaneNightActivity.class).setup();
        Backend.settle();
        return c;
    }

    /**
     * Only the items currently visible on the danmaku view are returned, so callers poll the size
     * with Backend.until rather than reading it once.
     */
    private static IDanmakus feed(InsaneNightActivity a) {
        return ((DanmakuView) a.findViewById(R.id.rl_danmu)).getCurrentVisibleDanmakus();
    }

    /** The prize dialog showing, or null. */
    private static Dialog prize() {
        // Scans every dialog shown so far and keeps only one that is still showing and holds an
        // R.id.btn_get view, so a dismissed prize dialog or any other dialog yields null.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btn_get) != null) return d;
        return null;
    }

    /**
     * Builds a fresh row from the adapter with no convertView instead of reading an on-screen
     * child, so the row need not be laid out; the button carries whatever listener the adapter
     * sets on it.
     */
    private static View likeButton(InsaneNightActivity a, int row) {
        ListView list = a.findViewById(R.id.list_view);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.btn_like);
    }

    /**
     * True while the relay has this user joined on the CRAZY "all" channel; tests wait for it to
     * flip after resume and after pause.
     */
    private static boolean joined(int userId) {
        return Backend.store().chat.joined(ChatRelay.CRAZY, "all", userId);
    }

    private static ShopWebActivity web(String title, int id) {
        return Backend.open(ShopWebActivity.class, new Intent().putExtra("title", title).putExtra("id", id));
    }

    private static ShadowWebView webView(ShopWebActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view));
    }

    /** The page calls window.AndroidWebView.name(args...). */
    private static Intent page(ShopWebActivity a, String name, Object... args) throws Exception {
        // Invokes every public method of the bridge that has this name, so overloads with that
        // name each get the same args; the result is whatever Backend.started reports for the
        // activity, which callers treat as the screen the call launched.
        Object js = webView(a).getJavascriptInterface("AndroidWebView");
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // Needed because the bridge's class need not be public, and reflective calls into
                // a non-public class from another package throw IllegalAccessException even for
                // public methods.
                m.setAccessible(true);
                m.invoke(js, args);
            }
        }
        return Backend.started(a);
    }

    // ---- Crazy night

    @Test
    public void crazyNightListsItemsPlaysTheShowAndShowsTheFeed() {
        Store.User u = Backend.signIn("13890000009");
        ActivityController<InsaneNightActivity> c = night();
        InsaneNightActivity a = c.get();
        View root = a.getWindow().getDecorView();
        // The list must show one row per item in the store's "crazy" array.
        assertEquals(Backend.store().data("shop").getAsJsonArray("crazy").size(), rows(root, R.id.list_view));
        assertTrue(Backend.screen(a).contains("¥99.00"));
        View player = a.findViewById(R.id.video_view);
        assertEquals(View.GONE, ((android.view.ViewGroup) player).getChildAt(1).getVisibility());

        // Notices go out only after the join, so the feed counts below start from zero on this
        // screen.
        Backend.until(() -> joined(u.id));
        // A notice sent with user id 0 reaches the feed but must not open the prize dialog; the
        // next one, sent to u.id, both reaches the feed and opens the dialog with the same text.
        Backend.store().chat.notice(ChatRelay.CRAZY, "all", "someone won a tea box", 0);
        Backend.until(() -> feed(a).size() == 1);
        assertNull(prize());
        Backend.store().chat.notice(ChatRelay.CRAZY, "all", "恭喜您获得奖品", u.id);
        Backend.until(() -> feed(a).size() == 2);
        assertEquals("恭喜您获得奖品", feed(a).last().text.toString());
        Dialog prize = prize();
        assertEquals("恭喜您获得奖品", ((TextView) prize.findViewById(R.id.text)).getText().toString());
        // The dialog's get button must start ShopPrizeActivity.
        Backend.click(prize.findViewById(R.id.btn_get));
        assertEquals(ShopPrizeActivity.class.getName(), Backend.started(a).getComponent().getClassName());

        // Row 1 opens the detail page for item 2; opens checks the class, the title and the id
        // extra.
        tapRow(root, R.id.list_view, 1);
        opens(Backend.started(a), ShopWebActivity.class, "活动详情", 2);
        // Called with a null view, as a layout onClick handler would be; it must start the web
        // screen with its own title.
        a.tips(null);
        assertEquals("活动说明", Backend.started(a).getStringExtra("title"));

        // Pausing is what leaves the channel, so the wait below confirms the leave.
        c.pause();
        Backend.until(() -> !joined(u.id));
    }

    // ---- Crazy-night likes

    /** A like needs an account and counts once; the feed tells every viewer, signed in or not. */
    @Test
    public void likeCountsOnceForASignedInUserAndReachesTheFeed() {
        // Row 2 of the list is expected to be item 3, as the crazy_likes check further down
        // confirms.
        JsonObject item = Store.find(Backend.store().data("shop").getAsJsonArray("crazy"), "id", 3);
        int likes = item.get("like_num").getAsInt();
        // The guest screen is opened before signing in and stays open, so it can show the like
        // broadcast sent later by another user.
        ActivityController<InsaneNightActivity> guest = night();
        try {
            Backend.click(likeButton(guest.get(), 2));
            // Without an account the like is refused with a toast and the stored count does not
            // move.
            assertEquals("请先登录", Backend.toast());
            assertEquals(likes, item.get("like_num").getAsInt());

            Store.User u = Backend.signIn("13890000010");
            ActivityController<InsaneNightActivity> c = night();
            View like = likeButton(c.get(), 2);
            Backend.click(like);
            assertEquals("点赞成功", Backend.toast());
            assertEquals(likes + 1, item.get("like_num").getAsInt());
            // The user's crazy_likes list records the liked item's id, giving "[3]" here.
            assertTrue(u.list("crazy_likes").toString().equals("[3]"));
            // The like must reach both screens, the guest's and the signed-in one, as exactly one
            // feed item each.
            Backend.until(() -> feed(guest.get()).size() == 1 && feed(c.get()).size() == 1);
            assertTrue(feed(guest.get()).last().text.toString().contains(u.userName));

            // A second like on the same item is refused and the count stays at likes + 1.
            Backend.click(like);
            assertEquals("您已经点过赞了", Backend.toast());
            assertEquals(likes + 1, item.get("like_num").getAsInt());
            c.pause();
        } finally {
            guest.pause();
            // The store item is changed in place, so its seeded count is restored here even when
            // an assertion fails.
            item.addProperty("like_num", likes);
        }
    }

    // ---- Shop news

    @Test
    public void shopNewsKeepsLinksInsideAndOffersThemForSharing() {
        // Without an id extra the news list URL loads, and the share button is hidden while the
        // list shows.
        ShopWebActivity a = Backend.open(ShopWebActivity.class, new Intent().putExtra("title", "橙掌柜资讯"));
        assertEquals("http://img.shop-host.example/web/shop/czg.html?type_list=1", webView(a).getLastLoadedUrl());
        View share = a.findViewById(R.id.btn_share);
        assertEquals(View.GONE, share.getVisibility());

        String link = "http://img.shop-host.example/web/shop/details.html?article_id=3";
        WebView wv = a.findViewById(R.id.web_view);
        // Robolectric's shadow web view does not navigate by itself, so the test records the
        // history entry and fires the page-loaded callbacks on its own.
        webView(a).pushEntryToHistory(webView(a).getLastLoadedUrl());
        webView(a).performSuccessfulPageLoadClientCallbacks();
        // A same-host article link is consumed (true) and loaded in place; the share button then
        // shows, the progress bar hides and no other screen starts.
        assertTrue(webView(a).getWebViewClient().shouldOverrideUrlLoading(wv, link));
        webView(a).pushEntryToHistory(link);
        Backend.settle();
        assertEquals(link, webView(a).getLastLoadedUrl());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        assertNull(Backend.started(a));
        String away = "http://other-site.example/offer.html";
        // An off-site link is also consumed, but the view stays on the article and the link goes
        // out in an ACTION_VIEW intent instead.
        assertTrue(webView(a).getWebViewClient().shouldOverrideUrlLoading(wv, away));
        assertEquals(link, webView(a).getLastLoadedUrl());
        Intent out = Backend.started(a);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(away, out.getDataString());
        // Back is handled by the activity (true) and returns to the list, which hides the share
        // button again.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, share.getVisibility());

        // Opening the article directly by title and id 3 loads the same URL as the in-page link,
        // with the share button already visible.
        ShopWebActivity article = web("资讯详情", 3);
        assertEquals(link, webView(article).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.btn_share).getVisibility());
    }

    // ---- Detail pages and buying

    @Test
    public void detailPagesStartBuyingAndOpenTheCart() throws Exception {
        ShopWebActivity night = web("活动详情", 2);
        // With no account the page URL carries user_id=0.
        assertEquals("https://img.shop-host.example/web/shop/crazy.html?id=2&user_id=0&accesstoken=", webView(night).getLastLoadedUrl());
        // The cart call needs an account, so the guest is sent to LoginActivity.
        assertEquals(LoginActivity.class.getName(), page(night, "toCart").getComponent().getClassName());
        // goods_id comes from the page's id extra (2), not from the call's arguments, and
        // goods_type is 4 for this page.
        Intent order = page(night, "toCrazy", 1, "");
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(4, order.getIntExtra("goods_type", 0));
        assertEquals(2, order.getIntExtra("goods_id", 0));

        Store.User u = Backend.signIn("13890000012");
        ShopWebActivity goods = web("商品详情", 1);
        assertEquals("商品详情", ((TextView) goods.findViewById(R.id.title)).getText().toString());
        // Signed in, the URL carries the user's id and token.
        assertEquals("https://img.shop-host.example/web/shop/store.html?id=1&user_id=" + u.id + "&accesstoken=" + u.token,
                webView(goods).getLastLoadedUrl());
        // toBuy(2, "1") becomes num 2 and sku "1", with goods_type 0 and type "goods" for a plain
        // goods page.
        order = page(goods, "toBuy", 2, "1");
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(0, order.getIntExtra("goods_type", 0));
        assertEquals(1, order.getIntExtra("goods_id", 0));
        assertEquals(2, order.getIntExtra("num", 0));
        assertEquals("1", order.getStringExtra("sku"));
        assertEquals("goods", order.getStringExtra("type"));
        assertEquals(ShopCartActivity.class.getName(), page(goods, "toCart").getComponent().getClassName());
        // toStore(5) opens another goods detail page for id 5.
        opens(page(goods, "toStore", 5), ShopWebActivity.class, "商品详情", 5);
        String[] kinds = {"秒杀详情", "抢购详情", "团购详情"}, calls = {"toSeckill", "toSpree", "toGroup"};
        // The three titles, each paired with its call, give goods_type 1, 2 and 3 in turn; for
        // example i = 0 calls toSeckill and expects 1.
        for (int i = 0; i < 3; i++) assertEquals(i + 1, page(web(kinds[i], 1), calls[i], 1, "").getIntExtra("goods_type", 0));
    }

    // ---- Sharing a detail page

    @Test
    public void shareOffersThePageWithoutTheUsersKeys() throws Exception {
        Backend.signIn("13890000013");
        ShopWebActivity a = web("秒杀详情", 5);
        // The page supplies the share title and description through the bridge before the share
        // button is tapped.
        page(a, "shareInfo", "Tea cups", "Half price tonight");
        Backend.click(a, R.id.btn_share);
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The popup's url holds only the page id, even though the user is signed in and the loaded
        // page URL carries user_id and accesstoken.
        assertEquals("http://img.shop-host.example/web/shop/seckill.html?id=5", ShopBrowseTest.field(pop, "url"));
        assertEquals("Tea cups", ShopBrowseTest.field(pop, "title"));
        assertEquals("Half price tonight", ShopBrowseTest.field(pop, "desc"));
        Backend.click(pop.getContentView().findViewById(R.id.cancel));
        assertFalse(pop.isShowing());
    }

    // ---- failures and leaving early

    /** A failed list or like closes the dialog (the show is still asked for); several feed messages at once all show; leaving before the feed connects leaves no connection. */
    @Test
    public void crazyNightFailuresCloseTheDialogAndTheFeedKeepsUp() {
        Store.User u = Backend.signIn("13890000014");
        // Marks the last request seen, so since(mark) returns only requests made after this point.
        Req mark = Backend.server().seen.peekLast();
        // While the list request fails, the loading dialog must still close.
        Backend.broken("/crazy/lists", 0, () -> {
            ActivityController<InsaneNightActivity> c = night();
            assertFalse(loading(c.get()));
            c.pause();
        });
        // The list failure does not stop the screen from also requesting this path.
        assertTrue(Backend.since(mark).stream().anyMatch(q -> q.path.equals("/v1/activities/52204")));
        Backend.until(() -> !joined(u.id));

        ActivityController<InsaneNightActivity> c = night();
        // A failed like also closes the loading dialog.
        Backend.broken("/crazy_order/like", 0, () -> {
            Backend.click(likeButton(c.get(), 0));
            assertFalse(loading(c.get()));
        });
        Backend.until(() -> joined(u.id));
        // Three notices sent back to back must all show.
        for (int i = 0; i < 3; i++) Backend.store().chat.notice(ChatRelay.CRAZY, "all", "note " + i, 0);
        Backend.until(() -> feed(c.get()).size() == 3);
        c.pause();
        Backend.until(() -> !joined(u.id));

        // Paused straight after setup, before the feed has connected.
        Robolectric.buildActivity(InsaneNightActivity.class).setup().pause();
        Backend.settle();
        // The server is left to go quiet and pending work is settled, so a connection that
        // finished late would have joined by the check below.
        Backend.until(() -> Backend.server().quiet(1000));
        Backend.settle();
        assertFalse(joined(u.id));
    }
}
