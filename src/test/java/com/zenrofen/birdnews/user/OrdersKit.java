package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.Req;
import stubserver.Store;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the address, cart, order and prize tests share: state made through the backend's endpoints
 * (as the goods page and the order screen make it), list rows, texts and taps.
 */
final class OrdersKit {
    private OrdersKit() {
    }

    /** Calls an endpoint with the app's client (params: name, value, ...). */
    static void call(String url, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try {
            OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int lastId(JsonArray all) {
        return all.get(all.size() - 1).getAsJsonObject().get("id").getAsInt();
    }

    /** An address saved as the address screen saves it (North Province, Maple City, East District). */
    static int address(Store.User u, String name) {
        call("http://user2.shop.example/user_address/add", "user_id", "" + u.id, "province", "110000", "city", "110100",
                "area", "110101", "address", "1 Elm Road", "phone", "13700000000", "username", name, "id", "0");
        return lastId(u.list("addresses"));
    }

    /** One goods put in the cart as the goods page puts it; returns the cart row's id. */
    static int cart(Store.User u, int goodsId, String sku) {
        call("http://shop.app.example/cart/add", "user_id", "" + u.id, "goods_id", "" + goodsId, "sku", sku, "do_type", "add");
        return lastId(u.list("cart"));
    }

    /** An unpaid order of one green tea made as the order screen makes it, to the user's first address. */
    static Store.Order order(Store.User u) {
        if (u.list("addresses").size() == 0) address(u, "Ann");
        call("http://shop.example/order/make", "user_id", "" + u.id, "type", "cart", "ids", "" + cart(u, 1, "1"),
                "address_id", "" + u.list("addresses").get(0).getAsJsonObject().get("id").getAsInt());
        return Backend.store().orders.get(Backend.store().orders.size() - 1);
    }

    /** Moves an order on as only the shop's staff can (paid by code among the tests): 1 paid, 2 shipped, 3 received. */
    static Store.Order state(Store.Order o, int status) {
        o.paid = true;
        o.extra.addProperty("order_status", status);
        o.extra.addProperty("invoice_no", "EX1000001");
        return o;
    }

    /** Row i of the list under root, laid out. */
    static View row(View root, int listId, int i) {
        ListView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    static View row(Activity a, int listId, int i) {
        return row(a.getWindow().getDecorView(), listId, i);
    }

    /** The rows the list itself counts, which its taps and layouts index (its adapter told of each change). */
    static int rows(View root, int listId) {
        return ((ListView) root.findViewById(listId)).getCount();
    }

    static int rows(Activity a, int listId) {
        return rows(a.getWindow().getDecorView(), listId);
    }

    /** A tap on row i itself (not a button in it). */
    static void tapRow(View root, int listId, int i) {
        ((ListView) root.findViewById(listId)).performItemClick(row(root, listId, i), i, i);
        Backend.settle();
    }

    static void tapRow(Activity a, int listId, int i) {
        tapRow(a.getWindow().getDecorView(), listId, i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap on the visible view that shows exactly this text. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        Backend.click(v);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Fails if a request after the mark to one of these paths (a regex) reached the backend in cleartext. */
    static void overTls(Req mark, String paths) {
        for (Req q : Backend.since(mark)) assertFalse(q.host + q.path, !q.tls && q.path.matches("/(" + paths + ")\\b.*"));
    }

    /** Opens the screen while its list path fails, then while it is refused, pulls (or loads more) and checks all closed. */
    static void pullFails(String path, Class<? extends Activity> screen, boolean more) {
        for (int code : new int[]{0, 1}) {
            Backend.broken(path, code, () -> {
                SmartRefreshLayout r = Backend.open(screen).findViewById(R.id.refresh_layout);
                if (more) r.autoLoadmore(); else r.autoRefresh();
                Backend.settle();
                closed(r);
            });
        }
    }

    /** Fails if a loading dialog still shows, or the layout (when given) still refreshes or loads. */
    static void closed(SmartRefreshLayout r) {
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        if (r != null) assertFalse(r.isRefreshing() || r.isLoading());
    }

    /** The message of the alert shown last; then its "是" (yes). */
    static String yes() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(d).getMessage().toString();
        Backend.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }
}
