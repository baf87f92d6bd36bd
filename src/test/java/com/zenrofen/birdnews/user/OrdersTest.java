/*
 * Checks the order screens against orders built through the backend's own endpoints by OrdersKit
 * and moved on with state(), where 1 is paid, 2 shipped and 3 received. The tabbed order screen
 * holds one fragment page per status, which page() finds by each fragment's "status" argument;
 * details() opens a single order by id. Tests tap rows and buttons, read toasts and alert
 * messages, and check that the stored order records changed. overTls checks that the touched paths
 * were not called in cleartext after a mark taken from the server's last seen request. The failure
 * test wraps calls in Backend.broken so that one path fails while a block runs, then checks that
 * spinners and dialogs are closed.
 */
package com.zenrofen.birdnews.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.main.PayConstantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubserver.Req;
import stubserver.Store;

import static com.zenrofen.birdnews.user.OrdersKit.row;
import static com.zenrofen.birdnews.user.OrdersKit.state;
import static com.zenrofen.birdnews.user.OrdersKit.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders by status, an order's details and actions, its logistics, and evaluating its goods. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** The page of the order tabs that holds this status (0 all, 1 unpaid ... 4 to evaluate). */
    private static View page(OrderActivity a, int status) {
        // Every fragment the manager holds must carry arguments with "status", or
        // getArguments().getInt throws; the first match wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == status) return f.getView();
        }
        // A status with no page fails the test instead of returning null.
        throw new AssertionError("no page " + status);
    }

    private static OrderDetailsActivity details(Store.Order o) {
        // The order id goes to the details screen as the "order_id" int extra.
        return Backend.open(OrderDetailsActivity.class, new Intent().putExtra("order_id", o.id));
    }

    @Test
    public void ordersShowUnderTheirStatusTab() {
        Store.User u = Backend.signIn("13812000301");
        // One order per state: unpaid as made, then statuses 1, 2 and 3. Page 0 therefore lists 4
        // rows, and each of tabs 1 to 4 lists one, with the order of status s on tab s+1.
        Store.Order unpaid = OrdersKit.order(u);
        state(OrdersKit.order(u), 1);
        Store.Order shipped = state(OrdersKit.order(u), 2);
        state(OrdersKit.order(u), 3);
        OrderActivity a = Backend.open(OrderActivity.class);
        assertTrue(StartApp.screen(page(a, 0)).contains("[list: 4 rows]"));
        String[] shows = {"待付款", "待发货", "待收货", "已完成"};
        for (int tab = 1; tab <= 4; tab++) {
            String shown = StartApp.screen(page(a, tab));
            assertTrue(shown, shown.contains("[list: 1 rows]") && shown.contains(shows[tab - 1]) && shown.contains("绿茶礼盒"));
        }

        // button4 switches to the fourth tab; text4 becomes selected and text1 deselected.
        Backend.click(a, R.id.button4);
        assertTrue(a.findViewById(R.id.text4).isSelected() && !a.findViewById(R.id.text1).isSelected());
        // peekLast marks the last request seen so far, so Backend.since(mark) returns only the
        // requests that follow.
        Req mark = Backend.server().seen.peekLast();
        // The confirm button sits inside the row, so the row is laid out first through
        // OrdersKit.row. Confirming the only shipped order sets its status to 3.
        Backend.click(row(page(a, 3), R.id.list_view, 0).findViewById(R.id.btn_confirm));
        assertEquals("操作成功", Backend.toast());
        assertEquals(3, shipped.extra.get("order_status").getAsInt());
        OrdersKit.overTls(mark, "order/confirm");
        // With its only order received, page 3 shows its empty view at once.
        assertEquals(View.VISIBLE, page(a, 3).findViewById(R.id.no_result).getVisibility());

        // Page 1 holds only the unpaid order, so its row opens that order's details.
        OrdersKit.tapRow(page(a, 1), R.id.list_view, 0);
        assertEquals(unpaid.id, Backend.started(a).getIntExtra("order_id", 0));

        Backend.signIn("13812000302");
        OrderActivity none = Backend.open(OrderActivity.class);
        // A user with no orders sees the empty view on all five pages, including page 0.
        for (int tab = 0; tab <= 4; tab++) assertEquals(View.VISIBLE, page(none, tab).findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void unpaidOrderGoesToPayOrIsCancelled() {
        Store.User u = Backend.signIn("13812000303");
        Req mark = Backend.server().seen.peekLast();
        Store.Order o = OrdersKit.order(u);
        OrderDetailsActivity a = details(o);
        String shown = Backend.screen(a);
        // The address is shown as province, city, district and street run together with no
        // separators, followed by the postage text.
        assertTrue(shown, shown.contains("待付款") && shown.contains("Ann") && shown.contains("订单编号：" + o.sn)
                && shown.contains("North ProvinceMaple CityEast District1 Elm Road") && shown.contains("含运费¥10.00"));

        tap(a, "去支付");
        Intent pay = Backend.started(a);
        assertEquals(PayConstantActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("order_type", 0));
        assertEquals(o.sn, pay.getStringExtra("order_sn"));
        // The pay screen gets order type 1, the order's sn and the total as a string with two
        // decimals.
        assertEquals("69.00", pay.getStringExtra("pay_money"));
        // Starting payment does not pay; the order stays unpaid until the store marks it.
        assertFalse(o.paid);

        tap(a, "取消订单");
        assertEquals("确认取消该订单", OrdersKit.yes());
        assertEquals("订单已取消", Backend.toast());
        assertTrue(a.isFinishing());
        // After confirming, the server sets order_status to -1 and the details screen finishes.
        assertEquals(-1, o.extra.get("order_status").getAsInt());

        // a paid order can no longer be cancelled: the server's refusal shows
        Store.Order other = OrdersKit.order(u);
        // The screen is opened while the order is still unpaid, so its cancel button is shown. The
        // order is paid only afterwards, so the tap reaches the server and meets its refusal.
        OrderDetailsActivity b = details(other);
        state(other, 1);
        tap(b, "取消订单");
        OrdersKit.yes();
        assertEquals("该订单不能取消", Backend.toast());
        // A refused cancel leaves the screen open.
        assertFalse(b.isFinishing());
        // The regex alternatives are joined into "/(order/(info|cancel))\b.*", so both the detail
        // load and the cancel must have gone over TLS.
        OrdersKit.overTls(mark, "order/(info|cancel)");
    }

    @Test
    public void shippedOrderShowsLogisticsAndIsReceived() {
        Store.User u = Backend.signIn("13812000304");
        Req mark = Backend.server().seen.peekLast();
        // state() also sets the invoice number that the logistics screen is expected to show.
        Store.Order o = state(OrdersKit.order(u), 2);
        OrderDetailsActivity a = details(o);
        assertTrue(Backend.screen(a).contains("待收货"));

        tap(a, "查看物流");
        Intent track = Backend.started(a);
        assertEquals("EX1000001", track.getStringExtra("express_number"));
        // The logistics screen is opened with the very intent the details screen started, so it
        // queries that express_number; the courier reports three steps.
        String steps = Backend.screen(Backend.open(LogisticsActivity.class, track));
        assertTrue(steps, steps.contains("Swift Express  运单编号：EX1000001") && steps.contains("[list: 3 rows]"));

        tap(a, "确认收货");
        assertEquals("确认收货？", OrdersKit.yes());
        assertEquals("操作成功", Backend.toast());
        // After receipt the same screen shows the completed state without being reopened.
        assertTrue(Backend.screen(a).contains("已完成"));
        // The left button is hidden, and the right one now offers evaluation and opens a screen
        // for this order's id.
        assertEquals(View.GONE, a.findViewById(R.id.left_btn).getVisibility());
        assertEquals("去评价", OrdersKit.text(a, R.id.right_btn));
        tap(a, "去评价");
        assertEquals(o.id, Backend.started(a).getIntExtra("order_id", 0));
        OrdersKit.overTls(mark, "order/(info|confirm)");

        // a number the courier never reported: the server's refusal shows
        Backend.open(LogisticsActivity.class, new Intent().putExtra("express_number", "EX9"));
        // An express number the courier never reported shows a toast and no list.
        assertEquals("暂无物流信息", Backend.toast());
    }

    @Test
    public void failedLoadsCloseTheirSpinnersAndARefreshedListWaitsForItsAnswer() {
        Store.User u = Backend.signIn("13812000306");
        Store.Order o = OrdersKit.order(u);
        // For both codes the first page opens and then a load-more fails; closed checks that no
        // dialog is showing and that the layout neither refreshes nor loads.
        for (int code : new int[]{0, 1}) {
            Backend.broken("/order/lists", code, () -> {
                OrderActivity b = Backend.open(OrderActivity.class);
                SmartRefreshLayout r = page(b, 0).findViewById(R.id.refresh_layout);
                r.autoLoadmore();
                Backend.settle();
                OrdersKit.closed(r);
            });
        }
        // The details screen has no refresh layout, so only its loading dialog is checked.
        Backend.broken("/order/info", 0, () -> {
            details(o);
            OrdersKit.closed(null);
        });

        OrderActivity a = Backend.open(OrderActivity.class);
        SmartRefreshLayout r = page(a, 0).findViewById(R.id.refresh_layout);
        // The page-2 load fails inside the block. Once the path works again, the next load-more
        // must ask for page 2 again, not page 3.
        Backend.broken("/order/lists", 0, () -> {
            r.autoLoadmore();
            Backend.settle();
        });
        Req mark = Backend.server().seen.peekLast();
        r.autoLoadmore();
        Backend.settle();
        assertEquals("2", Backend.since(mark).get(0).params.get("page")); // the failed page is asked again

        // onRefresh is called on the fragment that owns page 0, not through the layout, so its
        // effect can be seen before settling.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() == page(a, 0)) ((OrderFragment) f).onRefresh(r);
        }
        // The list is already cleared before the answer comes; settling then brings back the one
        // order.
        assertEquals(0, OrdersKit.rows(page(a, 0), R.id.list_view)); // before the answer comes
        Backend.settle();
        assertTrue(StartApp.screen(page(a, 0)).contains("[list: 1 rows]"));
    }

    @Test
    public void evaluatingNeedsStarsAndWords() {
        Store.User u = Backend.signIn("13812000305");
        Store.Order o = state(OrdersKit.order(u), 3);
        EvaluateActivity a = Backend.open(EvaluateActivity.class, new Intent().putExtra("order_id", o.id));
        assertTrue(Backend.screen(a).contains("绿茶礼盒"));
        // Submitting with no stars and no words is refused with the same toast as stars without
        // words.
        tap(a, "提交评价");
        assertEquals("请填写完整评论信息", Backend.toast());
        ((RatingBar) row(a, R.id.list_view, 0).findViewById(R.id.rating_bar)).setRating(4);
        tap(a, "提交评价");
        assertEquals("请填写完整评论信息", Backend.toast());
        ((TextView) row(a, R.id.list_view, 0).findViewById(R.id.edit_comment)).setText("Fresh and fragrant");
        tap(a, "提交评价");
        assertEquals("评论成功", Backend.toast());
        assertTrue(a.isFinishing());
        // A successful evaluation stores the star and comment, sets order_status to 4 and finishes
        // the screen; details still shows the order as completed.
        assertEquals(4, o.extra.get("order_status").getAsInt());
        assertTrue(Backend.store().list("shop", "comments").toString().contains("\"star\":4,\"content\":\"Fresh and fragrant\""));
        assertTrue(Backend.screen(details(o)).contains("已完成"));

        // nothing left to evaluate: the server refuses the list
        EvaluateActivity again = Backend.open(EvaluateActivity.class, new Intent().putExtra("order_id", o.id));
        // Opening evaluation again for the same order shows no goods once the server refuses the
        // list.
        assertFalse(Backend.screen(again).contains("绿茶礼盒"));
    }
}
