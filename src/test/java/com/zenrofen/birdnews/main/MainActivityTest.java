/*
 * Drives the launched main activity against the stub backend. It covers the bottom tabs, the
 * avatar button, the start-up version check, tab re-taps and back handling, and the shop drawer
 * filter. Tests launch through StartApp.launch and call Backend.settle before reading text from
 * the frame_layout container. The version test edits the store's app_version object in place and
 * restores it in a finally block. The drawer test uses slid and rows to run the drawer's slide and
 * to render list rows that were never laid out.
 */
package com.zenrofen.birdnews.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.main.update.NotificationUpdateActivity;
import com.zenrofen.birdnews.shop.ShopFragment;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Req;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page: the launcher opens it, its five sections fill from the backend, and its start checks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads only the frame_layout subtree, so text in the bottom tabs or the drawer never counts
     * as a section's content.
     */
    private static String screen(Activity a) {
        return StartApp.screen(a.findViewById(R.id.frame_layout));
    }

    /** The update dialog among those shown, or null. */
    private static Dialog updateDialog() {
        // The shown-dialog list may hold dialogs already closed, so one counts only while it is
        // still showing and has the version_name view of the update layout.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.version_name) != null) return d;
        }
        return null;
    }

    @Test
    public void fiveSectionsShowTheirFirstContent() {
        Backend.server();
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        Backend.settle();
        assertTrue(screen(main).contains("城市公园完成改造"));
        // Tabs and expected first items pair by index; the news tab is left out because its
        // content is already shown on launch.
        int[] tabs = {R.id.tab_edu, R.id.tab_shop, R.id.tab_live, R.id.tab_video};
        String[] first = {"版式设计基础", "绿茶礼盒", "城南夜话", "小城故事"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Backend.settle();
            assertTrue(first[i], screen(main).contains(first[i]));
        }
    }

    @Test
    public void avatarOpensLoginForANewUser() {
        Backend.server();
        Activity main = StartApp.launch();
        Backend.settle(); // no answer may come after the test, into the next one
        main.findViewById(R.id.drag_view).performClick();
        // Nothing signs in here, so the avatar is expected to lead to LoginActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersion() {
        // A live reference into the stub store, so the addProperty calls below change what later
        // launches receive.
        JsonObject version = Backend.store().data("user").getAsJsonObject("app_version");
        StartApp.launch();
        Backend.settle();
        // At the stored version no update dialog appears; only raising version to 2 below makes
        // one show.
        assertNull(updateDialog());

        version.addProperty("version", 2);
        // version_code gives the label the dialog shows after a V, as the V2.0 assertion checks.
        version.addProperty("version_code", "2.0");
        try {
            StartApp.launch();
            Backend.settle();
            Dialog dialog = updateDialog();
            assertTrue(dialog.isShowing());
            assertEquals("V2.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
            assertEquals("First release.", ((TextView) dialog.findViewById(R.id.update_tips)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
            // For an optional update the close view is visible, and clicking it must dismiss the
            // dialog.
            Backend.click(dialog.findViewById(R.id.close));
            assertFalse(dialog.isShowing());

            // a forced update cannot be closed; its download screen fetches the new apk
            version.addProperty("is_update", 2);
            // With is_update at 2 the dialog cannot be cancelled and hides close, and the update
            // button starts NotificationUpdateActivity with the apk url extra.
            Activity main = StartApp.launch();
            Backend.settle();
            dialog = updateDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
            Backend.click(dialog.findViewById(R.id.update));
            Intent next = Backend.started(main);
            assertEquals("http://img.example/app/birdnews-1.0.apk", next.getStringExtra("apk_url"));
            NotificationUpdateActivity download = Backend.open(NotificationUpdateActivity.class, next);
            // Waits until the download screen reports completion; the in-progress label with the
            // version is still on screen then.
            Backend.until(() -> Backend.screen(download).contains("下载完成"));
            assertTrue(Backend.screen(download).contains("正在下载 V2.0"));
            // During a forced download, back is swallowed and the activity keeps running.
            download.onBackPressed();
            assertFalse(download.isFinishing());
        } finally {
            // Restores the two fields that decide whether and how the dialog shows; version_code
            // is left at 2.0.
            version.addProperty("version", 1);
            version.addProperty("is_update", 1);
        }
    }

    /**
     * Returns the first attached support fragment of the given type, failing the test if there is
     * none.
     */
    private static <T> T fragment(Activity main, Class<T> type) {
        for (Object f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void newsTabTappedAgainReloadsAndBackAsksTwice() {
        Backend.server();
        Activity main = StartApp.launch();
        // a second tap before the news tabs have come is ignored
        main.findViewById(R.id.tab_news).performClick();
        main.findViewById(R.id.tab_news).performClick();
        Backend.settle();
        // mark is the last request the stub server recorded, so Backend.since(mark) covers only
        // what the third tap asks for.
        Req mark = Backend.server().seen.getLast();
        main.findViewById(R.id.tab_news).performClick();
        Backend.settle();
        // A tap on the already-loaded news tab must ask again for page 1 of the article list; this
        // is what tells a reload apart from doing nothing.
        assertTrue(Backend.since(mark).stream().anyMatch(q -> q.path.equals("/article/lists.html") && "1".equals(q.params.get("page"))));

        // A single back press only warns with a toast and leaves the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", Backend.toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void avatarOpensTheUserCentreOnceLoggedIn() {
        // Reuses the user if this phone is already registered in the store, and gives it a head
        // image before signing in.
        Store.User u = Backend.store().userByPhone("13850000010");
        if (u == null) u = Backend.store().register("13850000010", "123456");
        u.headImg = "http://img.newsapp.example/head/5.jpg";
        Backend.signIn(u.phone);
        Activity main = StartApp.launch();
        Backend.settle();
        Backend.click(main, R.id.drag_view);
        assertEquals(UserActivity.class.getName(), Backend.started(main).getComponent().getClassName());
    }

    @Test
    public void cultureGoodsFilterByAreaAndPriceInTheDrawer() {
        Backend.server();
        Activity main = StartApp.launch();
        Backend.settle();
        Backend.click(main, R.id.tab_shop);
        View shop = fragment(main, ShopFragment.class).getView();
        ((TabLayout) shop.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Backend.click(shop.findViewById(R.id.btn_screen));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens at the END edge; slid lets its slide finish before the state is read.
        assertTrue(slid(drawer));

        GridView city = main.findViewById(R.id.gv_city);
        GridView area = main.findViewById(R.id.gv_area);
        assertEquals(3, city.getAdapter().getCount());
        // The city grid has three entries. Picking the second fills the area grid, whose second
        // row is then picked. The clicked view is null, so the item listeners must not need it.
        city.performItemClick(null, 1, 1);
        assertEquals("Youxian", rows(area).get(1));
        area.performItemClick(null, 1, 1);
        Backend.type(main, R.id.edit_min_price, "50");
        Backend.type(main, R.id.edit_max_price, "200");
        Backend.click(main, R.id.confirm);
        ListView goods = shop.findViewById(R.id.lv_goods);
        // The chosen district plus the 50 to 200 price range leaves one product, and confirming
        // closes the drawer.
        assertEquals(1, goods.getAdapter().getCount());
        assertTrue(rows(goods).get(0).contains("腊肉礼包"));
        assertFalse(slid(drawer));

        // a city without districts hides them; no price is any price
        city.performItemClick(null, 2, 2);
        assertEquals(View.GONE, area.getVisibility());
        Backend.type(main, R.id.edit_min_price, "");
        Backend.type(main, R.id.edit_max_price, "");
        Backend.click(main, R.id.confirm);
        // With the third city, which has no districts, and both prices empty, two products remain.
        assertEquals(2, goods.getAdapter().getCount());
    }

    /** Whether the drawer is open once its slide has run. */
    private static boolean slid(DrawerLayout drawer) {
        // Advances the main looper a second so the slide's posted frames run. computeScroll then
        // settles the scroller, and a final idle runs anything that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.END);
    }

    /** The texts of each row a list's adapter makes. */
    private static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no convert view, so rows are read even if
            // the list was never laid out; trim drops surrounding whitespace.
            out.add(StartApp.screen(list.getAdapter().getView(i, null, list)).trim());
        }
        return out;
    }
}
