/*
 * Robolectric tests of the order confirm screen (CreateOrderActivity) and the invoice screen, run
 * against Backend's store. buyer seeds an account with addresses, buyNow opens the confirm screen
 * with the extras a goods page sends, and confirm taps submit, checks the pay-screen intent and
 * returns the order the store recorded. Robolectric does not hand results between screens built on
 * their own, so forResult reads the request the caller made and answer replays the callee's result
 * into it. Tests that place orders run inside keepStock, because orders change the shared goods
 * data.
 */
package com.zenrofen.birdnews.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.user.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

import static com.zenrofen.birdnews.shop.ShopBrowseTest.loading;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.rows;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.shopData;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.tapRow;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.text;
import static com.zenrofen.birdnews.shop.ShopBrowseTest.withSeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing a shop order: the confirm screen, its address, coupon, points and invoice. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    // ---- shared by the order tests

    /** A signed-in buyer holding the given number of addresses (the first the default). */
    static Store.User buyer(String phone, int addresses) {
        // Adds only the addresses the user lacks, so signing in again with the same phone adds
        // none. For example, with 2 requested and none held it adds Buyer 0 (default) and Buyer 1;
        // with one already held it adds only Buyer 1, not default.
        Store.User u = Backend.signIn(phone);
        for (int i = u.list("addresses").size(); i < addresses; i++) {
            // Gson parses leniently here, which is why unquoted keys and single-quoted strings are
            // accepted; nextId gives each address its own id.
            u.list("addresses").add(new Gson().fromJson("{id:" + Backend.store().nextId() + ",is_default:" + (i == 0 ? 1 : 0)
                    + ",username:'Buyer " + i + "',phone:'" + phone + "',province_name:'四川省',city_name:'成都市',"
                    + "area_name:'锦江区',address:'Tea Street " + i + "'}", JsonObject.class));
        }
        return u;
    }

    /** The confirm screen as a goods page's "buy now" opens it. */
    static CreateOrderActivity buyNow(int goodsId, int num, String sku) {
        // An empty ids extra and type "goods" select the single-goods path rather than the cart.
        return Backend.open(CreateOrderActivity.class, new Intent().putExtra("sku", sku).putExtra("goods_id", goodsId)
                .putExtra("num", num).putExtra("type", "goods").putExtra("ids", ""));
    }

    /** Confirms; returns the unpaid order the stand-in now holds, checking the pay screen opened for it. */
    static Store.Order confirm(CreateOrderActivity a, int orderType) {
        // The submit button is found by its label; the next started screen must be the pay screen,
        // whose order_sn must name an unpaid order in the store.
        Backend.click(labelled(root(a), "提交订单"));
        Intent pay = Backend.started(a);
        assertEquals(PayConstantActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderType, pay.getIntExtra("order_type", 0));
        Store.Order o = Backend.store().order(pay.getStringExtra("order_sn"));
        assertFalse(o.paid);
        // Amounts are compared as numbers within 0.001, so "49.90" and "49.9" count as equal.
        assertEquals(Double.parseDouble(o.money), Double.parseDouble(pay.getStringExtra("pay_money")), 0.001);
        return o;
    }

    /** Runs on a copy of the goods, so that their stock is back afterwards. */
    static void keepStock(Runnable run) {
        // The copy has to be deep: a shallow one would share the same goods objects, and stock
        // changes made during the run would reach the seed.
        withSeed(shopData(), "goods", shopData().get("goods").deepCopy(), run);
    }

    /** The screen the activity started last, for a result with this request code. */
    static Intent forResult(Activity a, Class<?> screen, int requestCode) {
        Backend.started(a);
        // The for-result record must name the expected screen and request code; its intent is what
        // the callee is opened with.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** That screen, now finished, answers its caller with what it set. */
    static void answer(Activity caller, Intent request, Activity callee) {
        // The callee must already be finishing, which means it set its result and called finish().
        assertTrue(callee.isFinishing());
        // The callee's result code and data are fed into the caller's onActivityResult by hand,
        // then settled so the caller's screen updates.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Backend.settle();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view showing this text (e.g. a button whose click the layout wires by name). */
    static View labelled(View v, String text) {
        // Depth-first search in child order for an exact match on the whole text; the first match
        // wins and null means none. Only TextViews, buttons included, can match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = labelled(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    // ---- Order confirmation

    @Test
    public void buyNowShowsTheTotalsAndPlacesAnUnpaidOrder() {
        keepStock(() -> {
            buyer("13810000001", 1);
            CreateOrderActivity a = buyNow(2, 1, "3");
            View v = root(a);
            assertEquals("Buyer 0", text(v, R.id.name_address));
            assertEquals("四川省成都市锦江区Tea Street 0", text(v, R.id.address_tv));
            assertEquals("购买数量：1", text(v, R.id.num_buy));
            // The subtotal plus delivery gives the order price: 39.90 + 10.0 = 49.90, which is
            // also the amount stored on the order.
            assertEquals("小计：39.90", text(v, R.id.total_money));
            assertEquals("¥10.0", text(v, R.id.deliver_fee));
            assertEquals("¥49.90", text(v, R.id.order_price));

            // A plain goods order goes to the pay screen as order_type 1.
            Store.Order o = confirm(a, 1);
            assertEquals(1, o.type);
            assertEquals("49.90", o.money);
            JsonObject line = o.extra.getAsJsonArray("goods_lists").get(0).getAsJsonObject();
            assertEquals("麻辣牛肉干", line.get("goods_name").getAsString());
            // The spec line comes from the sku "3" passed to buyNow.
            assertEquals("口味:微辣", line.get("spec_key_name").getAsString());
            assertEquals("Buyer 0", o.extra.get("consignee").getAsString());
        });
    }

    /** From the cart (ids of its rows), and from an activity page (crazy night: no coupon or points; pays as type 6). */
    @Test
    public void cartAndActivityOrdersArePlacedToo() {
        keepStock(() -> {
            Store.User u = buyer("13810000002", 1);
            int a = Backend.store().nextId(), b = Backend.store().nextId();
            // Two cart rows, 2 of goods 9 and 1 of goods 3, so the quantity shown is 2 + 1 = 3.
            u.extra.add("cart", new Gson().fromJson("[{id:" + a + ",goods_id:9,goods_num:2,key_name:''},{id:" + b
                    + ",goods_id:3,goods_num:1,key_name:''}]", JsonArray.class));
            CreateOrderActivity cart = Backend.open(CreateOrderActivity.class,
                    new Intent().putExtra("ids", a + "," + b).putExtra("sku", "").putExtra("type", "cart"));
            assertEquals("购买数量：3", text(root(cart), R.id.num_buy));
            assertEquals("¥163.00", text(root(cart), R.id.order_price));
            Store.Order o = confirm(cart, 1);
            assertEquals(2, o.extra.getAsJsonArray("goods_lists").size());
            // Placing the order removes its rows from the cart.
            assertEquals(0, u.list("cart").size());

            // Points are set high only to show that an activity order ignores them: the points row
            // is hidden and the balance stays at 1000.
            u.points = 1000;
            CreateOrderActivity night = Backend.open(CreateOrderActivity.class, new Intent().putExtra("sku", "")
                    .putExtra("goods_id", 1).putExtra("num", 1).putExtra("goods_type", 4));
            assertEquals(View.VISIBLE, night.findViewById(R.id.buy_note_lay).getVisibility());
            assertEquals(View.GONE, night.findViewById(R.id.score_lay).getVisibility());
            assertEquals("¥99.00", text(root(night), R.id.order_price));
            o = confirm(night, 6);
            assertEquals(6, o.type);
            assertEquals("99.00", o.money);
            assertEquals(1000, u.points);
        });
    }

    /** Refusals the app shows: no account, no address (the app sends address_id 0), too many. */
    @Test
    public void orderIsRefusedWithoutAccountAddressOrStock() {
        // Ensures the server and store exist before their orders are counted.
        Backend.server();
        int orders = Backend.store().orders.size();
        // Without an account, loading is refused with a toast.
        buyNow(1, 1, "1");
        assertEquals("请先登录", Backend.toast());

        buyer("13810000003", 0);
        CreateOrderActivity a = buyNow(1, 1, "1");
        // With no address the no_address view shows, and submit is refused with a toast before any
        // screen starts.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_address).getVisibility());
        Backend.click(labelled(root(a), "提交订单"));
        assertEquals("请选择收货地址", Backend.toast());
        assertNull(Backend.started(a));

        // A quantity beyond stock is refused on loading; the unchanged count shows no step placed
        // an order.
        buyNow(1, 1000, "1");
        assertEquals("库存不足", Backend.toast());
        assertEquals(orders, Backend.store().orders.size());
    }

    // ---- Delivery address

    @Test
    public void pickedAddressIsShownAndUsed() {
        keepStock(() -> {
            buyer("13810000004", 2);
            CreateOrderActivity a = buyNow(2, 1, "");
            Backend.click(a, R.id.address_lay);
            // The address book is opened for a result with request code 1 and type 1.
            Intent pick = forResult(a, AddressActivity.class, 1);
            assertEquals(1, pick.getIntExtra("type", 0));

            // Opened with a copy of the request, as the system would start it.
            AddressActivity book = Backend.open(AddressActivity.class, new Intent(pick));
            // Tapping row 1 picks Buyer 1's address and finishes the book.
            tapRow(root(book), R.id.list_view, 1);
            answer(a, pick, book);
            assertEquals("Buyer 1", text(root(a), R.id.name_address));
            assertEquals("四川省成都市锦江区Tea Street 1", text(root(a), R.id.address_tv));
            // substring(9) drops the nine-character province, city and area prefix shown on
            // address_tv, leaving the street.
            assertEquals("Tea Street 1", confirm(a, 1).extra.get("address").getAsString().substring(9));
        });
    }

    // ---- Coupons on the order

    @Test
    public void couponIsAppliedRemovedAndSpent() {
        keepStock(() -> {
            Store.User u = buyer("13810000005", 1);
            // Coupons 1 and 3 are deep copies of the seed, so marking one spent changes only this
            // user's copy.
            for (int id : new int[]{1, 3}) u.list("coupons").add(Store.find(shopData().getAsJsonArray("coupons"), "id", id).deepCopy());
            for (JsonElement c : u.list("coupons")) c.getAsJsonObject().addProperty("status", 0);
            CreateOrderActivity a = buyNow(1, 2, "1");
            // Two of goods 1 give 118.00 before any coupon.
            assertEquals("¥118.00", text(root(a), R.id.order_price));
            ListView list = coupons(a);
            assertEquals(2, list.getAdapter().getCount());
            // Row 0 takes 10 off: 118 − 10 = 108.
            tapRow(list, R.id.list_view, 0);
            assertEquals("满99减10", text(a.findViewById(R.id.coupon), R.id.name));
            assertEquals("¥108.00", text(root(a), R.id.order_price));

            // The popup's no_coupon choice clears the coupon and hides its row, so the price
            // returns to 118.
            Backend.click(((View) coupons(a).getParent()).findViewById(R.id.no_coupon));
            assertEquals(View.GONE, a.findViewById(R.id.coupon).getVisibility());
            assertEquals("¥118.00", text(root(a), R.id.order_price));
            // Choosing row 0 and then row 1 replaces the coupon rather than adding to it, so only
            // row 1's discount counts: 118 − 5 = 113; row 1 is coupon 3, the id the order carries.
            tapRow(coupons(a), R.id.list_view, 0);
            tapRow(coupons(a), R.id.list_view, 1);
            assertEquals("¥113.00", text(root(a), R.id.order_price));

            Store.Order o = confirm(a, 1);
            assertEquals("113.00", o.money);
            assertEquals(3, o.extra.get("coupon_id").getAsInt());
            // Placing the order marks the coupon used (status 1).
            assertEquals(1, Store.find(u.list("coupons"), "id", 3).get("status").getAsInt());
        });
    }

    /** The coupon popup's list (opened by tapping the coupon row). */
    private static ListView coupons(CreateOrderActivity a) {
        // Each call taps the coupon row again and returns the list of the newest popup.
        Backend.click(a, R.id.coupon_lay);
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView().findViewById(R.id.list_view);
    }

    // ---- Points on the order

    @Test
    public void pointsPayPartAndAreTakenFromTheUser() {
        keepStock(() -> {
            Store.User u = buyer("13810000006", 1);
            u.points = 550;
            CreateOrderActivity a = buyNow(1, 2, "1");
            // With 550 points the screen offers 200 of them for 2 yuan.
            assertEquals("共550积分，可使用200积分抵扣2元", text(root(a), R.id.score_tv));
            // btn_select toggles the deduction: on gives 118 − 2 = 116, off gives 118 again, and
            // the third tap turns it back on for the order.
            Backend.click(a, R.id.btn_select);
            assertEquals("¥116.00", text(root(a), R.id.order_price));
            Backend.click(a, R.id.btn_select);
            assertEquals("¥118.00", text(root(a), R.id.order_price));
            Backend.click(a, R.id.btn_select);

            Store.Order o = confirm(a, 1);
            assertEquals("116.00", o.money);
            assertEquals(200, o.extra.get("integral").getAsInt());
            // The order takes the 200 points offered, leaving 550 − 200 = 350.
            assertEquals(350, u.points);
        });
    }

    // ---- Invoice

    @Test
    public void invoiceChoiceNeedsItsFieldsAndComesBack() {
        buyer("13810000007", 1);
        CreateOrderActivity order = buyNow(2, 1, "");
        Backend.click(order, R.id.invoice_lay);
        // The invoice screen is opened for a result with request code 11, and invoice_type starts
        // at 0 with the no-invoice choice selected.
        Intent ask = forResult(order, InvoiceActivity.class, 11);
        assertEquals(0, ask.getIntExtra("invoice_type", -1));
        InvoiceActivity a = Backend.open(InvoiceActivity.class, new Intent(ask));
        assertTrue(a.findViewById(R.id.no_img).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.type_invoice_lay).getVisibility());

        // Choosing the electronic kind shows its message fields, and confirming without an email
        // is refused with a toast.
        Backend.click(a, R.id.internet_invoice);
        assertEquals(View.VISIBLE, a.findViewById(R.id.message_invoice).getVisibility());
        Backend.click(a, R.id.confirm);
        assertEquals("请填写完整发票信息", Backend.toast());
        Backend.type(a, R.id.edit_email, "a@b.example");
        // Choosing a company holder shows the title fields; confirming with them empty leaves the
        // screen open.
        Backend.click(a, R.id.company_invoice);
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_invoice).getVisibility());
        Backend.click(a, R.id.confirm);
        assertFalse(a.isFinishing());
        Backend.type(a, R.id.company_name, "Tea Co");
        Backend.type(a, R.id.ident_number, "91510000");
        Backend.click(a, R.id.confirm);
        answer(order, ask, a);
        // The chosen kind and holder come back to the order screen as its invoice summary.
        assertEquals("电子-公司", text(root(order), R.id.tv_invoice));

        // opened again, the screen shows what was chosen
        Backend.click(order, R.id.invoice_lay);
        ask = forResult(order, InvoiceActivity.class, 11);
        // On reopening, the request carries invoice_type 2 and the screen restores the company
        // choice and name.
        assertEquals(2, ask.getIntExtra("invoice_type", 0));
        InvoiceActivity again = Backend.open(InvoiceActivity.class, new Intent(ask));
        assertTrue(again.findViewById(R.id.internet_img).isSelected() && again.findViewById(R.id.company_img).isSelected());
        assertEquals("Tea Co", text(root(again), R.id.company_name));

        // choosing the kind shows the personal holder, and personal is what comes back
        Backend.click(again, R.id.paper_invoice);
        assertTrue(again.findViewById(R.id.personal_img).isSelected());
        Backend.click(again, R.id.confirm);
        answer(order, ask, again);
        assertEquals("纸质-个人", text(root(order), R.id.tv_invoice));
    }

    /** Loading or confirming any kind of order while the backend does not answer closes the loading dialog. */
    @Test
    public void failedOrderRequestsCloseTheLoadingDialog() {
        buyer("13810000009", 1);
        String[] kinds = {"order", "seckill_order", "spree_order", "group_order", "crazy_order"};
        // The loop index is both the goods_type extra and the index into kinds, so each order kind
        // is tried; for example t = 2 breaks "/spree_order/getOrder" and then "/spree_order/make".
        for (int t = 0; t < kinds.length; t++) {
            Intent in = new Intent().putExtra("sku", "").putExtra("goods_id", 1).putExtra("num", 1).putExtra("goods_type", t)
                    .putExtra("type", "goods").putExtra("ids", "");
            Backend.broken("/" + kinds[t] + "/getOrder", 0, () -> assertFalse(loading(Backend.open(CreateOrderActivity.class, in))));
            // Opened again outside the failure so that loading succeeds, and only the submit
            // request fails.
            CreateOrderActivity a = Backend.open(CreateOrderActivity.class, in);
            Backend.broken("/" + kinds[t] + "/make", 0, () -> {
                Backend.click(labelled(root(a), "提交订单"));
                assertFalse(loading(a));
            });
        }
    }
}
