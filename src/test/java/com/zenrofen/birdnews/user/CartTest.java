/*
 * Exercises the shopping cart screen: choosing rows, changing quantities, checking out and
 * deleting, plus the refusals and failures around them. Cart rows are seeded through
 * OrdersKit.cart, whose returned ids are the ones the checkout Intent later carries. Each change
 * is checked both in the on-screen total and count and in the user's cart in the store.
 */
package com.zenrofen.birdnews.user;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.CreateOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.zenrofen.birdnews.user.OrdersKit.row;
import static com.zenrofen.birdnews.user.OrdersKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart: choose rows, change a quantity, check out, and delete. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private static void tapIn(ShopCartActivity a, int row, int id) {
        // Clicks the view with the given id inside one list row.
        Backend.click(row(a, R.id.list_view, row).findViewById(id));
    }

    @Test
    public void chooseChangeAndCheckOut() {
        Store.User u = Backend.signIn("13812000201");
        int tea = OrdersKit.cart(u, 1, "1");
        int hotpot = OrdersKit.cart(u, 3, "");
        ShopCartActivity a = Backend.open(ShopCartActivity.class);
        String shown = Backend.screen(a);
        assertTrue(shown, shown.contains("绿茶礼盒") && shown.contains("规格:250g") && shown.contains("¥25.00"));

        tapIn(a, 0, R.id.btn_select);
        // Row 0 alone costs 59.00 at quantity 1, so raising it to 2 gives 118.00.
        assertEquals("¥59.00", text(a, R.id.total_price));
        assertEquals("去结算(1)", text(a, R.id.btn_confirm));
        tapIn(a, 0, R.id.amount_increase);
        assertEquals(2, u.list("cart").get(0).getAsJsonObject().get("goods_num").getAsInt());
        assertEquals("¥118.00", text(a, R.id.total_price));
        Backend.click(a, R.id.all_select);
        assertTrue(a.findViewById(R.id.img_select).isSelected());
        // Choosing all adds the other row's 25.00, so the total is 118 + 25 = 143.00. The count 3
        // is the sum of the quantities, 2 + 1.
        assertEquals("¥143.00", text(a, R.id.total_price));
        assertEquals("去结算(3)", text(a, R.id.btn_confirm));

        Backend.click(a, R.id.btn_confirm);
        Intent next = Backend.started(a);
        // The checkout Intent carries the cart ids joined by a comma in seeding order, the type
        // cart, and an empty sku.
        assertEquals(tea + "," + hotpot, next.getStringExtra("ids"));
        assertEquals("cart", next.getStringExtra("type"));
        assertEquals("", next.getStringExtra("sku"));
        assertTrue(Backend.screen(Backend.open(CreateOrderActivity.class, next)).contains("绿茶礼盒"));
    }

    @Test
    public void failedLoadsCloseTheirSpinnersAndARefreshDropsTheChoice() {
        Store.User u = Backend.signIn("13812000204");
        OrdersKit.cart(u, 1, "1");
        OrdersKit.pullFails("/cart/index", ShopCartActivity.class, false);
        ShopCartActivity a = Backend.open(ShopCartActivity.class);
        tapIn(a, 0, R.id.btn_select);
        a.onRefresh(a.findViewById(R.id.refresh_layout));
        assertEquals(0, OrdersKit.rows(a, R.id.list_view)); // before the answer comes
        Backend.settle();
        // After the reload nothing is chosen: the total is 0.00, the count is 0, and checkout
        // starts nothing.
        assertEquals("¥0.00", text(a, R.id.total_price));
        assertEquals("去结算(0)", text(a, R.id.btn_confirm));
        Backend.click(a, R.id.btn_confirm);
        assertNull(Backend.started(a));

        Backend.click(a, R.id.btn_edit);
        tapIn(a, 0, R.id.btn_select);
        // The delete request is made to fail while the tap runs, and OrdersKit.closed is checked
        // inside that failure.
        Backend.broken("/cart/del", 0, () -> {
            Backend.click(a, R.id.btn_confirm);
            OrdersKit.closed(null);
        });
    }

    @Test
    public void quantityBeyondTheStockIsRefused() {
        Store.User u = Backend.signIn("13812000202");
        OrdersKit.cart(u, 3, "");
        JsonObject goods = Store.find(Backend.store().list("shop", "goods"), "goods_id", 3);
        int stock = goods.get("store_count").getAsInt();
        // The stock is lowered on the store's own goods entry, so the finally block puts the old
        // count back.
        goods.addProperty("store_count", 1);
        try {
            ShopCartActivity a = Backend.open(ShopCartActivity.class);
            tapIn(a, 0, R.id.amount_increase);
            assertEquals("库存不足", Backend.toast());
            // The refused increase leaves the quantity at 1, both on screen and in the store.
            assertEquals("1", ((android.widget.TextView) row(a, R.id.list_view, 0).findViewById(R.id.amount_num)).getText().toString());
            assertEquals(1, u.list("cart").get(0).getAsJsonObject().get("goods_num").getAsInt());
        } finally {
            goods.addProperty("store_count", stock);
        }
    }

    @Test
    public void deleteRemovesTheChosenRowsOnly() {
        Store.User u = Backend.signIn("13812000203");
        OrdersKit.cart(u, 1, "1");
        OrdersKit.cart(u, 2, "3");
        ShopCartActivity a = Backend.open(ShopCartActivity.class);
        Backend.click(a, R.id.btn_edit);
        // Edit mode relabels the edit button and hides the price area. With nothing chosen,
        // confirm deletes nothing.
        assertEquals("取消", text(a, R.id.btn_edit));
        assertEquals(View.GONE, a.findViewById(R.id.price_lay).getVisibility());
        Backend.click(a, R.id.btn_confirm);
        assertEquals(2, u.list("cart").size());

        tapIn(a, 1, R.id.btn_select);
        // In edit mode, the confirm button counts the rows chosen for deletion.
        assertEquals("删除(1)", text(a, R.id.btn_confirm));
        Backend.click(a, R.id.btn_confirm);
        assertEquals("删除成功", Backend.toast());
        assertEquals(1, u.list("cart").size());
        assertTrue(Backend.screen(a).contains("[list: 1 rows]"));
        // nothing chosen now: a second tap asks nothing of the server
        Backend.click(a, R.id.btn_confirm);
        assertEquals("删除成功", Backend.toast());

        // Choosing all and confirming empties the cart, and the screen then shows no_result.
        Backend.click(a, R.id.all_select);
        Backend.click(a, R.id.btn_confirm);
        assertEquals(0, u.list("cart").size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_result).getVisibility());
    }
}
