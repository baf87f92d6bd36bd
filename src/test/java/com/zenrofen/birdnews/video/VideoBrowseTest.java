/*
 * Robolectric tests that drive the video section: the home list reached through the launcher's
 * video tab, its category tabs, the banner and ad strip, the search screen and a series' detail
 * screen. Each test acts on a view and calls Backend.settle before reading adapter counts,
 * visibility, toasts or the intent started last. The static helpers videoTab, find, tapRow,
 * opened, popup and failLoads are package-visible, and VideoPlayTest reuses find, popup and
 * failLoads. The one test that adds data to the store removes it again in a finally block.
 */
package com.zenrofen.birdnews.video;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.constants.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video section: home page, categories, banners, search and a series' catalog. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowseTest {

    /** The launcher's main page with its video tab tapped; returns the video section's view. */
    static View videoTab(Activity main) {
        // The page is settled before the tab click, and again inside Backend.click's caller chain
        // only as that method does, so the fragment scan below sees what the click attached.
        Backend.settle();
        Backend.click(main, R.id.tab_video);
        // Only the activity's top-level fragments are scanned, and the first VideoFragment wins;
        // with none, the AssertionError fails the test instead of handing back a null view.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) return f.getView();
        }
        throw new AssertionError("no video section");
    }

    /** The shown view under root whose text is the given one. */
    static TextView find(View root, String text) {
        // A depth-first search in child order that skips any subtree not VISIBLE, so text under a
        // GONE or INVISIBLE parent is never found. The whole text must match exactly; null means
        // no shown match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A tap on the row of a list. */
    static void tapRow(AbsListView list, int row) {
        // The child index counts from the first laid-out row, so it equals the adapter position
        // only while the list sits at its top; the same number is passed as the position and as
        // the id.
        list.performItemClick(list.getChildAt(row), row, row);
        Backend.settle();
    }

    /** The screen started last must be this one with this movie (as extra and as Constant.movie_id when it plays). */
    static void opened(Activity from, Class<?> screen, int movieId) {
        // The -1 default makes a missing movie_id extra fail the check. For the play screen the
        // static Constant.movie_id must match too, as play() in VideoPlayTest sets it.
        Intent next = Backend.started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(movieId, next.getIntExtra("movie_id", -1));
        if (screen == VideoPlayActivity.class) assertEquals(movieId, Constant.movie_id);
    }

    /**
     * Robolectric's shadow application records popups, so this returns the latest one shown
     * anywhere, not necessarily one owned by the current screen.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeShowsBannersAdsAndVideosThatOpenAndShare() {
        // The home list shows 10 rows at first, and one load-more adds 4 for 14. Row 0 is a series
        // opening the detail screen with id 20, and row 1 a single video playing id 1.
        Backend.server();
        Activity main = StartApp.launch();
        View home = videoTab(main);
        String shown = StartApp.screen(home);
        // The whole screen text is the failure message, so a missing banner, ad or title shows
        // what was on screen instead.
        assertTrue(shown, shown.contains("小城故事 全集上线") && shown.contains("今日推荐") && shown.contains("一封旧信"));
        ListView list = home.findViewById(R.id.list_view);
        assertEquals(10, list.getAdapter().getCount());
        ((SmartRefreshLayout) home.findViewById(R.id.refresh_layout)).autoLoadmore(); // pulled up at the end
        Backend.settle();
        assertEquals(14, list.getAdapter().getCount());

        tapRow(list, 0); // a series
        opened(main, VideoDetailsActivity.class, 20);
        tapRow(list, 1);
        opened(main, VideoPlayActivity.class, 1);

        // Sharing the third laid-out row records its movie id in the static
        // Constant.share_movie_id before the share sheet pops up.
        Backend.click(list.getChildAt(2).findViewById(R.id.share));
        assertEquals(2, Constant.share_movie_id);
        assertTrue(popup().isShowing());
        Backend.click(popup().getContentView().findViewById(R.id.weibo));
        assertEquals("正在打开微博...", Backend.toast());
    }

    @Test
    public void categoryTabShowsItsVideosOrNothingFound() {
        // An extra nav with id 96 is appended to the store's nav list; the finally block removes
        // it even when an assertion fails.
        JsonArray navs = Backend.store().data("video").getAsJsonArray("navs");
        JsonObject empty = new JsonObject();
        empty.addProperty("nav_id", 96);
        empty.addProperty("nav_name", "空栏目");
        navs.add(empty);
        try {
            Activity main = StartApp.launch();
            View section = videoTab(main);
            TabLayout tabs = section.findViewById(R.id.tab_layout);
            // Tab index 2 is looked up below as nav id 2, so this test relies on the tab order
            // matching those ids.
            tabs.getTabAt(2).select(); // 旅行
            Backend.settle();
            AbsListView grid = category(section, 2).findViewById(R.id.grid_view);
            assertEquals(5, grid.getAdapter().getCount());
            tapRow(grid, 0);
            opened(main, VideoPlayActivity.class, 6);

            // The last tab is the appended nav 96, because it was added at the end of the list.
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            Backend.settle();
            View nothing = category(section, 96);
            // An empty category hides its grid and shows the no_result view instead.
            assertEquals(View.GONE, nothing.findViewById(R.id.grid_view).getVisibility());
            assertEquals(View.VISIBLE, nothing.findViewById(R.id.no_result).getVisibility());
        } finally {
            navs.remove(empty);
        }
    }

    /**
     * Searches the child fragments of every VideoFragment for the ItemVideoFragment whose "nav_id"
     * argument matches; its arguments are read without a null check. No match ends in an
     * AssertionError.
     */
    private static View category(View section, int navId) {
        for (Fragment f : ((AppCompatActivity) section.getContext()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof VideoFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ItemVideoFragment && c.getArguments().getInt("nav_id") == navId) return c.getView();
            }
        }
        throw new AssertionError("no category " + navId);
    }

    @Test
    public void bannerAndAdStripOpenWhatTheirLinksName() {
        Backend.server();
        Activity main = StartApp.launch();
        View home = videoTab(main);
        TextView banner = find(home.findViewById(R.id.fragment_viewpager), "小城故事 全集上线");
        // The banner's text and image share the text's grandparent, and the image is what takes
        // the click.
        Backend.click(((View) banner.getParent().getParent()).findViewById(R.id.image)); // video_lists 20
        opened(main, VideoDetailsActivity.class, 20);
        // The ad strip's click target is the parent of its title text.
        Backend.click((View) find(home.findViewById(R.id.ad_lay), "今日推荐").getParent()); // viedo_info 1
        opened(main, VideoPlayActivity.class, 1);
    }

    @Test
    public void searchFindsVideosByNameAndSaysWhenNoneMatch() {
        SearchVideoActivity search = Backend.open(SearchVideoActivity.class);
        ListView list = search.findViewById(R.id.list_view);
        // With no keyword the search screen lists the same 10-row first page as the home list.
        assertEquals(10, list.getAdapter().getCount()); // everything, before a keyword is typed

        Backend.type(search, R.id.edit_search, "小吃");
        Backend.click(find(search.getWindow().getDecorView(), "搜索"));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(Backend.screen(search).contains("街头小吃"));
        tapRow(list, 0);
        opened(search, VideoPlayActivity.class, 12);

        // The server's count of seen requests is taken before an empty search, and it must not
        // grow: a blank keyword sends nothing.
        int asked = Backend.server().seen.size();
        Backend.type(search, R.id.edit_search, "");
        Backend.click(find(search.getWindow().getDecorView(), "搜索"));
        assertEquals(asked, Backend.server().seen.size());

        Backend.type(search, R.id.edit_search, "没有这种视频");
        Backend.click(find(search.getWindow().getDecorView(), "搜索"));
        // A search with no match hides the list and reports it by toast.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("暂无搜索内容", Backend.toast());
    }

    /**
     * The path of a list breaks: a failed load-more ends its spinner and the next one asks the next page;
     * a failed or refused refresh ends its spinner, and the list it emptied still lays out on a touch.
     */
    static void failLoads(AbsListView list, String path, int more) {
        // Walks up the parents until a SmartRefreshLayout, so the list must sit inside one; the
        // adapter is kept to check that a later refresh reuses it.
        View v = list;
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        SmartRefreshLayout layout = (SmartRefreshLayout) v;
        Object adapter = list.getAdapter();
        // With the path broken, the load-more must still end its loading state.
        Backend.broken(path, 0, () -> {
            layout.autoLoadmore();
            Backend.settle();
        });
        assertFalse(layout.isLoading());
        // The next load-more on a working path must land at more rows, e.g. 10 + 4 = 14 on the
        // home list, showing the failed attempt did not move the page on.
        layout.autoLoadmore();
        Backend.settle();
        assertEquals(more, list.getAdapter().getCount());
        for (int code : new int[]{0, 400}) {
            // Each code in turn breaks the path while a refresh runs; after each, the refresh must
            // have ended and the list's row count must equal its adapter's.
            Backend.broken(path, code, () -> {
                layout.autoRefresh();
                Backend.settle();
            });
            assertFalse(layout.isRefreshing());
            list.onTouchModeChanged(true); // a touch lays the rows out again
            assertEquals(list.getAdapter().getCount(), list.getCount()); // no stale rows to tap
        }
        // A last refresh on the working path must keep the same adapter object and fill it again.
        layout.autoRefresh();
        Backend.settle();
        assertSame(adapter, list.getAdapter()); // kept, with its scroll place
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void failedLoadsEndTheirSpinnersAndKeepTheListsSound() {
        Activity main = StartApp.launch();
        View home = videoTab(main);
        // Home reaches 14 rows, category 1 reaches 6 and search 14 after their second page.
        failLoads(home.findViewById(R.id.list_view), "/movie/index", 14);

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select(); // 故事
        Backend.settle();
        failLoads(category(home, 1).findViewById(R.id.grid_view), "/movie/lists", 6);

        SearchVideoActivity search = Backend.open(SearchVideoActivity.class);
        ListView list = search.findViewById(R.id.list_view);
        failLoads(list, "/movie/search", 14);
        Backend.type(search, R.id.edit_search, "小吃");
        // A failing keyword search is followed by a touch-mode change with no assertion; the test
        // only needs that relayout not to throw.
        Backend.broken("/movie/search", 0, () -> Backend.click(find(search.getWindow().getDecorView(), "搜索")));
        list.onTouchModeChanged(true);
    }

    @Test
    public void seriesShowsItsCatalogAndIntroduction() {
        // Series 20 has 3 catalog entries, and its first tab (tv1) is selected on opening; btn_2
        // moves the selection to tv2 and shows the name and view count.
        VideoDetailsActivity details = Backend.open(VideoDetailsActivity.class, new Intent().putExtra("movie_id", 20));
        ListView catalog = details.findViewById(R.id.list_view);
        assertEquals(3, catalog.getAdapter().getCount());
        assertTrue(details.findViewById(R.id.tv1).isSelected());

        Backend.click(details, R.id.btn_2);
        assertTrue(details.findViewById(R.id.tv2).isSelected());
        assertFalse(details.findViewById(R.id.tv1).isSelected());
        assertEquals("小城故事", ((TextView) details.findViewById(R.id.name_movie)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.page_view)).getText().toString().endsWith("人看过"));

        // Catalog row 1 plays episode 22.
        tapRow(catalog, 1);
        opened(details, VideoPlayActivity.class, 22);
    }
}
