/*
 * Tests the prize list and prize details screens against the three prizes the backend store holds
 * for each new user: prize 3 is virtual, prize 2 needs an address, and prize 1 has postage to pay.
 * details opens a prize by id, prize reads the stored record, and button reads the confirm button,
 * whose label is how the tests follow a claim's status. Status moves on either by tapping that
 * button or by writing the stored record directly, as shop staff or another device would, before
 * the next details screen reads it.
 */
package com.zenrofen.birdnews.user;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.StartApp;
import com.zenrofen.birdnews.main.PayConstantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My prizes: the list, claiming one to an address (postage paid first when due), and receiving it. */
@RunWith(RobolectricTestRunner.class)
public class PrizesTest {

    private static PrizeDetailsActivity details(int id) {
        return Backend.open(PrizeDetailsActivity.class, new Intent().putExtra("id", id));
    }

    private static JsonObject prize(Store.User u, int id) {
        // Looks up the record by its "id" field in the user's stored prize list. The tests write
        // into the returned object and expect the next screen to see the change.
        return Store.find(u.list("prizes"), "id", id);
    }

    private static String button(PrizeDetailsActivity a) {
        // The label of btn_confirm changes with the prize's status, so reading it tells where the
        // claim stands.
        return OrdersKit.text(a, R.id.btn_confirm);
    }

    @Test
    public void prizesListAndOpen() {
        Backend.signIn("13812000401");
        ShopPrizeActivity a = Backend.open(ShopPrizeActivity.class);
        String shown = Backend.screen(a);
        // Three rows, the first of which is virtual and waiting to be claimed.
        assertTrue(shown, shown.contains("[list: 3 rows]") && shown.contains("属性：虚拟产品") && shown.contains("待领取"));
        // Row 2 is laid out so its own text can be read apart from the other rows; it carries the
        // 10.00 postage.
        String lamp = StartApp.screen(OrdersKit.row(a, R.id.list_view, 2));
        assertTrue(lamp, lamp.contains("奖品：Desk lamp") && lamp.contains("活动名称：疯狂之夜") && lamp.contains("邮费：10.00元"));
        OrdersKit.tapRow(a, R.id.list_view, 0);
        // The first row is prize 3, so the list does not run in id order.
        assertEquals(3, Backend.started(a).getIntExtra("id", 0));
    }

    @Test
    public void failedLoadsCloseTheirSpinnersAndARefreshedListWaitsForItsAnswer() {
        Backend.signIn("13812000405");
        // The list's load-more is made to fail under both codes, and the layout must come back
        // idle each time.
        OrdersKit.pullFails("/my_prize/lists", ShopPrizeActivity.class, true);
        ShopPrizeActivity a = Backend.open(ShopPrizeActivity.class);
        a.onRefresh(a.findViewById(R.id.refresh_layout));
        // A direct onRefresh empties the list before the answer, and settling brings back all
        // three rows.
        assertEquals(0, OrdersKit.rows(a, R.id.list_view)); // before the answer comes
        Backend.settle();
        assertTrue(Backend.screen(a).contains("[list: 3 rows]"));

        // Both a failed detail load and a failed claim must close their loading dialogs.
        Backend.broken("/my_prize/info", 0, () -> {
            details(3);
            OrdersKit.closed(null);
        });
        PrizeDetailsActivity d = details(3);
        Backend.broken("/my_prize/getPrize", 0, () -> {
            Backend.click(d, R.id.btn_confirm);
            OrdersKit.closed(null);
        });
    }

    @Test
    public void realPrizeNeedsAnAddressThenShipsAndIsReceived() {
        Store.User u = Backend.signIn("13812000402");
        PrizeDetailsActivity a = details(2);
        assertEquals("确认领取", button(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_address).getVisibility());
        Backend.click(a, R.id.btn_confirm);
        // A real prize cannot be claimed while no_address shows; the tap only asks for an address.
        assertEquals("请选择收货地址", Backend.toast());

        int id = OrdersKit.address(u, "Dee");
        Backend.click(a, R.id.address_lay);
        // The address picker is started for a result with type 1.
        Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1, pickIntent.getIntExtra("type", 0));
        AddressActivity pick = Backend.open(AddressActivity.class, pickIntent);
        OrdersKit.tapRow(pick, R.id.list_view, 0);
        // Robolectric does not hand the picker's result back by itself, so the code and intent the
        // picker set are fed to the details screen by hand.
        shadowOf(a).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(Backend.screen(a).contains("Dee"));
        Backend.click(a, R.id.btn_confirm);
        assertEquals("待发货", button(a));
        assertEquals(1, prize(u, 2).get("status").getAsInt());
        // Claiming sets status 1 and stores the picked address's id on the prize.
        assertEquals(id, prize(u, 2).get("address_id").getAsInt());

        prize(u, 2).addProperty("status", 2); // shipped by the shop's staff
        prize(u, 2).addProperty("invoice_no", "EX1000002");
        PrizeDetailsActivity shipped = details(2);
        assertEquals("确认收货", button(shipped));
        // Once shipped with an invoice number, the details screen lists the courier's steps in its
        // own list.
        assertTrue(StartApp.screen(OrdersKit.row(shipped, R.id.list_view, 0)).contains("Picked up by the courier"));
        Backend.click(shipped, R.id.btn_confirm);
        assertEquals("已确认收货", Backend.toast());
        // Confirming receipt moves the prize to status 3.
        assertEquals(3, prize(u, 2).get("status").getAsInt());
    }

    @Test
    public void postageIsPaidBeforeThePrizeIsClaimed() {
        Store.User u = Backend.signIn("13812000403");
        OrdersKit.address(u, "Eve");
        PrizeDetailsActivity a = details(1);
        assertTrue(Backend.screen(a).contains("Eve"));
        Backend.click(a, R.id.btn_confirm);
        // Prize 1 carries postage, so claiming starts the pay screen (order type 7, 10.00) instead
        // of claiming.
        Intent pay = Backend.started(a);
        assertEquals(PayConstantActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(7, pay.getIntExtra("order_type", 0));
        assertEquals("10.00", pay.getStringExtra("pay_money"));
        // Starting payment leaves the prize unclaimed at status 0.
        assertEquals(0, prize(u, 1).get("status").getAsInt());

        Backend.store().order(pay.getStringExtra("order_sn")).paid = true; // paid by code among the tests
        // Marking the postage order paid in the store is enough for a freshly opened details
        // screen to show the prize as waiting for shipment.
        assertEquals("待发货", button(details(1)));
    }

    @Test
    public void virtualPrizeIsDoneOnClaimAndAClaimedOneIsRefused() {
        Store.User u = Backend.signIn("13812000404");
        PrizeDetailsActivity a = details(3);
        // A virtual prize hides the address row, and one tap completes it with status 3.
        assertEquals(View.GONE, a.findViewById(R.id.address_lay).getVisibility());
        Backend.click(a, R.id.btn_confirm);
        assertEquals("已完成", button(a));
        assertEquals(3, prize(u, 3).get("status").getAsInt());

        OrdersKit.address(u, "Fay");
        PrizeDetailsActivity b = details(2);
        // The status is written after the details screen opened, so the screen still offers the
        // claim and the server's refusal shows as a toast.
        prize(u, 2).addProperty("status", 1); // claimed meanwhile on another device
        Backend.click(b, R.id.btn_confirm);
        assertEquals("奖品已领取", Backend.toast());
    }
}
