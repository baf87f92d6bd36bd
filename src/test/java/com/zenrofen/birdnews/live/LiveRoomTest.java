/*
 * Tests of the old live flow: the live tab's room list with paging and failures, an anchor's
 * camera permission and broadcast, room details reached from an ad, and watching with chat,
 * sharing and the close poll. The class also holds helpers LiveHomeTest uses: liveTab, section,
 * text, byText and click, call, and polls. Tests that change the stub store's "live"/"rooms" array
 * do so in place while holding its lock, and put it back either in a finally block or at the
 * test's end. watch() reaches a room the way the details screen does.
 */
package com.zenrofen.birdnews.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.live.oldlive.LiveActivity;
import com.zenrofen.birdnews.live.oldlive.LiveDetailsActivity;
import com.zenrofen.birdnews.live.oldlive.LiveFragment;
import com.zenrofen.birdnews.live.oldlive.LiveListBean;
import com.zenrofen.birdnews.live.oldlive.LivePlayActivity;
import com.zenrofen.birdnews.main.MainActivity;
import com.zenrofen.birdnews.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.Req;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old live flow: the live tab's room list, broadcasting, a room's details, watching and chatting. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** The main page with its live tab chosen. */
    static Activity liveTab() {
        Backend.server();
        Activity main = StartApp.launch();
        // Settling lets the launch's requests finish before the tab is clicked.
        Backend.settle();
        Backend.click(main, R.id.tab_live);
        return main;
    }

    /** The view of the main page's fragment (or page) of the given class: other sections reuse view ids. */
    static View section(Activity main, Class<? extends Fragment> type) {
        // The activity must be a FragmentActivity, or the cast fails.
        return section(((FragmentActivity) main).getSupportFragmentManager(), type);
    }

    private static View section(FragmentManager fm, Class<? extends Fragment> type) {
        // Depth-first over the fragments and their child fragments; the first matching fragment
        // with a view wins. A match with no view yet falls through to the next fragment, and null
        // comes back when nothing matches.
        for (Fragment f : fm.getFragments()) {
            View v = type.isInstance(f) ? f.getView() : section(f.getChildFragmentManager(), type);
            if (v != null) return v;
        }
        return null;
    }

    static JsonObject room(int id) {
        // Looks up the room whose live_id equals id in the stub store's rooms list.
        return Store.find(Backend.store().list("live", "rooms"), "live_id", id);
    }

    /** The watch screen for a room, opened from its details the way the details screen opens it. */
    static LivePlayActivity watch(int liveId) {
        Activity details = Backend.open(LiveDetailsActivity.class, new Intent().putExtra("live_id", liveId));
        Backend.click(details, R.id.btn_watch);
        // The play screen is opened with the very intent the details screen started, so it gets
        // the same extras.
        return Backend.open(LivePlayActivity.class, Backend.started(details));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown view whose text is the given one (for buttons the code finds by no id). */
    static View byText(View v, String text) {
        // A view that is not VISIBLE is skipped along with all its children. Otherwise the search
        // is depth first in child order and returns the first TextView whose text matches exactly.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void click(Activity a, String text) {
        Backend.click(byText(a.getWindow().getDecorView(), text));
    }

    /** Waits for the next toast, as a room says when its chat connection is made. */
    static void untilToast(Runnable action) {
        // The count is read before the action, so a toast shown during the action still counts as
        // new.
        int n = ShadowToast.shownToastCount();
        action.run();
        Backend.until(() -> ShadowToast.shownToastCount() > n);
    }

    @Test
    public void liveTabListsRoomsOnAirFirstAndPagesOn() {
        Activity main = liveTab();
        View tab = section(main, LiveFragment.class);
        ListView list = tab.findViewById(R.id.list_view);
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(StartApp.screen(tab).contains("1204人观看"));
        StringBuilder onAir = new StringBuilder();
        // The is_live flags of the first 10 rows are joined; "1111100000" means the five rooms on
        // air come before the five off air.
        for (int i = 0; i < 10; i++) onAir.append(((LiveListBean) list.getAdapter().getItem(i)).getIs_live());
        assertEquals("1111100000", onAir.toString());

        SmartRefreshLayout refresh = tab.findViewById(R.id.refresh_layout);
        refresh.autoLoadmore();
        Backend.settle();
        // After one load-more the list holds every room in the store.
        assertEquals(Backend.store().list("live", "rooms").size(), list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Backend.started(main);
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The first row opens the details of room 1.
        assertEquals(1, next.getIntExtra("live_id", 0));

        // failed calls end the spinners and give the page back
        Backend.broken("/live_user/listsNew", 0, () -> {
            refresh.autoLoadmore();
            Backend.settle();
            assertFalse(refresh.isLoading());
        });
        // The request after the failure asks for page 3 again: page 1 came at launch, page 2 by
        // the load-more above, so the failed page 3 is not skipped.
        Req mark = Backend.server().seen.getLast();
        refresh.autoLoadmore();
        Backend.settle();
        assertEquals("3", Backend.since(mark).get(0).params.get("page"));
        Backend.broken("/live_user/listsNew", 0, () -> {
            refresh.autoRefresh();
            Backend.settle();
            assertFalse(refresh.isRefreshing());
        });
    }

    @Test
    public void emptyRoomListShowsTheNoResultImage() {
        // A deep copy keeps the rooms while the store's array is emptied in place under its lock.
        JsonArray rooms = Backend.store().list("live", "rooms");
        JsonArray kept = rooms.deepCopy();
        synchronized (rooms) {
            while (rooms.size() > 0) rooms.remove(0);
        }
        try {
            View tab = section(liveTab(), LiveFragment.class);
            assertEquals(View.GONE, tab.findViewById(R.id.list_view).getVisibility());
            assertEquals(View.VISIBLE, tab.findViewById(R.id.no_result).getVisibility());
        } finally {
            synchronized (rooms) {
                rooms.addAll(kept);
            }
        }
    }

    @Test
    public void anchorGetsCameraThenOpensAndClosesARoom() {
        Store.User u = Backend.signIn("13814000002");
        Activity main = liveTab();
        Backend.click(main, R.id.to_live);
        // Without anchor rights the button only shows a toast and starts nothing.
        assertEquals("您还没有开播权限哦...", Backend.toast());
        assertNull(Backend.started(main));

        // what the login screens keep for an anchor
        u.liveEr = 1;
        UserUtils.setLive_er(1, main);
        Backend.click(main, R.id.to_live);
        // The first permitted click asks for the camera. Robolectric records the ask as a
        // REQUEST_PERMISSIONS intent; after a grant and a result of 0 codes (PERMISSION_GRANTED),
        // the next click starts LiveActivity.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Backend.started(main).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        Backend.click(main, R.id.to_live);
        Intent next = Backend.started(main);
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());

        Activity live = Backend.open(LiveActivity.class, next);
        // Starting with no title is refused with a toast.
        click(live, "开始直播");
        assertEquals("请输入直播标题", Backend.toast());
        Backend.type(live, R.id.et_live_name, "晚饭后散步");
        click(live, "开始直播");
        assertEquals("直播中：晚饭后散步", text(live, R.id.tv_status));
        // The room the broadcast made is found by this user's id as liver_id; going live sets its
        // is_live to 1 and its name.
        JsonObject mine = Store.find(Backend.store().list("live", "rooms"), "liver_id", u.id);
        assertEquals(1, mine.get("is_live").getAsInt());
        assertEquals("晚饭后散步", mine.get("live_name").getAsString());

        // Ending sets is_live back to 0 and finishes the screen.
        click(live, "结束直播");
        assertEquals("直播已结束", Backend.toast());
        assertEquals(0, mine.get("is_live").getAsInt());
        assertTrue(live.isFinishing());
        // The room this test added is removed so other tests see the original list.
        JsonArray rooms = Backend.store().list("live", "rooms");
        synchronized (rooms) {
            rooms.remove(mine);
        }
    }

    @Test
    public void adOpensRoomDetailsWhichOpenTheWatchScreenByRoomId() {
        // The ad_link JSON names module live, page live_info and id "3" as a string; the main
        // screen must start room 3's details.
        Activity main = Backend.open(MainActivity.class,
                new Intent().putExtra("ad_link", "{\"module\":\"live\",\"page\":\"live_info\",\"id\":\"3\"}"));
        Activity details = Backend.open(LiveDetailsActivity.class, Backend.started(main));
        String shown = Backend.screen(details);
        assertTrue(shown, shown.contains("周末美食探店") && shown.contains("橙子") && shown.contains("直播中"));
        Backend.click(details, R.id.btn_watch);
        Intent watch = Backend.started(details);
        assertEquals(LivePlayActivity.class.getName(), watch.getComponent().getClassName());
        // The watch intent carries the room id 3, the anchor id 102 and is_live true.
        assertEquals(3, watch.getIntExtra("id", 0));
        assertEquals(102, watch.getIntExtra("liver_id", 0));
        assertTrue(watch.getBooleanExtra("is_live", false));

        // An unknown id shows 直播间不存在, and the watch button then starts nothing.
        Activity gone = Backend.open(LiveDetailsActivity.class, new Intent().putExtra("live_id", 999));
        assertEquals("直播间不存在", Backend.toast());
        Backend.click(gone, R.id.btn_watch);
        assertNull(Backend.started(gone));
    }

    @Test
    public void viewersChatInARoomShareItAndLeaveWhenItCloses() throws Exception {
        Backend.signIn("13814000003");
        // Threads alive now are set aside so polls() later finds the two room timers.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        LivePlayActivity[] room = new LivePlayActivity[2];
        // Each watch waits for its room's toast; both viewers join room 1, and the last toast
        // reads 弹幕连接成功.
        untilToast(() -> room[0] = watch(1));
        untilToast(() -> room[1] = watch(1));
        LivePlayActivity first = room[0], second = room[1];
        assertEquals("弹幕连接成功", Backend.toast());

        Backend.type(second, R.id.et_msg, "晚上好");
        Backend.click(second, R.id.btn_send);
        // Sending clears the box, and the line must reach both screens, the sender's included.
        assertEquals("", text(second, R.id.et_msg));
        Backend.until(() -> Backend.screen(first).contains("晚上好") && Backend.screen(second).contains("晚上好"));
        // back from a short switch away the room joins its chat again, and a long line comes whole
        untilToast(() -> {
            // Pause and resume are called by reflection; a new toast must follow, showing the room
            // joined its chat again.
            call(second, "onPause");
            call(second, "onResume");
        });
        // 200 copies of an 8-character phrase make a 1600-character line, which must arrive whole
        // on both screens.
        String line = String.join("", java.util.Collections.nCopies(200, "主播唱得真好听！"));
        Backend.type(second, R.id.et_msg, line);
        Backend.click(second, R.id.btn_send);
        Backend.until(() -> Backend.screen(first).contains(line) && Backend.screen(second).contains(line));

        Object[] sent = new Object[1];
        // A proxy stands in for the WeChat API: it records the sendReq argument, answers true to
        // boolean methods and null otherwise.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (p, m, args) -> {
                    if (m.getName().equals("sendReq")) sent[0] = args[0];
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        Backend.click(first, R.id.iv_share);
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Backend.click(share.findViewById(R.id.single_friend));
        // The share request carries room 1's title and a share page url.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent[0];
        assertEquals("城南夜话", req.message.title);
        assertEquals("http://img2.newsapp.example/web/video/share.html?id=100",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // the room polls isClose every 20 s: one tick while on air, one after the anchor closed it
        Field f = LivePlayActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler tick = (Handler) f.get(first);
        tick.sendEmptyMessage(1000);
        Backend.settle();
        // While on air the tick shows no alert.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The room is marked off air; the finally block puts it back on air for other tests.
        room(1).addProperty("is_live", 0);
        try {
            tick.sendEmptyMessage(1000);
            Backend.settle();
            AlertDialog closed = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("该主播已下播...", shadowOf(closed).getMessage().toString());
            // A further tick shows no second alert: the latest dialog is still the same one.
            tick.sendEmptyMessage(1000);
            Backend.settle();
            assertSame(closed, ShadowDialog.getLatestDialog());
            // The alert's positive button finishes the first screen; the second leaves by its back
            // button.
            Backend.click(closed.getButton(AlertDialog.BUTTON_POSITIVE));
            assertTrue(first.isFinishing());
            click(second, "返回");
            // the next turn of both screens' polls, woken now: a left screen asks no more and shows nothing
            int dialogs = ShadowDialog.getShownDialogs().size();
            Req mark = Backend.server().seen.getLast();
            List<Thread> polls = polls(before, LivePlayActivity.class);
            assertEquals(2, polls.size());
            for (Thread t : polls) {
                t.interrupt();
                t.join(5000);
            }
            Backend.settle();
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            assertTrue(Backend.since(mark).stream().noneMatch(q -> q.path.equals("/live_user/isClose")));
        } finally {
            room(1).addProperty("is_live", 1);
        }
    }

    /** A lifecycle step of a screen, as Android calls it. */
    static void call(Activity a, String step) {
        try {
            // getDeclaredMethod finds only methods the screen's own class declares, so the step
            // must be overridden there. Any reflection failure becomes an AssertionError.
            java.lang.reflect.Method m = a.getClass().getDeclaredMethod(step);
            m.setAccessible(true);
            m.invoke(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's timer threads started since then (asleep in its loop), e.g. a room's isClose poll. */
    static List<Thread> polls(Set<Thread> before, Class<?> screen) {
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            // A thread counts when it is new since the snapshot, its top frame is sleep, and some
            // frame belongs to an inner class of the screen (its name starts with the screen's
            // name and "$").
            if (!before.contains(t) && stack.length > 0 && stack[0].getMethodName().equals("sleep") && Arrays.stream(stack)
                    .anyMatch(e -> e.getClassName().startsWith(screen.getName() + "$"))) found.add(t);
        });
        return found;
    }

    @Test
    public void chatNeedsTextAndALoginAndReplaysHaveNoChatBar() {
        LivePlayActivity[] room = new LivePlayActivity[1];
        untilToast(() -> room[0] = watch(1));
        LivePlayActivity live = room[0];
        // Sending an empty box shows no toast, so the latest is still the connection toast.
        Backend.click(live, R.id.btn_send);
        assertEquals("弹幕连接成功", Backend.toast());
        Backend.type(live, R.id.et_msg, "有人吗");
        Backend.click(live, R.id.btn_send);
        // Text sent without a login is refused with 您还未登录.
        assertEquals("您还未登录", Backend.toast());

        // Room 2 is a replay: its bottom chat bar is gone and no send button shows.
        LivePlayActivity replay = watch(2);
        assertEquals(View.GONE, replay.findViewById(R.id.rl_bottom).getVisibility());
        assertFalse(Backend.screen(replay).contains("发送"));
    }
}
