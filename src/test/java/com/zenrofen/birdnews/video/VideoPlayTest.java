/*
 * Robolectric tests for the play screen and the user's video lists: free playback and rotation,
 * the paid lock and purchase path, comments, collect, like, sharing through WeChat and failed
 * server calls. play builds the intent as a list row does, also setting the static
 * Constant.movie_id; screen keeps the ActivityController so a test can rotate, pause or resume the
 * same activity, while the others use Backend.open. Sign-in goes through Backend.signIn or
 * UserUtils, and movie reads the store's live video data to check server-side counts. The share
 * test swaps MyApplication.api for a proxy and restores it in finally.
 */
package com.zenrofen.birdnews.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.user.CollectVideoActivity;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.MyVideoActivity;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.video.bean.VideoCommentBean;
import com.zenrofen.birdnews.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static com.zenrofen.birdnews.video.VideoBrowseTest.find;
import static com.zenrofen.birdnews.video.VideoBrowseTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The play screen: playing, the pay prompt, comments, collect, like, share; and the user's video lists. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /** What a video list's row builds to play a video. */
    private static Intent play(int movieId) {
        // Both the static and the extra are set, because the play screen is reached with both and
        // opened checks both.
        Constant.movie_id = movieId;
        return new Intent().putExtra("movie_id", movieId);
    }

    /** The play screen as a list row opens it, kept by its controller (to pause, resume, turn it). */
    private static ActivityController<VideoPlayActivity> screen(int movieId) {
        Backend.server();
        Intent i = play(movieId).setClass(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // setup runs the activity through create, start and resume, and settle follows so the
        // first server replies are shown.
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, i).setup();
        Backend.settle();
        return c;
    }

    private static String shown(Activity a) {
        return Backend.screen(a);
    }

    private static void tap(Activity a, String text) {
        Backend.click(find(a.getWindow().getDecorView(), text));
    }

    /** The XML onClick rows of collect and like hold their icons. */
    private static void tapParentOf(Activity a, int id) {
        Backend.click((View) a.findViewById(id).getParent());
    }

    /** The pay prompt, when it is the dialog shown last (the screen shows its loading dialog first) and still up. */
    private static Dialog payPrompt() {
        // Assumes some dialog has been shown. The screen's loading dialog comes first, so a
        // dismissed dialog or one without a pay button gives null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.isShowing() && d.findViewById(R.id.pay) != null ? d : null;
    }

    /** The player shows its picture (its cover is off) once it plays. */
    private static boolean playing(Activity a) {
        // Child 1 of the video view is taken as the cover; GONE there counts as playing.
        return ((ViewGroup) a.findViewById(R.id.video_view)).getChildAt(1).getVisibility() == View.GONE;
    }

    private static void startedLogin(Activity a) {
        Intent next = Backend.started(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must carry "type" 2; the 0 default makes a missing extra fail.
        assertEquals(2, next.getIntExtra("type", 0));
    }

    @Test
    public void freeVideoPlaysTurnsFullScreenAndSwitchesToARelatedVideo() {
        // Video 4 is free, so it plays at once and no pay prompt is up.
        ActivityController<VideoPlayActivity> c = screen(4);
        VideoPlayActivity a = c.get();
        assertTrue(shown(a), shown(a).contains("夜班公交") && shown(a).contains("The last bus of the night."));
        assertTrue(text(a, R.id.page_view).endsWith("次播放"));
        assertTrue(playing(a));
        assertNull(payPrompt());

        RuntimeEnvironment.setQualifiers("+land"); // the phone is turned
        // assertSame below holds only if the activity handles the rotation itself instead of being
        // recreated; in landscape the bottom bar is gone and the player fills the height.
        c.configurationChange();
        Backend.settle();
        assertSame(a, c.get());
        assertTrue(playing(a));
        assertEquals(View.GONE, a.findViewById(R.id.bottom_lay).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.video_view).getLayoutParams().height);
        // Back in landscape turns the screen to portrait instead of finishing it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        Backend.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_lay).getVisibility());

        RecyclerView related = a.findViewById(R.id.recycler_view);
        // Tapping related item 0 switches the same screen to video 1, updating Constant.movie_id
        // and loading that video's 2 comments.
        Backend.click(related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image)); // 老街的早晨
        assertEquals(1, Constant.movie_id);
        assertTrue(shown(a), shown(a).contains("老街的早晨"));
        assertEquals(2, ((ListView) a.findViewById(R.id.list_comment)).getAdapter().getCount());
    }

    @Test
    public void paidVideoStaysLockedUntilBoughtThenPlaysAndIsListed() {
        // Video 8 costs 5.00, so it opens locked; paying while signed out starts the login screen,
        // and cancelling the prompt finishes the screen.
        VideoPlayActivity a = Backend.open(VideoPlayActivity.class, play(8));
        Dialog prompt = payPrompt();
        assertEquals("5.00", ((TextView) prompt.findViewById(R.id.price)).getText().toString());
        assertFalse(playing(a));
        Backend.click(prompt.findViewById(R.id.pay));
        startedLogin(a);
        a = Backend.open(VideoPlayActivity.class, play(8));
        Backend.click(payPrompt().findViewById(R.id.cancel));
        assertTrue(a.isFinishing());

        Store.User u = Backend.signIn("13860000002");
        a = Backend.open(VideoPlayActivity.class, play(8));
        Backend.click(payPrompt().findViewById(R.id.pay));
        // Once signed in, pay starts an order with order_type 5 for id 8, and the order screen's
        // confirm leads to the pay screen.
        Intent order = Backend.started(a);
        assertEquals(5, order.getIntExtra("order_type", 0));
        assertEquals(8, order.getIntExtra("id", 0));
        MainOrderActivity buy = Backend.open(MainOrderActivity.class, order);
        assertTrue(shown(buy).contains("雪山脚下") && shown(buy).contains("¥5.00"));
        Backend.click(buy, R.id.confirm);
        PayConstantActivity pay = Backend.open(PayConstantActivity.class, Backend.started(buy));
        Backend.click(pay, R.id.money_pay_lay);
        Backend.click(pay, R.id.btn_confirm);
        // The signed-in user's balance is below 5.00 at this point, so balance payment fails and
        // video 8 stays locked.
        assertEquals("余额不足", Backend.toast());
        a = Backend.open(VideoPlayActivity.class, play(8));
        assertFalse(playing(a));
        assertTrue(payPrompt() != null);

        // With 10.00 at least the 5.00 price, confirming again on the same pay screen succeeds.
        u.money = new BigDecimal("10.00"); // the user tops up
        Backend.click(pay, R.id.btn_confirm);
        assertEquals("支付成功", Backend.toast());
        a = Backend.open(VideoPlayActivity.class, Backend.started(pay)); // no movie_id extra here
        assertTrue(playing(a));
        assertNull(payPrompt());
        assertTrue(shown(a).contains("雪山脚下"));
        // After purchase the video plays without a prompt and shows in the user's video list.
        assertTrue(shown(Backend.open(MyVideoActivity.class)).contains("雪山脚下"));
    }

    @Test
    public void commentsNeedALoginAndTextThenShowUnderTheVideo() {
        VideoPlayActivity a = Backend.open(VideoPlayActivity.class, play(5));
        // Video 5 starts with no comments, so no_result is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_result).getVisibility());
        Backend.type(a, R.id.edit_comment, "手艺真好");
        tap(a, "发送");
        startedLogin(a);

        Backend.signIn("13860000003");
        a = Backend.open(VideoPlayActivity.class, play(5));
        int asked = Backend.server().seen.size();
        tap(a, "发送"); // nothing typed
        assertEquals(asked, Backend.server().seen.size());
        Backend.type(a, R.id.edit_comment, "手艺真好");
        tap(a, "发送");
        // A sent comment clears the input, hides no_result and appears as the single list entry
        // with the typed content.
        assertEquals("评论成功", Backend.toast());
        assertEquals("", ((TextView) a.findViewById(R.id.edit_comment)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.no_result).getVisibility());
        ListView list = a.findViewById(R.id.list_comment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("手艺真好", ((VideoCommentBean) list.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void collectAfterLoggingInFromTheScreenAndUncollect() {
        // The controller is kept so the same activity can return from the login screen through its
        // lifecycle.
        ActivityController<VideoPlayActivity> c = screen(7);
        VideoPlayActivity a = c.get();
        tapParentOf(a, R.id.img_collect);
        startedLogin(a);
        Store.User u = Backend.signIn("13860000004"); // the login screen finishes back here
        // Pause through resume replays a return from the login screen, so the screen picks up the
        // new sign-in before the next tap.
        c.pause().stop().restart().start().resume();
        Backend.settle();

        // The first tap collects: the icon is selected and video 7 heads the user's stored collect
        // list and shows on the collect screen.
        tapParentOf(a, R.id.img_collect);
        assertTrue(a.findViewById(R.id.img_collect).isSelected());
        assertEquals(7, u.list("collect_videos").get(0).getAsInt());
        assertTrue(shown(Backend.open(CollectVideoActivity.class)).contains("海边小镇"));

        // The second tap uncollects, leaving the collect screen on its no_result view.
        tapParentOf(a, R.id.img_collect);
        assertFalse(a.findViewById(R.id.img_collect).isSelected());
        CollectVideoActivity none = Backend.open(CollectVideoActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void likeTogglesTheCountAndNeedsAKnownUser() {
        Backend.signIn("13860000005");
        VideoPlayActivity a = Backend.open(VideoPlayActivity.class, play(9));
        JsonObject movie = movie(9);
        // The count starts from the store's praise_num; a like adds 1 on screen and in the store,
        // and a second tap takes it back.
        int before = movie.get("praise_num").getAsInt();
        assertEquals("赞(" + before + ")", text(a, R.id.zan_text));
        tapParentOf(a, R.id.img_zan);
        assertTrue(a.findViewById(R.id.img_zan).isSelected());
        assertEquals("赞(" + (before + 1) + ")", text(a, R.id.zan_text));
        assertEquals(before + 1, movie.get("praise_num").getAsInt());
        tapParentOf(a, R.id.img_zan);
        assertFalse(a.findViewById(R.id.img_zan).isSelected());
        assertEquals("赞(" + before + ")", text(a, R.id.zan_text));

        UserUtils.setUserId(987654, a); // an account the server no longer knows
        // With the token emptied, the reopened screen's like only gets a toast and leaves the icon
        // unselected.
        UserUtils.setToken("", a);
        a = Backend.open(VideoPlayActivity.class, play(9));
        tapParentOf(a, R.id.img_zan);
        assertEquals("请先登录", Backend.toast());
        assertFalse(a.findViewById(R.id.img_zan).isSelected());
    }

    private static boolean loadingShown() {
        // Reads the latest dialog's state, so some dialog must have been shown first.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void failedCallsCloseTheLoadingDialogAndTheCommentSpinners() {
        // A broken demand call while the screen opens must still close the loading dialog, as must
        // video 999, which the server no longer has.
        Backend.broken("/movie/demand", 0, () -> Backend.open(VideoPlayActivity.class, play(1)));
        assertFalse(loadingShown());
        Backend.open(VideoPlayActivity.class, play(999)); // a video taken off the server
        assertEquals("视频不存在", Backend.toast());
        assertFalse(loadingShown());

        Backend.signIn("13860000006");
        VideoPlayActivity a = Backend.open(VideoPlayActivity.class, play(1));
        // Failed collect and like calls must likewise leave no loading dialog up.
        Backend.broken("/movie/collect", 0, () -> tapParentOf(a, R.id.img_collect));
        assertFalse(loadingShown());
        Backend.broken("/praise/done", 0, () -> tapParentOf(a, R.id.img_zan));
        assertFalse(loadingShown());

        ListView list = a.findViewById(R.id.list_comment);
        // The comment list goes through the same failure path as the browse lists, reaching 2 rows
        // after its second page.
        VideoBrowseTest.failLoads(list, "/comment/lists", 2);
    }

    @Test
    public void shareGoesToWeChatWithTheVideoLinkAndIsCounted() {
        VideoPlayActivity a = Backend.open(VideoPlayActivity.class, play(10));
        tap(a, "分享");
        PopupWindow sheet = popup();
        assertTrue(sheet.isShowing());
        // The single-friend choice is tapped with the real SDK in place, which finds no WeChat.
        Backend.click(sheet.getContentView().findViewById(R.id.single_friend)); // the real SDK finds no WeChat
        assertFalse(MyApplication.api.isWXAppInstalled());

        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = MyApplication.api;
        // The proxy records each request; the finally block puts the real API back even when an
        // assertion fails.
        MyApplication.api = weChat(sent);
        try {
            Backend.click(sheet.getContentView().findViewById(R.id.friends));
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
            // The friends button shares to the timeline scene with the video's title and a link
            // carrying id=10.
            assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals("湖上日落", req.message.title);
            assertEquals("http://img2.videonews.example/app/share.html?id=10",
                    ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            int shares = movie(10).get("share_num").getAsInt();
            // Opening the WeChat entry screen makes the proxy answer with a success response,
            // which must raise the store's share_num by 1.
            Backend.open(WXEntryActivity.class); // WeChat reports the share done
            assertEquals(shares + 1, movie(10).get("share_num").getAsInt());
        } finally {
            MyApplication.api = real;
        }
        Backend.click(sheet.getContentView().findViewById(R.id.weibo));
        assertEquals("正在打开微博...", Backend.toast());
        Backend.click(sheet.getContentView().findViewById(R.id.cancel));
        // Weibo only gets a toast, and cancel dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    /** WeChat as this test plays it: it takes every request and answers each with success. */
    private static IWXAPI weChat(List<BaseReq> sent) {
        // sendReq calls are recorded, and handleIntent answers its handler with a fresh
        // SendMessageToWX.Resp. Any method returning boolean answers true, so isWXAppInstalled
        // reports WeChat present; all other methods return null.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
            if (m.getName().equals("handleIntent")) ((IWXAPIEventHandler) args[1]).onResp(new SendMessageToWX.Resp());
            return m.getReturnType() == boolean.class ? true : null;
        });
    }

    private static JsonObject movie(int id) {
        // A linear scan of the store's movies that returns the live JsonObject, so later reads see
        // counts the server changed; an unknown id fails with an AssertionError.
        for (com.google.gson.JsonElement e : Backend.store().data("video").getAsJsonArray("movies")) {
            if (e.getAsJsonObject().get("movie_id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no movie " + id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
