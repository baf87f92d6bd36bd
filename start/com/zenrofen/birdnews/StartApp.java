package com.zenrofen.birdnews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command (see README): starts the stand-in backend, opens the launcher activity as
 * Android would under Robolectric, lets it load, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServer.start();
        Activity activity = launch();
        waitForBackend();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(screen(activity.getWindow().getDecorView()));
        {
            for (String tab : new String[]{"tab_edu", "tab_shop", "tab_live", "tab_video"}) {
                int id = activity.getResources().getIdentifier(tab, "id", activity.getPackageName());
                activity.findViewById(id).performClick();
                waitForBackend();
                System.out.println("=== " + tab + " ===");
                System.out.print(screen(activity.findViewById(activity.getResources().getIdentifier("frame_layout", "id", activity.getPackageName()))));
            }
        }
    }

    /** Opens the activity the launcher would open, with the launcher's Intent. */
    public static Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run until the stand-in backend has answered everything asked. */
    static void waitForBackend() {
        StubServer server = StubServer.start();
        long start = System.currentTimeMillis();
        int calm = 0;
        while (calm < 3 && System.currentTimeMillis() - start < 15000) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            calm = server.quiet(150) && System.currentTimeMillis() - start > 150 ? calm + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The visible texts of a view tree, one per line, and how many rows each list holds. */
    public static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, sb, "");
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(indent).append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof AbsListView) {
            Adapter a = ((AbsListView) v).getAdapter();
            sb.append(indent).append("[list: ").append(a == null ? 0 : a.getCount()).append(" rows]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, indent + "  ");
        }
    }
}
