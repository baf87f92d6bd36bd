/*
 * Tests for the second live home that appears when the already chosen live tab is tapped again.
 * They cover its four pages in a ViewPager (recommended, focus, dynamic, city), its popup menu,
 * and the phone live screens: category rooms, the play room with chat, cards and popups, the
 * anchor's push screen with beauty levels, and the message lists. home() and page() build on
 * LiveRoomTest.liveTab and section. popup() and dialog() read the latest popup window and dialog
 * Robolectric recorded, so each check must come right after the click that shows it.
 */
package com.zenrofen.birdnews.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.live.oldlive.LiveFragment;
import com.zenrofen.birdnews.live.phonelive.LiveMessageActivity;
import com.zenrofen.birdnews.live.phonelive.LiveSortActivity;
import com.zenrofen.birdnews.live.phonelive.PhoneLivePlayActivity;
import com.zenrofen.birdnews.live.phonelive.PhoneLivePushActivity;
import com.zenrofen.birdnews.live.phonelive.TalkMessageActivity;
import com.zenrofen.birdnews.live.view.InputTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static com.zenrofen.birdnews.live.LiveRoomTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new live home (a second tap on the live tab), its pages and menu, and the phone live screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {

    /** The main page after a second tap on its live tab. */
    static Activity home() {
        // liveTab has already chosen the live tab, so this click is the second tap that switches
        // to the new home.
        Activity main = LiveRoomTest.liveTab();
        Backend.click(main, R.id.tab_live);
        return main;
    }

    /** The new home's page opened by one of its tabs. */
    static String page(int tab, Class<? extends android.support.v4.app.Fragment> type) {
        Activity main = home();
        // The tab id is looked up inside LiveFragment2's view because other sections reuse view
        // ids.
        Backend.click(section(main, LiveFragment2.class).findViewById(tab));
        return StartApp.screen(section(main, type));
    }

    static PopupWindow popup() {
        // Only the most recently shown popup is returned; an earlier one is out of reach once
        // another opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when the latest dialog has been dismissed, so a contains check fails rather
        // than reading a closed dialog.
        return d.isShowing() ? StartApp.screen(d.getWindow().getDecorView()) : "";
    }

    static void item(Activity a, AdapterView<?> grid, int position) {
        // The position doubles as the row id. Every grid cell checked this way must start
        // PhoneLivePlayActivity.
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertEquals(PhoneLivePlayActivity.class.getName(), Backend.started(a).getComponent().getClassName());
    }

    @Test
    public void liveTabTappedAgainSwitchesToTheNewHomeWithItsTabsAndMenu() {
        Activity main = LiveRoomTest.liveTab();
        View tab = main.findViewById(R.id.tab_live);
        Backend.click(tab);
        View home = section(main, LiveFragment2.class);
        assertTrue(home.isShown());
        assertFalse(section(main, LiveFragment.class).isShown());

        ViewPager pager = home.findViewById(R.id.vp_live_home);
        Backend.click(home.findViewById(R.id.tab_guanzhu));
        // tab_guanzhu is page 1 of the pager, and its underline shows while the live underline
        // hides.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.line_guanzhu).isShown());
        assertFalse(home.findViewById(R.id.line_live).isShown());
        // The page is set directly rather than by a tap, so the city underline following page 3
        // shows the underlines track page changes of any kind.
        pager.setCurrentItem(3);
        Backend.settle();
        assertTrue(home.findViewById(R.id.line_tongcheng).isShown());
        assertFalse(home.findViewById(R.id.line_guanzhu).isShown());

        Backend.click(home.findViewById(R.id.btn_menu));
        View menu = popup().getContentView();
        assertTrue(popup().isShowing());
        Backend.click(menu.findViewById(R.id.rl_live));
        assertEquals(PhoneLivePushActivity.class.getName(), Backend.started(main).getComponent().getClassName());
        Backend.click(menu.findViewById(R.id.rl_dynamic));
        // The dynamic entry starts no activity, so started() gives null.
        assertNull(Backend.started(main));
        Backend.click(menu.findViewById(R.id.rl_msg));
        assertEquals(LiveMessageActivity.class.getName(), Backend.started(main).getComponent().getClassName());
        Backend.click(menu.findViewById(R.id.iv_close));
        assertFalse(popup().isShowing());

        // A further tap on the tab goes back to the old LiveFragment.
        Backend.click(tab);
        assertTrue(section(main, LiveFragment.class).isShown());
        assertFalse(home.isShown());
    }

    @Test
    public void recommendedPageOpensRoomsAndCategories() {
        Activity main = home();
        View page = section(main, LiveHomeFragment.class);
        RecyclerView sorts = page.findViewById(R.id.rv_sort_live);
        assertTrue(StartApp.screen(page).contains("推荐直播"));
        // The second category cell opens LiveSortActivity; rooms in both grids open the play
        // screen.
        Backend.click(sorts.getChildAt(1));
        assertEquals(LiveSortActivity.class.getName(), Backend.started(main).getComponent().getClassName());
        item(main, page.findViewById(R.id.gv_rec_live), 0);
        item(main, page.findViewById(R.id.gv_live_room), 3);
    }

    @Test
    public void focusPageShowsFollowedAnchorsAndTheirPosts() {
        String shown = page(R.id.tab_guanzhu, LiveFocusFragment.class);
        assertTrue(shown, shown.contains("我的关注") && shown.contains("今晚八点准时开播，不见不散"));
    }

    @Test
    public void dynamicPageShowsPosts() {
        String shown = page(R.id.tab_dongtai, LiveDynamicFragment.class);
        assertTrue(shown, shown.contains("今晚八点准时开播，不见不散"));
    }

    @Test
    public void cityPageShowsAnchorsNearby() {
        String shown = page(R.id.tab_tongcheng, LiveCityFragment.class);
        assertTrue(shown, shown.contains("小鸟") && shown.contains("阿木"));
    }

    @Test
    public void categoryRoomsOpenTheRoomScreen() {
        Activity sort = Backend.open(LiveSortActivity.class);
        assertTrue(Backend.screen(sort).contains("分类直播"));
        item(sort, sort.findViewById(R.id.gv_sort_room), 2);
        LiveRoomTest.click(sort, "返回");
        assertTrue(sort.isFinishing());
    }

    @Test
    public void roomScreenFeedsChatAndOpensItsCardsListsAndGifts() {
        PhoneLivePlayActivity room = Backend.open(PhoneLivePlayActivity.class);
        assertTrue(room.findViewById(R.id.iv_focus).isShown());
        RecyclerView chat = room.findViewById(R.id.rv_danmu);
        // a new line every 5 s; the list follows it to the end
        Backend.until(() -> chat.getAdapter().getItemCount() == 10);
        Backend.settle();
        // Position 9 is the tenth line, so the list has scrolled to its last item.
        assertEquals(9, ((LinearLayoutManager) chat.getLayoutManager()).findLastVisibleItemPosition());
        assertTrue(Backend.screen(room).contains("收到的第1条弹幕"));

        // The first viewer avatar opens a card dialog marked 观众.
        Backend.click(((RecyclerView) room.findViewById(R.id.rv_viewer)).getChildAt(0));
        assertTrue(dialog().contains("观众"));
        Backend.click(room, R.id.rl_liver_head);
        // The anchor card's follow button turns its text to 已关注.
        Dialog card = ShadowDialog.getLatestDialog();
        Backend.click(card.findViewById(R.id.btn_focus));
        assertTrue(dialog(), dialog().contains("主播") && dialog().contains("已关注"));
        Backend.click(room, R.id.tv_num_viewer);
        assertTrue(dialog().contains("[list: "));
        // Each of the gift, message and share buttons must show a popup. Dismissing it before the
        // next button keeps them from stacking.
        for (int id : new int[]{R.id.iv_gift, R.id.iv_msg, R.id.iv_share}) {
            Backend.click(room, id);
            assertTrue(popup().isShowing());
            popup().dismiss();
        }
        Backend.click(room, R.id.iv_close);
        assertTrue(room.isFinishing());
    }

    @Test
    public void messageBoxTakesOnlyText() {
        PhoneLivePlayActivity room = Backend.open(PhoneLivePlayActivity.class);
        Backend.click(room, R.id.iv_send_msg);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText box = input.findViewById(R.id.et_send_msg);
        // Done on an empty box is refused with this toast.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("input can not be empty!", Backend.toast());
        // Whitespace only is not sent: the dialog stays open.
        box.setText("   ");
        Backend.click(input.findViewById(R.id.tv_send));
        assertTrue(input.isShowing());
        box.setText("主播好");
        Backend.click(input.findViewById(R.id.tv_send));
        assertFalse(input.isShowing());
        // A sent text closes the dialog and clears the box.
        assertEquals("", box.getText().toString());
        // the keyboard's send and done keys send the text too
        List<String> sent = new ArrayList<>();
        ((InputTextDialog) input).setOnTextSendListener(sent::add);
        for (int action : new int[]{EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE}) {
            Backend.click(room, R.id.iv_send_msg);
            // EditorInfo.IME_ACTION_SEND is 4 and IME_ACTION_DONE is 6, so the texts become 主播好4
            // and 主播好6. Both keys must send and close the dialog.
            box.setText("主播好" + action);
            box.onEditorAction(action);
            assertFalse(input.isShowing());
        }
        assertEquals(Arrays.asList("主播好4", "主播好6"), sent);
    }

    /** The phone live screens' 5 s chat timers end with their screens. */
    @Test
    public void chatTimersEndWithTheirScreens() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(PhoneLivePlayActivity.class, PhoneLivePushActivity.class)) {
            // Threads alive before the screen opens are kept, so polls() sees only the ones that
            // screen started.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            Backend.open(type).finish();
            List<Thread> timers = LiveRoomTest.polls(before, type);
            // Exactly one timer per screen. Interrupting wakes it from its sleep, and after a join
            // of up to 5 s it must have ended because its screen is finished.
            assertEquals(1, timers.size());
            timers.get(0).interrupt();
            timers.get(0).join(5000);
            assertFalse(timers.get(0).isAlive());
        }
    }

    @Test
    public void anchorPreviewsThenGoesLiveWithToolsAndGifts() {
        PhoneLivePushActivity push = Backend.open(PhoneLivePushActivity.class);
        // After switching camera and starting, the preview panel hides and the live view shows.
        Backend.click(push, R.id.btn_turn_camera);
        Backend.click(push, R.id.btn_start_live);
        assertFalse(push.findViewById(R.id.ll_preview_live).isShown());
        assertTrue(push.findViewById(R.id.rl_live_view).isShown());

        Backend.click(push, R.id.iv_gift);
        View gifts = popup().getContentView();
        // Choosing the second gift tab selects it and deselects the first.
        Backend.click(gifts.findViewById(R.id.tv_tab2));
        assertTrue(gifts.findViewById(R.id.tv_tab2).isSelected());
        assertFalse(gifts.findViewById(R.id.tv_tab1).isSelected());
        popup().dismiss();
        Backend.click(push, R.id.iv_menu);
        PopupWindow tools = popup();
        // Share in the tools menu closes that popup and opens the share popup, identified by its
        // single_friend entry.
        Backend.click(tools.getContentView().findViewById(R.id.tv_share));
        assertFalse(tools.isShowing());
        assertTrue(popup().getContentView().findViewById(R.id.single_friend) != null && popup().isShowing());
        popup().dismiss();
        Backend.click(push, R.id.rl_liver_head);
        // The anchor's own card offers no follow.
        assertFalse(dialog().contains("关注"));
        Backend.click(push, R.id.btn_close_live);
        assertTrue(push.isFinishing());
    }

    @Test
    public void beautyLevelIsOneOfSix() {
        PhoneLivePushActivity push = Backend.open(PhoneLivePushActivity.class);
        Backend.click(push, R.id.btn_fair);
        View beauty = popup().getContentView();
        // Level 1 is selected when the beauty popup opens.
        assertTrue(beauty.findViewById(R.id.btn_fair_grade1).isSelected());
        Backend.click(beauty.findViewById(R.id.btn_fair_grade3));
        int[] grades = {R.id.btn_fair_grade1, R.id.btn_fair_grade2, R.id.btn_fair_grade3, R.id.btn_fair_grade4,
                R.id.btn_fair_grade5, R.id.btn_fair_grade6};
        // After tapping level 3, exactly one of the six buttons is selected, and it is level 3.
        for (int g : grades) assertEquals(g == R.id.btn_fair_grade3, beauty.findViewById(g).isSelected());
        // The second panel replaces the first, its back button restores the first, and btn_back
        // closes the popup.
        Backend.click(beauty.findViewById(R.id.btn_fair2));
        assertTrue(beauty.findViewById(R.id.rl_fair2).isShown());
        Backend.click(beauty.findViewById(R.id.btn_back_fair1));
        assertTrue(beauty.findViewById(R.id.rl_fair1).isShown());
        Backend.click(beauty.findViewById(R.id.btn_back));
        assertFalse(popup().isShowing());
    }

    @Test
    public void messageCentreOpensChatsAndGreetings() {
        Activity box = Backend.open(LiveMessageActivity.class);
        assertTrue(Backend.screen(box).contains("下次什么时候开播？"));
        Backend.click(box, R.id.rl_talk);
        // The chat entry opens the list with no type extra; the greetings entry passes type 1.
        assertFalse(Backend.started(box).hasExtra("type"));
        Backend.click(box, R.id.rl_first_talk);
        assertEquals(1, Backend.started(box).getIntExtra("type", 0));
    }

    @Test
    public void conversationListTitleFollowsItsType() {
        // Type 1 titles the list 打招呼; with no extra the title is 聊天消息.
        Activity greetings = Backend.open(TalkMessageActivity.class, new Intent().putExtra("type", 1));
        assertEquals("打招呼", LiveRoomTest.text(greetings, R.id.tv_title));
        assertTrue(Backend.screen(greetings).contains("谢谢你的礼物"));
        Activity chats = Backend.open(TalkMessageActivity.class);
        assertEquals("聊天消息", LiveRoomTest.text(chats, R.id.tv_title));
        LiveRoomTest.click(chats, "返回");
        assertTrue(chats.isFinishing());
    }
}
