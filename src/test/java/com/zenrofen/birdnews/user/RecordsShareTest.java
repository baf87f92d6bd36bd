/*
 * Checks that the invite screen and the commission invite screen hand the right WeChat share
 * requests to MyApplication.api. recordShares replaces that static with a java.lang.reflect.Proxy
 * that keeps each sendReq argument. The tests can then read the scene, page url, title,
 * description and thumbnail of what the screen sent. The last test taps both share buttons without
 * the proxy and checks that no activity was started and the screen stayed open.
 */
package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static com.zenrofen.birdnews.Backend.click;
import static com.zenrofen.birdnews.Backend.open;
import static com.zenrofen.birdnews.Backend.screen;
import static com.zenrofen.birdnews.user.AccountSignInTest.app;
import static com.zenrofen.birdnews.user.RecordsTest.fromCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends: the referral code and QR image, and sharing the app to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class RecordsShareTest {

    /** What the app hands to the WeChat SDK, kept instead of sent (there is no WeChat here). */
    private static List<SendMessageToWX.Req> recordShares() {
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy answers every IWXAPI method: methods returning boolean get true, and every
        // other call gets null.
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, m, args) -> {
                    // Only sendReq is recorded; its single argument is the request the screen
                    // built.
                    if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The list is returned live, and the proxy appends to it each time a screen sends.
        return sent;
    }

    /** Taps the button with this label and returns the scene of the request it sent. */
    private static int share(Activity a, String label, List<SendMessageToWX.Req> sent) {
        RecordsTest.tap(a, label);
        // Only the latest request is read, so each call must follow exactly one tap that sends.
        return sent.get(sent.size() - 1).scene;
    }

    @Test
    public void inviteScreenShowsMyCodeAndSharesTheAppToChatOrMoments() {
        Store.User u = Backend.signIn("13813000201");
        // The invite screen is opened from the user centre's btn_share row; it shows the user's
        // invite code and an image for the QR code.
        ShareActivity a = fromCentre(0, R.id.btn_share, ShareActivity.class);
        assertTrue(screen(a), screen(a).contains("推荐代码：" + u.inviteCode));
        assertNotNull(((ImageView) a.findViewById(R.id.img_code)).getDrawable());

        List<SendMessageToWX.Req> sent = recordShares();
        assertEquals(SendMessageToWX.Req.WXSceneSession, share(a, "分享给微信好友", sent));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(a, "分享到朋友圈", sent));
        // Both taps share the same page, title and description and differ only in scene, so the
        // first request stands for both.
        SendMessageToWX.Req req = sent.get(0);
        assertEquals("http://img.example/app/download.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(app().getString(R.string.share_title), req.message.title);
        assertEquals(app().getString(R.string.share_content), req.message.description);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void commissionInviteSharesByTheSameLabels() {
        Backend.signIn("13813000202");
        CommissionActivity commission = fromCentre(R.id.share_center, R.id.commission, CommissionActivity.class);
        RecordsTest.tap(commission, "邀请赚佣金");
        // The commission invite screen is opened with the intent the commission screen started.
        ShowCommissionActivity a = open(ShowCommissionActivity.class, Backend.started(commission));
        List<SendMessageToWX.Req> sent = recordShares();
        assertEquals(SendMessageToWX.Req.WXSceneSession, share(a, "分享给微信好友", sent));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(a, "分享到朋友圈", sent));
        // This screen shares a different download url from the invite screen.
        assertEquals("http://img.newsapp.example/app/download.html", ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);
    }

    @Test
    public void withoutWeChatTheRealSdkSendsNothing() {
        Backend.signIn("13813000203");
        ShareActivity a = fromCentre(0, R.id.btn_share, ShareActivity.class);
        click(a, R.id.btn_share1);
        click(a, R.id.btn_share2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With the real SDK object in place, neither tap starts any activity or closes the screen.
        assertFalse(a.isFinishing());
    }
}
