/*
 * Drives the ad module the way its host does: each step builds a fresh UZModuleContext from JSON
 * params and calls the module's jsmethod_ by reflection. It then runs the main looper and reads
 * back the replies recorded on that context, either as they were sent or prefixed with "err ". The
 * SDK set-up is process-wide, so the tests depend on name order, and each later test calls intSDK
 * again before using the module. Splash ads start an activity that the test opens itself from the
 * started intent. Interstitial and video ads show dialogs that the test taps. pass() moves the
 * looper clock so the SDK's timed steps fire.
 */
package com.zenrofen.birdnews.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.yd.saas.apicloud.YdApicloud;
import com.yd.saas.apicloud.YdSplashActivity;
import com.zenrofen.birdnews.Backend;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The APICloud ad module as its host drives it: the module is created with the web view of
 * the page's activity and its jsmethod_ methods are called with the JS params; the ad SDK stand-ins
 * answer with placeholder ads. The SDK set-up lives for the whole run, so a_initOnceThenAdsLoad
 * runs first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdModuleTest {
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final YdApicloud module = new YdApicloud(new UZWebView(page));

    @Test
    public void a_initOnceThenAdsLoad() throws Exception {
        // Loading before any intSDK fails; this is why this test must run first in name order.
        assertEquals(Arrays.asList("err {\"onAdFailed\":\"SDK not initialised: no app id\"}"),
                replies(call(module, "loadInterstitialAd", "{media_id:'i16'}")));
        // A successful intSDK sends no reply at all.
        assertEquals(Arrays.asList(), replies(call(module, "intSDK", "{app_id:'app16',channel_id:'c16',isDebug:true}")));
        assertEquals(Arrays.asList("{\"onAdReady\":\"\"}"), replies(call(module, "loadInterstitialAd", "{media_id:'i16'}")));
        // Set up once per process: a later call with no app id changes nothing.
        call(module, "intSDK", "{app_id:'',channel_id:''}");
        // A brand-new module instance still loads after the empty-id intSDK, so the set-up is
        // neither held per module nor undone by a call with no app id.
        assertEquals(Arrays.asList("{\"onAdReady\":\"\"}"), replies(call(new YdApicloud(new UZWebView(page)), "loadInterstitialAd", "{media_id:'i16'}")));
    }

    @Test
    public void b_splashShowsClicksAndCloses() throws Exception {
        // Calling intSDK again is harmless once set up, and it lets this test work even when a_
        // has not run.
        init();
        UZModuleContext js = call(module, "showSplashAd", "{media_id:'s17',channel_id:'c17',bgPath:''}");
        // The module does not show the splash itself; it starts YdSplashActivity from the page,
        // and the test opens that intent in its place.
        Intent intent = Backend.started(page);
        assertEquals("s17", intent.getStringExtra("media_id"));
        YdSplashActivity splash = Backend.open(YdSplashActivity.class, intent);
        // onAdShow arrives once the splash activity is open, not when showSplashAd is called.
        assertEquals(Arrays.asList("{\"onAdShow\":\"\"}"), replies(js));
        assertTrue(Backend.screen(splash).contains("Ad"));
        // Back returns true, so the key is consumed and cannot leave the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Backend.click(find(splash.getWindow().getDecorView(), "Ad"));
        // After the click, onAdClose comes only once the clock has moved 5000 ms.
        pass(5000);
        assertEquals(Arrays.asList("{\"onAdShow\":\"\"}", "{\"onAdClick\":\"\"}", "{\"onAdClose\":\"\"}"), replies(js));
        assertTrue(splash.isFinishing());

        // Closed while in the background (the user left on a click): the screen waits for the return.
        js = call(module, "showSplashAd", "{media_id:'s17'}");
        // A controller is used instead of Backend.open so the test can drive pause and resume
        // itself.
        ActivityController<YdSplashActivity> c = Robolectric.buildActivity(YdSplashActivity.class, Backend.started(page)).setup();
        c.pause();
        pass(5000);
        assertEquals(Arrays.asList("{\"onAdShow\":\"\"}", "{\"onAdClose\":\"\"}"), replies(js));
        assertFalse(c.get().isFinishing());
        c.resume();
        assertTrue(c.get().isFinishing());

        // Skip ends it at once; no media id: a failure, and the screen closes without asking for an ad.
        js = call(module, "showSplashAd", "{media_id:'s17'}");
        splash = Backend.open(YdSplashActivity.class, Backend.started(page));
        // Skip sends onAdClose with no clock advance, unlike the timed close above.
        Backend.click(find(splash.getWindow().getDecorView(), "Skip"));
        assertEquals(Arrays.asList("{\"onAdShow\":\"\"}", "{\"onAdClose\":\"\"}"), replies(js));
        js = call(module, "showSplashAd", "{channel_id:'c17'}");
        splash = Backend.open(YdSplashActivity.class, Backend.started(page));
        // The error comes from opening the splash screen, not from the showSplashAd call, since
        // the screen reads media_id from its intent.
        assertEquals(Arrays.asList("err {\"onAdFailed\":\"媒体位id不能为空\"}"), replies(js));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void c_interstitialLoadsThenShows() throws Exception {
        init();
        UZModuleContext js = call(module, "loadInterstitialAd", "{media_id:'i18'}");
        // showInterstitial replies nothing on its own context; every ad event goes to the load's
        // context js, in the order ready, show, click, close.
        assertEquals(Arrays.asList(), replies(call(module, "showInterstitial", "{}")));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Backend.click(find(ad.getWindow().getDecorView(), "Ad"));
        Backend.click(find(ad.getWindow().getDecorView(), "Close"));
        assertFalse(ad.isShowing());
        assertEquals(Arrays.asList("{\"onAdReady\":\"\"}", "{\"onAdShow\":\"\"}", "{\"onAdClick\":\"\"}", "{\"onAdClose\":\"\"}"), replies(js));

        // Shown once per load; with nothing loaded, or before the load has answered, showing does nothing.
        call(module, "showInterstitial", "{}");
        YdApicloud other = new YdApicloud(new UZWebView(page));
        call(other, "showInterstitial", "{}");
        UZModuleContext early = new UZModuleContext(new JSONObject("{media_id:'i18'}"));
        other.jsmethod_loadInterstitialAd(early);
        call(other, "showInterstitial", "{}");
        // The same dialog object is still the latest: the second show on module and both shows on
        // other opened nothing new.
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertEquals(4, replies(js).size());
        assertEquals(Arrays.asList("{\"onAdReady\":\"\"}"), replies(early));

        assertEquals(Arrays.asList("err {\"onAdFailed\":\"媒体位ID不能为空\"}"), replies(call(module, "loadInterstitialAd", "{}")));
        YdApicloud noActivity = new YdApicloud(new UZWebView(RuntimeEnvironment.getApplication()));
        // A web view built on the application context has no Activity to show ads on.
        assertEquals(Arrays.asList("err {\"onAdFailed\":\"未获取到Activity\"}"), replies(call(noActivity, "loadInterstitialAd", "{media_id:'i18'}")));
    }

    @Test
    public void d_rewardVideoPlaysToTheReward() throws Exception {
        init();
        UZModuleContext js = call(module, "loadRewardVideoAd", "{media_id:'v19',vuid:'u19',channel_id:'c19'}");
        call(module, "showVideo", "{}");
        Dialog ad = ShadowDialog.getLatestDialog();
        Backend.click(find(ad.getWindow().getDecorView(), "Ad"));
        // 15000 ms of playback reaches the end, so the reward events fire before Close is tapped.
        pass(15000);
        Backend.click(find(ad.getWindow().getDecorView(), "Close"));
        List<String> got = replies(js);
        // The reward id is read from the fourth reply (index 3); the first three events carry an
        // empty value, and every event from the check onward carries the same id.
        String id = new JSONObject(got.get(3)).getString("onVideoCheckReward");
        assertFalse(id.isEmpty());
        assertEquals(Arrays.asList("{\"onVideoPrepared\":\"\"}", "{\"onAdShow\":\"\"}", "{\"onAdClick\":\"\"}",
                "{\"onVideoCheckReward\":\"" + id + "\"}", "{\"onVideoReward\":\"" + id + "\"}",
                "{\"onVideoCompleted\":\"" + id + "\"}", "{\"onAdClose\":\"" + id + "\"}"), got);

        // Closed before the end: a skip and no reward.
        js = call(module, "loadRewardVideoAd", "{media_id:'v19'}");
        call(module, "showVideo", "{}");
        // Close is tapped 5000 ms in, before the end, so onSkipVideo replaces the reward events;
        // the 15000 ms after it shows that no reward arrives late.
        pass(5000);
        Backend.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close"));
        pass(15000);
        assertEquals(Arrays.asList("{\"onVideoPrepared\":\"\"}", "{\"onAdShow\":\"\"}", "{\"onSkipVideo\":\"\"}", "{\"onAdClose\":\"\"}"), replies(js));
        // vuid alone is not enough; media_id is required.
        assertEquals(Arrays.asList("err {\"onAdFailed\":\"媒体位ID不能为空\"}"), replies(call(module, "loadRewardVideoAd", "{vuid:'u19'}")));
    }

    private void init() throws Exception {
        call(module, "intSDK", "{app_id:'app16',channel_id:'c16'}");
    }

    /** The host's dispatch of a JS call: jsmethod_ + name, with the call's params; then the looper runs. */
    private static UZModuleContext call(YdApicloud m, String method, String params) throws Exception {
        // Each call gets a fresh context, so its replies list holds only what that call's own ad
        // sends.
        UZModuleContext js = new UZModuleContext(new JSONObject(params));
        // getMethod finds public methods only; an unknown name throws NoSuchMethodException, and
        // an exception inside the module comes out wrapped in InvocationTargetException.
        YdApicloud.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(m, js);
        // pass(0) runs only tasks already due, so delayed SDK steps stay pending until a later
        // pass moves the clock.
        pass(0);
        return js;
    }

    /** What the module sent to the JS callback so far: ret as is, err prefixed. */
    private static List<String> replies(UZModuleContext js) {
        List<String> out = new ArrayList<>();
        // Replies keep the order in which the module sent them; success picks whether the "err "
        // prefix is added.
        for (UZModuleContext.Reply r : js.getReplies()) out.add((r.success ? "" : "err ") + r.ret);
        return out;
    }

    private static void pass(int ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task that falls due
        // on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first TextView with exactly this text, or null; it
        // does not check visibility, unlike Edu.text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
