/*
 * Tests browsing in the shop tab: its four pages, the home page, the coupon claim, specials, the
 * seckill, flash-sale and group-buy lists, failed requests and countdown threads. The static
 * helpers at the top are shared with the other shop tests. shop() prepares the server, launches
 * the app and taps the shop tab. page and home look up fragments. text, rows and tapRow read and
 * drive list views. withSeed changes the store's shop seed in place and restores it in a finally
 * block. hours moves seeded times relative to the current hour, so time-dependent screens can be
 * tested on any clock. field and loading read a screen's private state by reflection, and tickers
 * counts running countdown threads from a snapshot of all thread stacks.
 */
package com.zenrofen.birdnews.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalTime;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The shop tab and its home page, coupons, ad targets, specials and the seckill/flash-sale/group lists. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    // ---- shared by the shop browsing tests

    /** The main page with its shop tab open (the user's tap on the bottom bar). */
    static FragmentActivity shop() {
        // The server is prepared before the app is launched, so the launch's first requests find
        // it.
        Backend.server();
        FragmentActivity main = (FragmentActivity) StartApp.launch();
        Backend.click(main, R.id.tab_shop);
        return main;
    }

    /**
     * Returns the ShopFragment itself when asked for it; otherwise returns the first direct child
     * of the requested type, so a nested page deeper than one level is never found.
     */
    static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                if (type == ShopFragment.class) return type.cast(f);
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shop home's view. */
    static View home(FragmentActivity main) {
        return page(main, HomeShopFragment.class).getView();
    }

    /** The screen opened next, with its title and id extras. */
    static void opens(Intent next, Class<?> screen, String title, int id) {
        // The id is read with a default of -1, so an expected id of -1 also passes when the screen
        // gets no id extra.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertEquals(id, next.getIntExtra("id", -1));
    }

    static Intent type(int type) {
        return new Intent().putExtra("type", type);
    }

    /**
     * withSeed and the tests edit this object in place to change what the server answers.
     */
    static JsonObject shopData() {
        return Backend.store().data("shop");
    }

    /** Runs with a seed list or object replaced, then puts the seed back. */
    static void withSeed(JsonObject in, String key, JsonElement value, Runnable run) {
        // old is null when the key was absent; Gson's add then stores JsonNull on restore instead
        // of removing the key.
        JsonElement old = in.get(key);
        in.add(key, value);
        // The finally block puts the old value back even when an assertion inside run fails, so a
        // changed seed does not carry over into later tests.
        try {
            run.run();
        } finally {
            in.add(key, old);
        }
    }

    /** Seed times (start_hour/end_hour pairs of today) relative to the current hour, e.g. -1, 2. */
    static JsonArray hours(JsonArray seed, int... pairs) {
        // pairs holds (start offset, end offset) for items 0, 1 and so on. For example, at 14:xx
        // with pairs -1, 2, item 0 gets start_hour 13 and end_hour 16. An odd last value is
        // ignored. There is no wrap at midnight, so hours can fall below 0 or above 23.
        int h = LocalTime.now().getHour();
        // The seed is deep-copied, so the original array is never changed; it must hold at least
        // pairs.length / 2 items or get throws.
        JsonArray out = seed.deepCopy();
        for (int i = 0; i < pairs.length / 2; i++) {
            out.get(i).getAsJsonObject().addProperty("start_hour", h + pairs[2 * i]);
            out.get(i).getAsJsonObject().addProperty("end_hour", h + pairs[2 * i + 1]);
        }
        return out;
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out children, so rows that are off screen still count.
     */
    static int rows(View root, int id) {
        return ((AbsListView) root.findViewById(id)).getAdapter().getCount();
    }

    /** A tap on row i of a list or grid. */
    static void tapRow(View root, int id, int i) {
        AbsListView list = root.findViewById(id);
        // A fresh row view is built with getView(i, null, list) and passed in with position and id
        // both i, as a real tap on that row would report.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Backend.settle();
    }

    /** A screen's own field (e.g. its page counter). */
    static Object field(Object screen, String name) {
        try {
            // getDeclaredField looks only at the screen's own class, not its superclasses; a
            // missing field fails the test as an AssertionError.
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's loading dialog is up. */
    static boolean loading(Object screen) {
        // Throws if the screen has no "dialog" field or it is not a Dialog.
        return ((android.app.Dialog) field(screen, "dialog")).isShowing();
    }

    /** Countdown threads of the screen now running. */
    static int tickers(Class<?> screen) {
        // A thread counts when any frame is a run method of a class named screen plus "$", that is
        // a nested or anonymous class of the screen. The break counts each thread once even if
        // several frames match. The count is a snapshot, so callers wait on it with Backend.until.
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith(screen.getName() + "$") && e.getMethodName().equals("run")) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    // ---- Shop tabs

    @Test
    public void shopTabSwitchesItsPages() {
        FragmentActivity main = shop();
        View shop = page(main, ShopFragment.class).getView();
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        ViewPager pager = shop.findViewById(R.id.view_pager);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"淘相因", "游戏", "文创", "投融资"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.text));

        // Selecting tab 2 must both move the pager and recolour the labels: black_33 for the
        // selected label and black_66 for the others.
        Backend.click((View) tabs.getTabAt(2).getCustomView().getParent());
        assertEquals(2, pager.getCurrentItem());
        TextView culture = tabs.getTabAt(2).getCustomView().findViewById(R.id.text);
        assertEquals(main.getResources().getColor(R.color.black_33), culture.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.black_66),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.text)).getCurrentTextColor());

        // The reverse direction: moving the pager in code must update the selected tab.
        pager.setCurrentItem(1);
        Backend.settle();
        assertEquals(1, tabs.getSelectedTabPosition());
        Backend.click(page(main, GameFragment.class).getView().findViewById(R.id.game_rule));
        // The game-rule page opens without an id extra, so -1 is expected.
        opens(Backend.started(main), ShopWebActivity.class, "游戏说明", -1);
    }

    // ---- Shop home, its banner and newest activity

    @Test
    public void homeShowsItsPartsAndOpensGoodsArticlesAndAds() {
        FragmentActivity main = shop();
        View home = home(main);
        String shown = StartApp.screen(home);
        // The full screen text is passed as the message, so a failure shows what was actually
        // displayed.
        assertTrue(shown, shown.contains("满99减10") && shown.contains("How the spring tea is picked") && shown.contains("熊猫玩偶"));
        long hot = 0;
        // With is_hot values of 0 or 1, the sum is the number of hot goods, which is the grid size
        // expected on the home page.
        for (JsonElement g : shopData().getAsJsonArray("goods")) hot += g.getAsJsonObject().get("is_hot").getAsInt();
        assertEquals(hot, rows(home, R.id.grid_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_activity_img).getVisibility());

        SmartRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
        // A load-more followed by a refresh must leave the same hot count, so neither step
        // duplicates rows or adds a page.
        refresh.autoLoadmore();
        Backend.settle();
        refresh.autoRefresh();
        Backend.settle();
        assertEquals(hot, rows(home, R.id.grid_view));

        tapRow(home, R.id.grid_view, 0);
        opens(Backend.started(main), ShopWebActivity.class, "商品详情", 1);
        RecyclerView news = home.findViewById(R.id.recycler_view_news);
        Backend.click(news.getChildAt(0).findViewById(R.id.item));
        // The expected id is read from the first seeded article rather than fixed, so it follows
        // the seed.
        int article = shopData().getAsJsonObject("home").getAsJsonArray("article_lists").get(0).getAsJsonObject().get("article_id").getAsInt();
        opens(Backend.started(main), ShopWebActivity.class, "资讯详情", article);

        Backend.click(home.findViewById(R.id.new_activity_img));
        opens(Backend.started(main), ShopWebActivity.class, "抢购详情", 1);
        ViewPager banner = home.findViewById(R.id.cycle_pager);
        // The banner starts at page 1. Page 1 opens goods 1, and page 3 opens a plain web page
        // given by its url with no id.
        assertEquals(1, banner.getCurrentItem());
        Backend.click((View) banner.getAdapter().instantiateItem(banner, 1));
        opens(Backend.started(main), ShopWebActivity.class, "商品详情", 1);
        Backend.click((View) banner.getAdapter().instantiateItem(banner, 3));
        Intent out = Backend.started(main);
        opens(out, ShopWebActivity.class, "详情", -1);
        assertEquals("http://img.shop-host.example/web/shop/about.html", out.getStringExtra("url"));

        String[] entries = {"second_kill", "rush_buy", "group_buy", "recommend_activity", "insane_lay", "shop_news"};
        Class<?>[] screens = {SecondKillActivity.class, SecondKillActivity.class, SecondKillActivity.class,
                RecommendActivity.class, InsaneNightActivity.class, ShopWebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Entry views are found by resource name. The first three all open SecondKillActivity,
            // with type equal to their index 0, 1 and 2.
            Backend.click(home.findViewById(main.getResources().getIdentifier(entries[i], "id", main.getPackageName())));
            Intent next = Backend.started(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 3) assertEquals(i, next.getIntExtra("type", -1));
        }
    }

    /** The crazy-night countdown: to the start (the mended order), to the end, and ended. */
    @Test
    public void crazyNightCountdownFollowsTheActivityTimes() {
        JsonObject home = shopData().getAsJsonObject("home");
        // The offsets put the event two to three hours ahead, running until two hours from now, or
        // already over. For example, at 14:20 the start (16:00) and the end (16:00) are both 1h40m
        // away, hence the expected clock prefix "01:". The ended case shows all zeros.
        int[][] times = {{2, 3}, {-1, 2}, {-2, -1}};
        String[] tips = {"距开始：", "距结束：", "已结束："};
        String[] clock = {"01:", "01:", "00:00:00"};
        for (int i = 0; i < 3; i++) {
            // The loop index is copied into a final variable so the lambda can read it.
            final int n = i;
            withSeed(home, "cry_night", hours(home.getAsJsonArray("cry_night"), times[i]), () -> {
                View page = home(shop());
                TextView time = page.findViewById(R.id.time);
                // The countdown writes its text after the view is shown, so the test waits for
                // non-empty text before reading it.
                Backend.until(() -> time.getText().length() > 0);
                assertEquals(tips[n], text(page, R.id.time_tips));
                assertTrue(time.getText().toString(), time.getText().toString().startsWith(clock[n]));
            });
        }
    }

    // ---- Coupon claim

    @Test
    public void couponClaimIsKeptOnceAndNeedsAnAccount() {
        RecyclerView coupons = home(shop()).findViewById(R.id.recycler_view);
        Backend.click(coupons.getChildAt(0).findViewById(R.id.coupon_lay));
        assertEquals("请先登录", Backend.toast());

        Store.User u = Backend.signIn("13890000003");
        coupons = home(shop()).findViewById(R.id.recycler_view);
        // The coupon in child 2 has id 3 and becomes the user's first coupon; a second claim is
        // refused and the list stays at one.
        Backend.click(coupons.getChildAt(2).findViewById(R.id.coupon_lay));
        assertEquals("领取成功", Backend.toast());
        assertEquals(3, u.list("coupons").get(0).getAsJsonObject().get("id").getAsInt());
        Backend.click(coupons.getChildAt(2).findViewById(R.id.coupon_lay));
        assertEquals("您已领取过该优惠券", Backend.toast());
        assertEquals(1, u.list("coupons").size());
    }

    // ---- Recommended specials and the ads of their rows

    @Test
    public void recommendedSpecialsOpenTheirAdTargets() {
        RecommendActivity a = Backend.open(RecommendActivity.class);
        // Every seeded special appears as one row.
        assertEquals(shopData().getAsJsonArray("spec_rec").size(), rows(a.getWindow().getDecorView(), R.id.list_view));
        assertTrue(Backend.screen(a).contains("Group buy: panda plush"));
        tapRow(a.getWindow().getDecorView(), R.id.list_view, 1);
        opens(Backend.started(a), ShopWebActivity.class, "团购详情", 2);
        tapRow(a.getWindow().getDecorView(), R.id.list_view, 2);
        // Row 2 has an ad target that opens nothing, so no Intent is started.
        assertNull(Backend.started(a));
        assertEquals(View.GONE, a.findViewById(R.id.no_result).getVisibility());

        withSeed(shopData(), "spec_rec", new JsonArray(), () -> {
            RecommendActivity empty = Backend.open(RecommendActivity.class);
            assertEquals(View.VISIBLE, empty.findViewById(R.id.no_result).getVisibility());
        });
    }

    // ---- Seckill slots

    /** Slots: two ended, the third running, two to come; the running one is chosen and loaded once. */
    @Test
    public void seckillShowsTheRunningSlotAndSwitchesSlots() {
        JsonObject shop = shopData();
        // Five slots: two ended, (-1, 0) and (-2, -1); the running slot (0, 1) at index 2; two
        // upcoming, (1, 2) and (2, 3). At 14:xx, for example, the running slot is 14 to 15.
        withSeed(shop, "seckill_slots", hours(shop.getAsJsonArray("seckill_slots"), -2, -1, -1, 0, 0, 1, 1, 2, 2, 3), () -> {
            SecondKillActivity a = Backend.open(SecondKillActivity.class, type(0));
            View root = a.getWindow().getDecorView();
            TabLayout tabs = a.findViewById(R.id.tab_layout);
            assertEquals(5, tabs.getTabCount());
            assertEquals(2, tabs.getSelectedTabPosition());
            assertEquals("秒杀中", text(tabs.getTabAt(2).getCustomView(), R.id.status));
            assertEquals("未开始", text(tabs.getTabAt(3).getCustomView(), R.id.status));
            assertEquals("距结束", text(root, R.id.end_time_tip));
            // The grid must show exactly the seeded seckill goods with t_id 3, the running slot's
            // goods.
            int slot3 = Store.filter(shop.getAsJsonArray("seckill"), x -> x.get("t_id").getAsInt() == 3).size();
            assertEquals(slot3, rows(root, R.id.grid_view));
            tapRow(root, R.id.grid_view, 0);
            opens(Backend.started(a), ShopWebActivity.class, "秒杀详情", 5);

            // Switching to an ended slot hides the end-time bar, and the ended slot's goods still
            // open their detail pages.
            Backend.click((View) tabs.getTabAt(0).getCustomView().getParent());
            assertEquals("已结束", text(tabs.getTabAt(0).getCustomView(), R.id.status));
            assertEquals(View.GONE, a.findViewById(R.id.end_time_lay).getVisibility());
            assertTrue(Backend.screen(a).contains("想买"));
            tapRow(root, R.id.grid_view, 1);
            opens(Backend.started(a), ShopWebActivity.class, "秒杀详情", 2);
        });
        // With no slots at all, the empty view shows and the tab bar is hidden.
        withSeed(shop, "seckill_slots", new JsonArray(), () -> {
            SecondKillActivity a = Backend.open(SecondKillActivity.class, type(0));
            assertEquals(View.VISIBLE, a.findViewById(R.id.no_result).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.tab_layout).getVisibility());
        });
    }

    // ---- Flash-sale and group-buy lists

    @Test
    public void flashSaleAndGroupBuyListsPageAndOpenTheirDetails() {
        // Parallel arrays indexed by t - 1: type 1 is the flash-sale list and type 2 the group-buy
        // list.
        String[] lists = {"spree", "group"}, titles = {"抢购", "团购"}, details = {"抢购详情", "团购详情"};
        for (int t = 1; t <= 2; t++) {
            SecondKillActivity a = Backend.open(SecondKillActivity.class, type(t));
            View root = a.getWindow().getDecorView();
            assertEquals(titles[t - 1], text(root, R.id.title));
            int all = shopData().getAsJsonArray(lists[t - 1]).size();
            assertEquals(all, rows(root, R.id.grid_view));
            ((SmartRefreshLayout) a.findViewById(R.id.refresh_layout)).autoLoadmore();
            Backend.settle();
            assertEquals(all, rows(root, R.id.grid_view));
            assertEquals(View.GONE, a.findViewById(R.id.no_result).getVisibility());
            tapRow(root, R.id.grid_view, 2);
            opens(Backend.started(a), ShopWebActivity.class, details[t - 1], 3);
        }
    }

    /** Failed list requests close the loading dialog and the refresh and load-more indicators; a failed page is asked again. */
    @Test
    public void failedListsCloseTheirDialogAndIndicators() {
        // Each broken request on each screen must still leave the loading dialog closed.
        Backend.broken("/seckill/timeList", 0, () -> assertFalse(loading(Backend.open(SecondKillActivity.class, type(0)))));
        Backend.broken("/seckill/lists", 0, () -> assertFalse(loading(Backend.open(SecondKillActivity.class, type(0)))));
        Backend.broken("/goods_cate/lists", 0, () -> assertFalse(loading(Backend.open(SchoolActivity.class))));
        Backend.broken("/goods/lists", 0, () -> assertFalse(loading(Backend.open(SchoolActivity.class))));
        Backend.broken("/index", 0, () -> assertFalse(loading(page(shop(), HomeShopFragment.class))));

        HomeShopFragment home = page(shop(), HomeShopFragment.class);
        // screens and lists are parallel. The home fragment is read through its own view, the
        // activities through their decor views.
        Object[] screens = {Backend.open(SecondKillActivity.class, type(1)), Backend.open(SecondKillActivity.class, type(2)),
                Backend.open(SchoolActivity.class), home};
        String[] lists = {"/spree/lists", "/group/lists", "/goods/lists", "/index/indexGoods"};
        for (int i = 0; i < 4; i++) {
            Object screen = screens[i];
            View root = screen == home ? home.getView() : ((Activity) screen).getWindow().getDecorView();
            SmartRefreshLayout refresh = root.findViewById(R.id.refresh_layout);
            // With both the list request and /index broken, a failed load-more must keep the page
            // counter at 1, so the same page is asked for again. A failed refresh must end its
            // indicator, close the dialog and leave the grid empty.
            Backend.broken(lists[i], 0, () -> Backend.broken("/index", 0, () -> {
                refresh.autoLoadmore();
                Backend.settle();
                assertFalse(refresh.isLoading());
                assertEquals(1, field(screen, "page"));
                refresh.autoRefresh();
                Backend.settle();
                assertFalse(refresh.isRefreshing());
                assertFalse(loading(screen));
                assertEquals(0, ((AbsListView) root.findViewById(R.id.grid_view)).getCount());
            }));
        }
    }

    /** One countdown thread for the seckill screen (running slot not the first tab) and the shop home; each ends with its screen. */
    @Test
    public void countdownThreadsAreOneAndEndWithTheirScreen() {
        JsonObject shop = shopData();
        withSeed(shop, "seckill_slots", hours(shop.getAsJsonArray("seckill_slots"), -2, -1, -1, 0, 0, 1, 1, 2, 2, 3), () -> {
            // before counts threads left running by earlier tests. Opening the screen must add
            // exactly one, and finishing it must bring the count back, which until waits for.
            int before = tickers(SecondKillActivity.class);
            SecondKillActivity a = Backend.open(SecondKillActivity.class, type(0));
            assertEquals(before + 1, tickers(SecondKillActivity.class));
            a.finish();
            Backend.until(() -> tickers(SecondKillActivity.class) == before);
        });
        JsonObject home = shop.getAsJsonObject("home");
        withSeed(home, "cry_night", hours(home.getAsJsonArray("cry_night"), -1, 2), () -> {
            int before = tickers(HomeShopFragment.class);
            FragmentActivity main = shop();
            Backend.until(() -> tickers(HomeShopFragment.class) == before + 1);
            // Removing the ShopFragment takes the home page with it, and the home countdown thread
            // must then end.
            main.getSupportFragmentManager().beginTransaction().remove(page(main, ShopFragment.class)).commitNow();
            Backend.until(() -> tickers(HomeShopFragment.class) == before);
        });
    }

    /** An article of a show type the app does not know is listed as text and opens. */
    @Test
    public void newsOfAnUnknownShowTypeIsListedAsText() {
        JsonObject home = shopData().getAsJsonObject("home");
        JsonArray news = home.getAsJsonArray("article_lists").deepCopy();
        // Show type 0 is set on a copy of article 1, and that copy is seeded. The article must
        // still be listed, with every article laid out, and open its detail page with id 102.
        news.get(1).getAsJsonObject().addProperty("show_type", 0);
        withSeed(home, "article_lists", news, () -> {
            FragmentActivity main = shop();
            RecyclerView list = home(main).findViewById(R.id.recycler_view_news);
            assertEquals(news.size(), list.getChildCount());
            Backend.click(list.getChildAt(1).findViewById(R.id.item));
            opens(Backend.started(main), ShopWebActivity.class, "资讯详情", 102);
        });
    }
}
