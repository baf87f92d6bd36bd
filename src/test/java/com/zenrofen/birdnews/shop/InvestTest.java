/*
 * Tests the shop's invest tab and the two invest lists in Robolectric, using view and seed helpers
 * shared with ShopBrowseTest, ShopOrderTest and CultureTest. investTab selects tab 3 of the
 * ShopFragment and returns the InvestFragment's view, which the tests read and tap. Each tap is
 * checked through the Intent it starts. Investing is followed from the order screen to the stored
 * Store.Order. The test then flips that order's paid flag and refreshes, and the same row opens a
 * detail page instead.
 */
package com.zenrofen.birdnews.shop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.zenrofen.birdnews.shop.ShopBrowseTest.opens;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.page;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.rows;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.shop;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.shopData;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.tapRow;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.text;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.withSeed;
import static com.zenrofen.birdnews.shop.ShopOrderTest.labelled;
import static com.zenrofen.birdnews.shop.ShopOrderTest.root;
import static com.zenrofen.birdnews.shop.CultureTest.failing;
import static com.zenrofen.birdnews.shop.CultureTest.refreshEmpties;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop's invest tab (tab index 3), its two lists and investing in a project. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    /** The shop's invest tab, as the user opens it. */
    private static View investTab(FragmentActivity main) {
        // page looks only among the main activity's top-level fragments and the ShopFragment's
        // direct children, and throws AssertionError when the page is absent.
        View shop = page(main, ShopFragment.class).getView();
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        assertEquals("投融资", text(tabs.getTabAt(3).getCustomView(), R.id.text));
        // The click goes to the parent of the custom label view; the pager check after it confirms
        // that tab 3 really became the current page.
        Backend.click((View) tabs.getTabAt(3).getCustomView().getParent());
        assertEquals(3, ((ViewPager) shop.findViewById(R.id.view_pager)).getCurrentItem());
        // The InvestFragment is looked up only after its tab is selected.
        return page(main, InvestFragment.class).getView();
    }

    /**
     * Type 1 and type 2 are the two list kinds, matching the extras that the find_money and
     * find_project buttons send in the first test.
     */
    private static Intent list(int type) {
        return new Intent().putExtra("type", type);
    }

    // ---- Invest tab and lists

    @Test
    public void investTabShowsProjectsAndOpensItsLists() {
        FragmentActivity main = shop();
        View v = investTab(main);
        assertEquals(4, rows(v, R.id.grid_view));
        assertTrue(StartApp.screen(v).contains("Tea garden expansion"));
        assertEquals(4, ((ViewPager) v.findViewById(R.id.cycle_pager)).getAdapter().getCount());
        // Nobody is signed in here, so tapping a project leads to the login screen rather than to
        // an order.
        tapRow(v, R.id.grid_view, 0);
        assertEquals(LoginActivity.class.getName(), Backend.started(main).getComponent().getClassName());
        // Parallel arrays: button i must start InvestListActivity with type types[i].
        int[] types = {1, 2};
        int[] buttons = {R.id.find_money, R.id.find_project};
        for (int i = 0; i < 2; i++) {
            Backend.click(v.findViewById(buttons[i]));
            Intent next = Backend.started(main);
            assertEquals(InvestListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("type", 0));
        }
    }

    /** Investing leaves an unpaid order; once paid (here by the test) the project opens its page instead. */
    @Test
    public void investingPlacesAnOrderAndAPaidProjectOpensItsPage() {
        // Signing in before the shop opens makes the tap on row 1 start an order instead of login.
        Backend.signIn("13810000010");
        FragmentActivity main = shop();
        View v = investTab(main);
        tapRow(v, R.id.grid_view, 1);
        Intent order = Backend.started(main);
        assertEquals(MainOrderActivity.class.getName(), order.getComponent().getClassName());
        // Both extras are 2: order_type 2 is the kind also found on the stored order below, and id
        // 2 belongs to row 1's project.
        assertEquals(2, order.getIntExtra("order_type", 0));
        assertEquals(2, order.getIntExtra("id", 0));

        MainOrderActivity a = Backend.open(MainOrderActivity.class, order);
        assertEquals("Craft workshop fund", text(root(a), R.id.title));
        assertEquals("¥500.00", text(root(a), R.id.price));
        Backend.click(labelled(root(a), "提交订单"));
        Intent pay = Backend.started(a);
        assertEquals(PayConstantActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("order_type", 0));
        // The pay screen gets the amount as a bare string, without the currency sign shown on the
        // order screen.
        assertEquals("500.00", pay.getStringExtra("pay_money"));
        Store.Order o = Backend.store().order(pay.getStringExtra("order_sn"));
        assertEquals(2, o.type);
        assertFalse(o.paid);

        // The test marks the order paid in the store itself; the refresh that follows reloads the
        // list, so row 1 must now open the project's detail page rather than a new order.
        o.paid = true;
        ((SmartRefreshLayout) v.findViewById(R.id.refresh_layout)).autoRefresh();
        Backend.settle();
        tapRow(v, R.id.grid_view, 1);
        opens(Backend.started(main), ShopWebActivity.class, "投融资详情", 2);
        // The order screen a is still open, and submitting it again is refused with a toast.
        Backend.click(labelled(root(a), "提交订单"));
        assertEquals("您已投资该项目", Backend.toast());
    }

    @Test
    public void investListsShowTheirKindAndAnEmptyList() {
        // Type 1 has two rows. Tapping one while signed out starts LoginActivity.
        InvestListActivity money = Backend.open(InvestListActivity.class, list(1));
        assertEquals("找资金", text(root(money), R.id.title));
        assertEquals(2, rows(root(money), R.id.grid_view));
        tapRow(root(money), R.id.grid_view, 0);
        assertEquals(LoginActivity.class.getName(), Backend.started(money).getComponent().getClassName());

        InvestListActivity projects = Backend.open(InvestListActivity.class, list(2));
        assertEquals("找项目", text(root(projects), R.id.title));
        assertTrue(Backend.screen(projects).contains("Night market stalls"));
        // Signing in after the list is already open still sends the tap to an order, so the
        // sign-in check happens at tap time; row 1 carries project id 4.
        Backend.signIn("13810000011");
        tapRow(root(projects), R.id.grid_view, 1);
        Intent next = Backend.started(projects);
        assertEquals(MainOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("id", 0));

        // withSeed swaps the invest seed for an empty array and restores it afterwards, even if
        // the assertion fails.
        withSeed(shopData(), "invest", new JsonArray(), () -> {
            InvestListActivity empty = Backend.open(InvestListActivity.class, list(1));
            assertEquals(View.VISIBLE, empty.findViewById(R.id.no_result).getVisibility());
            });
    }

    @Test
    public void investScreensRecoverFromFailuresAndANewView() {
        // The list screen is opened once for each of codes 0 and 1 while its request fails.
        for (int code = 0; code < 2; code++) failing("/invest/lists", code, () -> root(Backend.open(InvestListActivity.class, list(1))));
        refreshEmpties(Backend.open(InvestListActivity.class, list(2)));

        // The InvestFragment is hosted in a bare FragmentActivity so its own view lifecycle can be
        // driven without the main screen.
        Backend.server();
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        InvestFragment f = new InvestFragment();
        fm.beginTransaction().add(android.R.id.content, f).commitNow();
        Backend.settle();
        SmartRefreshLayout r = f.getView().findViewById(R.id.refresh_layout);
        // With the index request broken, a started refresh must still end, which the assertion
        // after this block checks.
        Backend.broken("/invest/index", 0, () -> {
            r.autoRefresh();
            Backend.settle();
        });
        assertFalse(r.isRefreshing());
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow(); // the view is built again
        Backend.settle();
        // The rebuilt view fetches again and fills its banner with four pages.
        assertEquals(4, ((ViewPager) f.getView().findViewById(R.id.cycle_pager)).getAdapter().getCount());
        // A refresh is started and the fragment is removed before its answer arrives; the test
        // passes if the late answer is handled without throwing.
        f.onRefresh(f.getView().findViewById(R.id.refresh_layout));
        fm.beginTransaction().remove(f).commitNow(); // left before the answer
        Backend.settle();
    }
}
