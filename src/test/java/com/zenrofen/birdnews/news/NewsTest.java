/*
 * Exercises the news section through the launched main page and by opening its screens directly
 * with intents. It covers server-driven tabs and paged lists, paid custom news packages, search,
 * publishing rights, specials, recommended pages, article screens and failed calls. Shared helpers
 * find the NewsFragment and fetch a pager page's view. They count rows whether the page uses a
 * RecyclerView or a ListView, tap a row and return the url its article screen gets, and pull to
 * refresh or load more. pull settles itself, and a test that adds a publisher removes it in
 * finally.
 */
package com.zenrofen.birdnews.news;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news section: its tabs and lists, search, publishing, custom news packages, specials and articles. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** The main page as the launcher opens it, on its news section. */
    static NewsFragment news() {
        // Starts the stub server, launches, waits for answers, then takes the news fragment from
        // the support fragments, failing if it is absent.
        Backend.server();
        Activity main = StartApp.launch();
        Backend.settle();
        for (Object f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) return (NewsFragment) f;
        }
        throw new AssertionError("no news section");
    }

    /** The view of page i of a pager. */
    static View page(View root, int i) {
        ViewPager pager = root.findViewById(R.id.view_pager);
        // Relies on getItem returning the fragment the pager already attached, since only that one
        // has a view.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static int rows(View page) {
        View list = page.findViewById(R.id.recycler_view);
        // recycler_view is used when it is a RecyclerView, otherwise list_view; these are adapter
        // counts, not rows on screen as in shownRows.
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter().getItemCount();
        return ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount();
    }

    /** A tap on row i of a list, and the url of the article screen it opens. */
    static String tap(Activity a, View page, int i) {
        View list = page.findViewById(R.id.recycler_view);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            // A RecyclerView makes holders only during layout, so after scrolling to i it is
            // measured and laid out at 480 by 800 before the holder for i is clicked.
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        } else {
            ListView lv = page.findViewById(R.id.list_view);
            // Builds row i from the adapter and passes it as the clicked view, with position and
            // id both i.
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        }
        // Every tap must open NewsWebActivity, and its url extra is returned so callers can check
        // the article id and page kind.
        Intent next = Backend.started(a);
        assertEquals(NewsWebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    static void pull(View page, boolean more) {
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // more chooses load-more, otherwise refresh; settle then waits so row counts are final.
        if (more) refresh.autoLoadmore(); else refresh.autoRefresh();
        Backend.settle();
    }

    @Test
    public void tabsFromTheServerListPageAndOpenTheirNews() {
        NewsFragment news = news();
        Activity main = news.getActivity();
        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles come from each tab's custom view and are joined with a space after each,
            // including the last.
            names.append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText()).append(' ');
        }
        assertEquals("推荐 科技 财经 定制 体育 本地 ", names.toString());

        View first = page(news.getView(), 0);
        // The first tab starts with 10 rows. One load-more adds 2 to make 12, and a second adds
        // none. A refresh goes back to 10, so refresh replaces rows rather than appending.
        assertEquals(10, rows(first));
        pull(first, true);
        assertEquals(12, rows(first));
        pull(first, true);
        assertEquals(12, rows(first));
        pull(first, false);
        assertEquals(10, rows(first));
        assertTrue(tap(main, first, 0).endsWith("/web/news/info.html?id=1"));
        // Row 0 links to info with id 1 and row 6 to imginfo with id 18, so the article page kind
        // follows the row.
        assertTrue(tap(main, first, 6).endsWith("/web/news/imginfo.html?id=18"));

        tabs.getTabAt(5).select();
        Backend.settle();
        View local = page(news.getView(), 5);
        // Tab 5 has nothing to list, so its recycler is hidden and no_result is shown instead.
        assertEquals(View.GONE, local.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, local.findViewById(R.id.no_result).getVisibility());

        // the custom news tab lists the paid packages; a second tap on the news section leaves it be
        tabs.getTabAt(3).select();
        Backend.settle();
        View made = page(news.getView(), 3);
        assertEquals(3, rows(made));
        assertTrue(StartApp.screen(made).contains("¥9.90"));
        // Two taps on the news section leave the custom tab at 3 rows.
        Backend.click(main.findViewById(R.id.tab_news));
        Backend.click(main.findViewById(R.id.tab_news));
        assertEquals(3, rows(made));
    }

    @Test
    public void customNewsPackagesAskForLoginThenPaymentThenOpen() {
        View made = customTab();
        Activity main = (Activity) made.getContext();
        ListView list = made.findViewById(R.id.list_view);
        // Without a sign-in, a package tap goes to login.
        list.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), Backend.started(main).getComponent().getClassName());

        Store.User u = Backend.signIn("13850000001");
        // customTab relaunches, so the new sign-in is seen. The second package, not yet bought,
        // opens MainOrderActivity with order_type 3 and id 2.
        made = customTab();
        main = (Activity) made.getContext();
        list = made.findViewById(R.id.list_view);
        list.performItemClick(null, 1, 1);
        Intent order = Backend.started(main);
        assertEquals(MainOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("order_type", 0));
        assertEquals(2, order.getIntExtra("id", 0));

        // Marks an order for this user, type 3 and package 2, as paid straight in the store. A
        // refresh then shows it as bought, and the same tap opens its article list instead.
        Store.Order paid = Backend.store().newOrder(u.id, 3, 2, "19.90");
        paid.paid = true;
        pull(made, false);
        assertTrue(StartApp.screen(made).contains("已购买"));
        list.performItemClick(null, 1, 1);
        Intent open = Backend.started(main);
        assertEquals(DesignNewsListActivity.class.getName(), open.getComponent().getClassName());

        DesignNewsListActivity articles = Backend.open(DesignNewsListActivity.class, open);
        // The bought package lists 2 articles, and tap works on the decor view because it finds
        // the list by id anywhere below it.
        assertEquals(2, rows(articles.getWindow().getDecorView()));
        assertEquals("http://img2.example/web/news/info.html?id=504", tap(articles, articles.getWindow().getDecorView(), 0));
    }

    private static View customTab() {
        // Relaunches through news() each call so any sign-in since the last launch is seen, then
        // selects tab 3 and returns its page.
        NewsFragment news = news();
        ((TabLayout) news.getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
        Backend.settle();
        return page(news.getView(), 3);
    }

    @Test
    public void aPackageNotBoughtShowsNoArticles() {
        Backend.signIn("13850000002");
        DesignNewsListActivity a = Backend.open(DesignNewsListActivity.class, new Intent().putExtra("art_id", 1));
        // This user has not bought package 1, so its list has no rows.
        assertEquals(0, rows(a.getWindow().getDecorView()));
    }

    @Test
    public void searchFindsNewsAndOpensIt() {
        SearchNewsActivity a = Backend.open(SearchNewsActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        // With no keyword the search lists 10 results, and load-more brings it to 20.
        assertEquals(10, rows(root));
        pull(root, true);
        assertEquals(20, rows(root));

        Backend.type(a, R.id.edit_search, "图集");
        // search is called with a null view, so it must not read its argument; the keyword narrows
        // the list to 5, and the first result opens article 10.
        a.search(null);
        Backend.settle();
        assertEquals(5, rows(root));
        assertEquals("http://img.news-media.example/web/news/info.html?id=10", tap(a, root, 0));

        // an empty keyword keeps what shows; a keyword nothing matches hides the list
        Backend.type(a, R.id.edit_search, "");
        a.search(null);
        Backend.settle();
        assertEquals(5, rows(root));
        Backend.type(a, R.id.edit_search, "没有这样的新闻");
        a.search(null);
        Backend.settle();
        assertEquals(View.GONE, a.findViewById(R.id.list_view).getVisibility());
        assertEquals("暂无搜索内容", Backend.toast());
    }

    @Test
    public void applyToPublishNeedsLoginAndRightsThenSendsTheNews() {
        NewsFragment news = news();
        // Signed out, apply leads to login; signed in without rights, it only shows a toast and
        // opens nothing.
        Backend.click(news.getView().findViewById(R.id.btn_apply));
        assertEquals(LoginActivity.class.getName(), Backend.started(news.getActivity()).getComponent().getClassName());

        Backend.signIn("13850000003");
        news = news();
        Backend.click(news.getView().findViewById(R.id.btn_apply));
        assertEquals("您还没有发布权限哦...", Backend.toast());

        JsonArray publishers = Backend.store().list("news", "publishers");
        // Adds the phone to the live publishers array without relaunching, which works because
        // rights are fetched on each click; finally removes the last element, the one added.
        publishers.add("13850000003");
        try {
            Backend.click(news.getView().findViewById(R.id.btn_apply));
            Intent apply = Backend.started(news.getActivity());
            assertEquals(ApplyNewsActivity.class.getName(), apply.getComponent().getClassName());
            ApplyNewsActivity a = Backend.open(ApplyNewsActivity.class, apply);
            // An empty title is refused with a toast. With title and content the news is sent, a
            // success toast shows, and the screen finishes.
            a.publish(null);
            assertEquals("请输入标题", Backend.toast());
            Backend.type(a, R.id.edit_title, "社区运动会报名");
            Backend.type(a, R.id.edit_content, "本周六上午在社区广场举行。");
            a.publish(null);
            Backend.settle();
            assertEquals("提交成功，等待审核", Backend.toast());
            assertTrue(a.isFinishing());
            JsonArray sent = Backend.store().list("news", "submissions");
            // The newest submission in the store is the one just sent, checked by title.
            assertEquals("社区运动会报名", sent.get(sent.size() - 1).getAsJsonObject().get("title").getAsString());
        } finally {
            publishers.remove(publishers.size() - 1);
        }
    }

    @Test
    public void accountButtonFollowsTheLogin() {
        NewsFragment news = news();
        // Signed out, no_login shows and the account button leads to login; signed in, the user
        // image replaces it and the button leads to UserActivity.
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.no_login).getVisibility());
        Backend.click(news.getView().findViewById(R.id.btn_user));
        assertEquals(LoginActivity.class.getName(), Backend.started(news.getActivity()).getComponent().getClassName());

        Backend.signIn("13850000004");
        news = news();
        assertEquals(View.VISIBLE, news.getView().findViewById(R.id.img_user).getVisibility());
        assertEquals(View.GONE, news.getView().findViewById(R.id.no_login).getVisibility());
        Backend.click(news.getView().findViewById(R.id.btn_user));
        assertEquals(UserActivity.class.getName(), Backend.started(news.getActivity()).getComponent().getClassName());
    }

    @Test
    public void specialListsItsNews() {
        SpecNewsActivity a = Backend.open(SpecNewsActivity.class, new Intent().putExtra("spec_id", 1));
        View root = a.getWindow().getDecorView();
        // Special 1 lists 3 news rows, while an unknown special id such as 99 hides the list.
        assertEquals(3, rows(root));
        assertTrue(tap(a, root, 0).endsWith("/web/news/info.html?id=13"));

        a = Backend.open(SpecNewsActivity.class, new Intent().putExtra("spec_id", 99));
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void recommendedNewsHasTwoPages() {
        RecommendNewsActivity a = Backend.open(RecommendNewsActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(10, rows(page(root, 0)));
        assertTrue(StartApp.screen(page(root, 0)).contains("城市公园完成改造"));
        // Pressing button2 moves the pager to page 1 and selects that button. Setting the pager
        // back to 0 selects button1, so buttons and pager follow each other both ways.
        Backend.click(a.findViewById(R.id.button2));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(a.findViewById(R.id.button2).isSelected());
        assertEquals(10, rows(page(root, 1)));
        assertFalse(StartApp.screen(page(root, 1)).contains("新型电池材料"));
        pager.setCurrentItem(0);
        assertTrue(a.findViewById(R.id.button1).isSelected());
    }

    private static boolean dialogUp() {
        // Looks only at the most recent dialog.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    private static boolean spinning(View page) {
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // Either spinner still running fails the check, whether a refresh or a load-more.
        return refresh.isRefreshing() || refresh.isLoading();
    }

    @Test
    public void failedOrRefusedCallsCloseTheirDialogsAndSpinners() {
        Backend.signIn("13850000005");
        // Each pass repeats every check with a different code handed to Backend.broken, together
        // with the path to break and the action that calls it.
        for (int code : new int[]{0, 500}) {
            // Relaunching while the nav tab call is broken must leave no dialog up.
            Backend.broken("/nav_top/index", code, NewsTest::news);
            assertFalse(dialogUp());
            NewsFragment news = news();
            Backend.broken("/publish/getinfo", code, () -> Backend.click(news.getView().findViewById(R.id.btn_apply)));
            assertFalse(dialogUp());

            View first = page(news.getView(), 0);
            Backend.broken("/article/lists.html", code, () -> pull(first, true));
            assertFalse(spinning(first));
            // a page that failed is asked for again
            if (code == 0) pull(first, true);
            // After code 0 the second pull fetches the failed page again, making 12 rows; after
            // 500 the count stays at 10.
            assertEquals(code == 0 ? 12 : 10, rows(first));
            // A refresh and opening a special both call the article list, so both run while it is
            // broken, and each must stop its spinner or close its dialog.
            Backend.broken("/article/lists.html", code, () -> {
                pull(first, false);
                assertFalse(spinning(first));
                Backend.open(SpecNewsActivity.class, new Intent().putExtra("spec_id", 1));
                assertFalse(dialogUp());
            });
            ((TabLayout) news.getView().findViewById(R.id.tab_layout)).getTabAt(3).select();
            Backend.settle();
            View made = page(news.getView(), 3);
            // The package list and then one package's article list are broken in turn.
            Backend.broken("/made_news/index", code, () -> pull(made, true));
            assertFalse(spinning(made));
            Backend.broken("/made_news/lists", code, () -> Backend.open(DesignNewsListActivity.class, new Intent().putExtra("art_id", 2)));
            assertFalse(dialogUp());

            SearchNewsActivity a = Backend.open(SearchNewsActivity.class, new Intent());
            View root = a.getWindow().getDecorView();
            Backend.broken("/article/search", code, () -> pull(root, true));
            assertFalse(dialogUp() || spinning(root));
            // As with the news list, code 0 lets a second load-more reach 20 search results, while
            // 500 leaves 10.
            if (code == 0) pull(root, true);
            assertEquals(code == 0 ? 20 : 10, rows(root));
        }
    }

    @Test
    public void aNewSearchOrARefreshEmptiesTheShownListAtOnce() {
        SearchNewsActivity a = Backend.open(SearchNewsActivity.class, new Intent());
        ListView found = a.findViewById(R.id.list_view);
        assertTrue(shownRows(found) > 0);
        Backend.type(a, R.id.edit_search, "图集");
        // There is no settle before the check, so the list must empty as soon as a new search
        // starts, before its answer arrives.
        a.search(null);
        assertEquals(0, shownRows(found));
        View made = customTab();
        ListView packages = made.findViewById(R.id.list_view);
        assertTrue(shownRows(packages) > 0);
        ViewPager pager = (ViewPager) made.getParent();
        ((DesignNewsFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3)).onRefresh(null);
        assertEquals(0, shownRows(packages));
        // Once answers arrive, both lists fill again: 5 search results and 3 packages.
        Backend.settle();
        assertEquals(5, rows(a.getWindow().getDecorView()));
        assertEquals(3, rows(made));
    }

    /** The rows a list shows after the next frame, which lays it out again only if it asked to. */
    private static int shownRows(ListView list) {
        // A ListView adds child rows only when laid out, so a pending layout is run at 480 by 800
        // as a frame would, and the children then present are the rows on screen.
        if (list.isLayoutRequested()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        return list.getChildCount();
    }

    @Test
    public void articleScreenShowsItsPage() {
        String url = "http://img2.apiserver.example/web/news/info.html?id=3";
        NewsWebActivity a = Backend.open(NewsWebActivity.class, new Intent().putExtra("url", url));
        // The web view must load exactly the url extra, and back(null) must close the screen.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        a.back(null);
        assertTrue(a.isFinishing());
    }
}
