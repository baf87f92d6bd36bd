/*
 * Exercises the shop's culture tab and the per-area culture screens under Robolectric, checking
 * row counts, view visibility and which screen each tap starts. Helpers from ShopBrowseTest and
 * ShopOrderTest drive the screens, and this file adds ways to reach the tab, tap items in the
 * horizontal name rows, run a list under a broken path, and check that a refresh empties the grid.
 * Filter screens work through results: forResult checks the request, the filter screen is opened
 * with that Intent, and answer delivers its result back to the caller.
 */
package com.zenrofen.birdnews.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.shop.culture.CultureFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.Req;

import static com.zenrofen.birdnews.shop.ShopBrowseTest.opens;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.page;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.rows;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.shop;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.tapRow;
import static com.zenrofen.birdnews.shop.ShopOrderTest.answer;
import static com.zenrofen.birdnews.shop.ShopOrderTest.forResult;
import static com.zenrofen.birdnews.shop.ShopOrderTest.labelled;
import static com.zenrofen.birdnews.shop.ShopOrderTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The culture tab (goods, drawer filter, news) and the culture screens CultureFragment opens. */
@RunWith(RobolectricTestRunner.class)
public class CultureTest {

    // ---- shared by the culture tests

    /** The shop's culture tab, as the user opens it. */
    private static View cultureTab(FragmentActivity main) {
        // The culture page is the shop's third tab (index 2). The click goes to the parent of the
        // tab's custom view, which is the view that handles the tab's selection.
        View shop = page(main, ShopFragment.class).getView();
        Backend.click((View) ((TabLayout) shop.findViewById(R.id.tab_layout)).getTabAt(2).getCustomView().getParent());
        return page(main, CultureFragment2.class).getView();
    }

    /** A tap on item i of a row of names (item layout item_rv_culture_city). */
    static void tapItem(RecyclerView list, int i) {
        // Scrolling and settling first lets the list lay out that position;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(i);
        Backend.settle();
        Backend.click(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_city));
    }

    /**
     * The list start() shows, then a refresh and a load-more, all while its path fails (code 0) or is
     * refused: the dialog and both indicators close; after a failure the next load-more asks page 2 again.
     */
    static void failing(String path, int code, Supplier<View> start) {
        // The one-element array lets the lambda pass the refresh layout out for the follow-up
        // load-more.
        SmartRefreshLayout[] r = new SmartRefreshLayout[1];
        // The lambda's calls run while the path is broken, so the first load, the refresh and the
        // load-more all meet the failure.
        Backend.broken(path, code, () -> {
            r[0] = start.get().findViewById(R.id.refresh_layout);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            r[0].autoRefresh();
            Backend.settle();
            assertFalse(r[0].isRefreshing());
            r[0].autoLoadmore();
            Backend.settle();
            assertFalse(r[0].isLoading());
        });
        // The mark keeps since() to this load-more's requests. Its first request must carry page
        // 2, so the failed load-more did not advance the page number.
        if (code == 0) {
            Req mark = Backend.server().seen.peekLast();
            r[0].autoLoadmore();
            Backend.settle();
            assertEquals(2, Backend.since(mark).get(0).page());
        }
    }

    /** A pull-to-refresh empties the grid at once, not only the list behind it. */
    static void refreshEmpties(Activity a) {
        GridView g = a.findViewById(R.id.grid_view);
        // The grid must hold rows first, or an empty count after the refresh would prove nothing.
        assertTrue(g.getCount() > 0);
        ((OnRefreshListener) a).onRefresh(a.findViewById(R.id.refresh_layout));
        // The count is checked before settling, so it must already be 0 before any refreshed data
        // arrives.
        assertEquals(0, g.getCount());
        // Settling afterwards lets the refreshed load finish so it does not spill into the
        // caller's next step.
        Backend.settle();
    }

    /** A culture screen with the area_id extra CultureFragment gives it. */
    private static <T extends Activity> T inArea(Class<T> screen, int areaId) {
        return Backend.open(screen, new Intent().putExtra("area_id", areaId));
    }

    // ---- Culture tab: categories, sorts, list and grid

    @Test
    public void cultureTabListsGoodsByCategoryAndSort() {
        FragmentActivity main = shop();
        View c = cultureTab(main);
        RecyclerView cates = c.findViewById(R.id.rv_sort_culture);
        // The category row has six entries, and the first page of goods has 10 rows.
        assertEquals(6, cates.getAdapter().getItemCount());
        assertEquals(10, rows(c, R.id.lv_goods));
        ((SmartRefreshLayout) c.findViewById(R.id.refresh_layout)).autoLoadmore();
        Backend.settle();
        assertEquals(11, rows(c, R.id.lv_goods)); // codes 1, 2 and 4, two pages

        // Category 1 shows 5 goods and the sort and filter bar.
        tapItem(cates, 1);
        assertEquals(5, rows(c, R.id.lv_goods));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_screen_goods).getVisibility());
        // Each click on the second sort button reorders the list, so the first row opens goods 3
        // after one click and goods 5 after the next.
        Backend.click(c.findViewById(R.id.btn_sort2));
        tapRow(c, R.id.lv_goods, 0);
        opens(Backend.started(main), ShopWebActivity.class, "商品详情", 3);
        Backend.click(c.findViewById(R.id.btn_sort2));
        tapRow(c, R.id.lv_goods, 0);
        opens(Backend.started(main), ShopWebActivity.class, "商品详情", 5);
        // The menu button switches away from the list, hiding it.
        Backend.click(c.findViewById(R.id.btn_menu));
        assertEquals(View.GONE, c.findViewById(R.id.lv_goods).getVisibility());

        String[] titles = {"非遗详情", "机构详情"};
        int[] counts = {4, 3}, firsts = {201, 301};
        // Pass i 0 taps category 3 (4 grid items, first id 201) and pass i 1 taps category 5 (3
        // items, first id 301). Both hide the sort bar and use the grid.
        for (int i = 0; i < 2; i++) {
            tapItem(cates, 3 + 2 * i);
            assertEquals(View.GONE, c.findViewById(R.id.ll_screen_goods).getVisibility());
            assertEquals(counts[i], rows(c, R.id.gv_goods));
            tapRow(c, R.id.gv_goods, 0);
            opens(Backend.started(main), ShopWebActivity.class, titles[i], firsts[i]);
        }
    }

    // ---- Culture filter drawer: area and price

    @Test
    public void drawerFilterNarrowsCultureGoodsByAreaAndPrice() {
        FragmentActivity main = shop();
        View c = cultureTab(main);
        // The drawer filter is applied with category 1 selected.
        tapItem((RecyclerView) c.findViewById(R.id.rv_sort_culture), 1);
        Backend.click(c.findViewById(R.id.btn_screen));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View right = main.findViewById(R.id.right_drawer);
        // the drawer slides in as frames pass
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(right); i++) {
            // The loop allows up to 50 frames of 20 ms, one second in all, and computeScroll
            // advances the drawer's scroller on each frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(right));

        // Choosing the second city fills the area grid with its 2 areas.
        tapRow(right, R.id.gv_city, 1);
        assertEquals(2, rows(right, R.id.gv_area));
        Backend.type(main, R.id.edit_max_price, "100");
        Backend.click(right.findViewById(R.id.confirm));
        // A maximum price of 100 leaves a single item.
        assertEquals(1, rows(c, R.id.lv_goods));
        assertTrue(StartApp.screen(c).contains("花茶三件套"));
        // A minimum of 1000 above the maximum of 100 matches nothing, so the no-result view shows.
        Backend.type(main, R.id.edit_min_price, "1000");
        Backend.click(right.findViewById(R.id.confirm));
        assertEquals(View.VISIBLE, c.findViewById(R.id.no_result).getVisibility());
    }

    // ---- Culture news page

    @Test
    public void cultureNewsOpensItsLinksInTheWebScreen() {
        FragmentActivity main = shop();
        View c = cultureTab(main);
        RecyclerView cates = c.findViewById(R.id.rv_sort_culture);
        // Category 0 is the news page, shown in a WebView.
        tapItem(cates, 0);
        WebView wv = c.findViewById(R.id.wv_culture_news);
        assertEquals(View.VISIBLE, wv.getVisibility());
        ShadowWebView web = shadowOf(wv);
        assertEquals("http://img2.newsapp.example/web/shop/czg.html?type_list=2", web.getLastLoadedUrl());

        String link = "http://img2.newsapp.example/web/shop/details.html?article_id=7";
        // A return of true means the app handles the link itself, starting the web screen instead
        // of loading the page in place.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, link));
        Intent next = Backend.started(main);
        opens(next, ShopWebActivity.class, "文创资讯", -1);
        // The web screen loads exactly the link that was intercepted.
        assertEquals(link, shadowOf((WebView) Backend.open(ShopWebActivity.class, next).findViewById(R.id.web_view)).getLastLoadedUrl());

        // Leaving the news category hides the WebView and shows category 2's 3 goods.
        tapItem(cates, 2);
        assertEquals(View.GONE, wv.getVisibility());
        assertEquals(3, rows(c, R.id.lv_goods));
    }

    // ---- Culture area picker (CultureFragment has no place in the program; it is hosted here as a plain page)

    @Test
    public void areaPickerOpensEachCultureScreenWithTheArea() {
        // Called first so the server is in place before the fragment makes its first load.
        Backend.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CultureFragment f = new CultureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Backend.settle();
        // Detaching and reattaching rebuilds the fragment's view, and every check below runs
        // against the rebuilt view.
        host.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(f).commitNow(); // the view is built again
        Backend.settle();
        View v = f.getView();
        RecyclerView city = v.findViewById(R.id.rv_city), child = v.findViewById(R.id.rv_city_child);
        // The city row holds 4 cities, and the grid holds the 6 culture screens.
        assertEquals(4, city.getAdapter().getItemCount());
        assertEquals(6, rows(v, R.id.grid_view));
        Class<?>[] screens = {ShopWebActivity.class, SchoolActivity.class, CulturalRelicActivity.class,
                FeiYiActivity.class, BoLanActivity.class, RecMechanismActivity.class};
        // Grid item i opens screens[i], each with area_id 0 because no city is chosen yet; item 0
        // also carries the news URL.
        for (int i = 0; i < 6; i++) {
            tapRow(v, R.id.grid_view, i);
            Intent next = Backend.started(host);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(0, next.getIntExtra("area_id", -1));
            if (i == 0) assertEquals("http://img2.newsapp.example/web/shop/czg.html?type_list=2", next.getStringExtra("url"));
        }

        // City 2 has 2 sub-areas, and the grid then passes 21, the first sub-area's id.
        tapItem(city, 2);
        assertEquals(2, child.getAdapter().getItemCount());
        tapRow(v, R.id.grid_view, 4);
        assertEquals(21, Backend.started(host).getIntExtra("area_id", 0));
        // Picking the second sub-area changes the area_id the grid passes to 22.
        tapItem(child, 1);
        tapRow(v, R.id.grid_view, 1);
        assertEquals(22, Backend.started(host).getIntExtra("area_id", 0));
        tapItem(city, 3); // no sub-areas: the old row goes
        assertEquals(View.GONE, child.getVisibility());
        tapRow(v, R.id.grid_view, 2);
        // Without sub-areas, the city's own id 3 is passed.
        assertEquals(3, Backend.started(host).getIntExtra("area_id", 0));
        // A failed category load for city 1 must still close the dialog.
        Backend.broken("/Cultural/getCate", 0, () -> tapItem(city, 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- Catering screen

    @Test
    public void cateringScreenListsGoodsByKindInTheArea() {
        SchoolActivity a = inArea(SchoolActivity.class, 1);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Area 1 gives 3 tabs; the first tab shows 2 goods and the third tab shows 1.
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, rows(root(a), R.id.grid_view));
        Backend.click((View) tabs.getTabAt(2).getCustomView().getParent());
        assertEquals(1, rows(root(a), R.id.grid_view));
        tapRow(root(a), R.id.grid_view, 0);
        opens(Backend.started(a), ShopWebActivity.class, "商品详情", 1);
        // Area 3 has no goods here, so the no-result view shows.
        assertEquals(View.VISIBLE, inArea(SchoolActivity.class, 3).findViewById(R.id.no_result).getVisibility());
    }

    // ---- Cultural relic screen and its filter screen

    @Test
    public void relicScreenFiltersByTheChosenAreaAndPrice() {
        CulturalRelicActivity a = inArea(CulturalRelicActivity.class, 0);
        assertEquals(3, rows(root(a), R.id.grid_view));
        Backend.click(labelled(root(a), "筛选"));
        Intent ask = forResult(a, CultureScreenActivity.class, 1);
        // The relic screen asks the filter with type 1, and the filter screen then shows its area
        // row.
        assertEquals(1, ask.getIntExtra("type", 0));

        CultureScreenActivity s = Backend.open(CultureScreenActivity.class, new Intent(ask));
        RecyclerView names = s.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, s.findViewById(R.id.area_tv).getVisibility());
        // Confirming with nothing chosen leaves the filter screen open.
        Backend.click(s, R.id.confirm);
        assertFalse(s.isFinishing());
        tapItem(names, 1);
        assertTrue(names.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_city).isSelected());
        // Reset clears the chosen name.
        Backend.click(s, R.id.reset);
        assertFalse(names.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_city).isSelected());
        tapItem(names, 0);
        Backend.type(s, R.id.edit_max_price, "200");
        Backend.click(s, R.id.confirm);
        // answer hands the filter's result back, and the relic screen reloads: area 0 with a
        // maximum of 200 leaves one item, goods 6.
        answer(a, ask, s);
        assertEquals(1, rows(root(a), R.id.grid_view));
        tapRow(root(a), R.id.grid_view, 0);
        opens(Backend.started(a), ShopWebActivity.class, "商品详情", 6);
        // Area 22 has no relics, so the grid is hidden.
        assertEquals(View.GONE, inArea(CulturalRelicActivity.class, 22).findViewById(R.id.grid_view).getVisibility());
    }

    // ---- Intangible heritage screen

    /** The filter's area and prices reach the heritage list (they were stored but not sent). */
    @Test
    public void heritageScreenSendsItsFilter() {
        FeiYiActivity a = inArea(FeiYiActivity.class, 0);
        // Area 0 lists 4 heritage items, and the first opens item 201.
        assertEquals(4, rows(root(a), R.id.grid_view));
        tapRow(root(a), R.id.grid_view, 0);
        opens(Backend.started(a), ShopWebActivity.class, "非遗详情", 201);

        Backend.click(labelled(root(a), "筛选"));
        Intent ask = forResult(a, CultureScreenActivity.class, 1);
        CultureScreenActivity s = Backend.open(CultureScreenActivity.class, new Intent(ask));
        // Choosing the second name and confirming narrows the list to the single item 202.
        tapItem(s.findViewById(R.id.recycler_view), 1);
        Backend.click(s, R.id.confirm);
        answer(a, ask, s);
        assertEquals(1, rows(root(a), R.id.grid_view));
        tapRow(root(a), R.id.grid_view, 0);
        opens(Backend.started(a), ShopWebActivity.class, "非遗详情", 202);
        // Area 12 has no heritage items.
        assertEquals(View.VISIBLE, inArea(FeiYiActivity.class, 12).findViewById(R.id.no_result).getVisibility());
    }

    // ---- Expo and institution screens

    @Test
    public void expoAndInstitutionScreensFollowTheArea() {
        BoLanActivity expo = inArea(BoLanActivity.class, 1);
        // Area 1 lists 2 expo goods, the first being goods 9, and area 2 has none.
        assertEquals(2, rows(root(expo), R.id.grid_view));
        tapRow(root(expo), R.id.grid_view, 0);
        opens(Backend.started(expo), ShopWebActivity.class, "商品详情", 9);
        assertEquals(View.VISIBLE, inArea(BoLanActivity.class, 2).findViewById(R.id.no_result).getVisibility());

        RecMechanismActivity org = inArea(RecMechanismActivity.class, 2);
        // Area 2 lists one institution, 302, and area 11 has none.
        assertEquals(1, rows(root(org), R.id.grid_view));
        tapRow(root(org), R.id.grid_view, 0);
        opens(Backend.started(org), ShopWebActivity.class, "机构详情", 302);
        assertEquals(View.VISIBLE, inArea(RecMechanismActivity.class, 11).findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void cultureListsCloseTheirLoadingOnFailureAndEmptyOnRefresh() {
        Class<?>[] screens = {BoLanActivity.class, CulturalRelicActivity.class, FeiYiActivity.class, RecMechanismActivity.class};
        String[] paths = {"/goods/bolanLists", "/goods/culLists", "/goods/feiyiLists", "/goods/mecLists"};
        // i % 3 == 0 holds only for i 0 and 3, so those two lists run with codes 0 and 1, and the
        // other two run with code 0 alone.
        for (int i = 0; i < 4; i++) {
            Class<? extends Activity> s = screens[i].asSubclass(Activity.class);
            for (int code = 0; code < (i % 3 == 0 ? 2 : 1); code++) { // the expo and institution lists are refused too
                failing(paths[i], code, () -> root(inArea(s, 0)));
            }
            // A fresh screen is opened for the refresh check after the failure runs.
            refreshEmpties(inArea(s, 0));
        }
        FragmentActivity main = shop();
        View c = cultureTab(main);
        RecyclerView cates = c.findViewById(R.id.rv_sort_culture);
        for (int code = 1; code >= 0; code--) {
            // Code 1 runs first with category k = 2, then code 0 with category 1, so each pass
            // taps a category other than the one already shown.
            int k = 1 + code;
            failing("/Cultural/listsNew", code, () -> {
                tapItem(cates, k);
                return c;
            });
        }
        // The tab's own refresh must empty the goods grid before settling.
        page(main, CultureFragment2.class).onRefresh(c.findViewById(R.id.refresh_layout));
        assertEquals(0, ((GridView) c.findViewById(R.id.gv_goods)).getCount());
        Backend.settle();
    }
}
