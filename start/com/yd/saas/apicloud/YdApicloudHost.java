package com.yd.saas.apicloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the ad module (see README). The APICloud engine creates the module named in
 * module.json with the web view of its page's activity, and dispatches each JS call
 * api.require(..).method(params, callback) to jsmethod_method with a UZModuleContext that carries
 * the params. This does the same under Robolectric, against the ad SDK stand-ins (placeholder ads,
 * nothing fetched), acts as the user would on each ad, and prints what the module sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class YdApicloudHost {
    private YdApicloud module;

    @Test
    public void run() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new YdApicloud(new UZWebView(page));

        call("intSDK", "{app_id:'app-1',channel_id:'web',isDebug:true}");

        call("showSplashAd", "{media_id:'',channel_id:'web'}");
        Robolectric.buildActivity(YdSplashActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        call("showSplashAd", "{media_id:'splash-1',channel_id:'web'}");
        Intent splash = shadowOf(page).getNextStartedActivity(); // Android's part: open what the module started
        Activity screen = Robolectric.buildActivity(YdSplashActivity.class, splash).setup().get();
        wait(0);
        tap(screen.getWindow().getDecorView(), "Ad");
        wait(5000);
        System.out.println("   splash screen finished: " + screen.isFinishing());

        call("loadInterstitialAd", "{media_id:''}");
        call("loadInterstitialAd", "{media_id:'inter-1'}");
        call("showInterstitial", "{}");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        call("showInterstitial", "{}"); // shown already: no reply

        call("loadRewardVideoAd", "{media_id:'video-1',vuid:'u-1',channel_id:'web'}");
        call("showVideo", "{}");
        wait(15000);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
    }

    /** The host's dispatch: JS method name -> jsmethod_name, with a context printing each reply. */
    private void call(final String method, String params) throws Exception {
        System.out.println("JS " + method + "(" + params + ")");
        UZModuleContext context = new UZModuleContext(new JSONObject(params)) {
            @Override
            public void success(JSONObject ret, boolean delete) {
                System.out.println("   " + method + " callback: ret " + ret + (delete ? " (callback deleted)" : ""));
                super.success(ret, delete);
            }

            @Override
            public void error(JSONObject err, boolean delete) {
                System.out.println("   " + method + " callback: err " + err + (delete ? " (callback deleted)" : ""));
                super.error(err, delete);
            }
        };
        YdApicloud.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        wait(0);
    }

    private static void wait(int ms) {
        if (ms > 0) System.out.println("   (" + ms + " ms pass)");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user's tap on the view showing the text. */
    private static void tap(View root, String text) {
        System.out.println("   user taps \"" + text + "\"");
        find(root, text).performClick();
        wait(0);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
