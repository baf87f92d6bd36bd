package com.zenrofen.birdnews.edu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the edu tests share: the edu tab and its pages, the fragments of a screen, taps on rows and texts. */
final class Edu {
    private Edu() {
    }

    /** The main page with its edu tab open, as a user taps it. */
    static Activity tab() {
        Backend.server();
        Activity main = StartApp.launch();
        Backend.settle();
        Backend.click(main, R.id.tab_edu);
        return main;
    }

    /**
     * The view of the shown fragment of this class (also inside other fragments), once it has come:
     * a pager lays out its pages on the next frames, so the clock moves on while waiting.
     */
    static View page(Activity a, Class<? extends Fragment> type) {
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        Backend.until(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return find(fm.getFragments(), type) != null;
        });
        Backend.settle();
        return find(fm.getFragments(), type).getView();
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (!f.isAdded()) continue;
            if (type.isInstance(f) && f.getView() != null) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static String shown(View v) {
        return StartApp.screen(v);
    }

    /** What every row of a list shows, laid out on screen or not. */
    static String rows(View list) {
        AdapterView<?> l = (AdapterView<?>) list;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(shown(l.getAdapter().getView(i, null, (ViewGroup) list)));
        return sb.toString();
    }

    /** A user's tap on a row of a list or grid. */
    static void row(View list, int position) {
        AdapterView<?> l = (AdapterView<?>) list;
        l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, position);
        Backend.settle();
    }

    /** The first visible view showing exactly this text. */
    static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        Backend.click(text(a.getWindow().getDecorView(), text));
    }

    /** The screen started last, checked to be of this class. */
    static Intent next(Activity a, Class<? extends Activity> screen) {
        Intent last = null;
        for (Intent i; (i = Backend.started(a)) != null; ) last = i;
        assertNotNull("nothing started", last);
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return last;
    }

    /** How many comments the backend holds on this item (kind lesson, study or book; type 1 for course videos). */
    static int comments(String kind, int target, int type) {
        int n = 0;
        for (JsonElement e : Backend.store().list("edu", "comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("kind").getAsString().equals(kind) && c.get("target").getAsInt() == target
                    && c.get("type").getAsInt() == type) n++;
        }
        return n;
    }

    /** A user's pull up for the next page. */
    static void more(View refreshLayout) {
        ((SmartRefreshLayout) refreshLayout).autoLoadmore();
        Backend.settle();
    }

    /** A user's pull down to reload. */
    static void pull(View refreshLayout) {
        ((SmartRefreshLayout) refreshLayout).autoRefresh();
        Backend.settle();
    }

    /** The list was told of each change of its rows (else its next layout throws, a tap takes a row it no longer has). */
    static void told(View list) {
        AdapterView<?> l = (AdapterView<?>) list;
        assertEquals(l.getAdapter().getCount(), l.getCount());
    }
}
