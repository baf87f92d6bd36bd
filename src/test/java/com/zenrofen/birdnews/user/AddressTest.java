/*
 * Checks the shipping address screens against the stub store: the list's default marker, delete
 * and edit, picking an address for a caller, and the add form with its region picker. Addresses
 * are seeded with OrdersKit.address, and each action is checked both on screen and in the user's
 * addresses list in the store. turn drives the region picker's wheels the way a finger would,
 * firing their change listeners.
 */
package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.zenrofen.birdnews.user.OrdersKit.row;
import static com.zenrofen.birdnews.user.OrdersKit.tap;
import static com.zenrofen.birdnews.user.OrdersKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: the list (default, delete, edit), picking one, adding or editing one. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static boolean isDefault(Activity a, int i) {
        // A row counts as the default when its img view is selected.
        return row(a, R.id.list_view, i).findViewById(R.id.img).isSelected();
    }

    @Test
    public void listSetsDefaultDeletesAndEdits() {
        Store.User u = Backend.signIn("13812000001");
        OrdersKit.address(u, "Ann");
        OrdersKit.address(u, "Bob");
        AddressActivity a = Backend.open(AddressActivity.class);
        String shown = Backend.screen(a);
        // The list joins province, city, district and street with no spaces, while the form's area
        // field separates them with spaces.
        assertTrue(shown, shown.contains("Bob") && shown.contains("North ProvinceMaple CityEast District1 Elm Road"));
        assertTrue(isDefault(a, 0));

        // Tapping row 1's default area moves the mark: row 1 becomes selected, row 0 is cleared,
        // and the second stored address gets is_default 1.
        Backend.click(row(a, R.id.list_view, 1).findViewById(R.id.default_lay));
        assertTrue(isDefault(a, 1) && !isDefault(a, 0));
        assertEquals(1, u.list("addresses").get(1).getAsJsonObject().get("is_default").getAsInt());

        Backend.click(row(a, R.id.list_view, 0).findViewById(R.id.delete_address));
        // The value OrdersKit.yes returns is compared with the delete confirmation text.
        assertEquals("确认删除该地址", OrdersKit.yes());
        assertEquals("删除成功", Backend.toast());
        assertTrue(Backend.screen(a).contains("[list: 1 rows]"));
        assertEquals(1, u.list("addresses").size());

        Backend.click(row(a, R.id.list_view, 0).findViewById(R.id.edit_address));
        Intent edit = Backend.started(a);
        Activity form = Backend.open(AddAddressActivity.class, edit);
        assertEquals("North Province Maple City East District", text(form, R.id.area_tv));
        Backend.type(form, R.id.edit_name, "Bob Lee");
        tap(form, "保存");
        assertEquals("保存地址成功", Backend.toast());
        // Saving an edit updates the address in place: one address is still stored, with the new
        // name and the area code 110101 kept.
        assertEquals(1, u.list("addresses").size());
        assertEquals("Bob Lee", u.list("addresses").get(0).getAsJsonObject().get("username").getAsString());
        assertEquals(110101, u.list("addresses").get(0).getAsJsonObject().get("area").getAsInt());

        u.list("addresses").remove(0); // deleted meanwhile on another device: the server refuses
        Backend.click(row(a, R.id.list_view, 0).findViewById(R.id.default_lay));
        assertEquals("地址不存在", Backend.toast());

        // A newly opened list over an empty store shows no_result and hides the list.
        AddressActivity none = Backend.open(AddressActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_result).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void failedLoadsCloseTheirSpinnersAndADeleteAnsweredAfterARefresh() {
        Store.User u = Backend.signIn("13812000005");
        OrdersKit.address(u, "Ann");
        OrdersKit.address(u, "Bob");
        OrdersKit.pullFails("/user_address/lists", AddressActivity.class, false);
        AddressActivity a = Backend.open(AddressActivity.class);
        // The taps use performClick and a bare idle, so the delete is sent but its answer is held
        // back while the list is refreshed.
        row(a, R.id.list_view, 0).findViewById(R.id.delete_address).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the delete is asked, and the list reloaded before its answer
        a.onRefresh(a.findViewById(R.id.refresh_layout));
        // The refresh empties the list at once, before either answer arrives.
        assertEquals(0, OrdersKit.rows(a, R.id.list_view));
        Backend.settle();
        // Once both answers have arrived, one address is stored and the reloaded list shows Bob.
        assertEquals(1, u.list("addresses").size());
        assertTrue(Backend.screen(a).contains("Bob"));
    }

    @Test
    public void pickingAnAddressHandsItBack() {
        Store.User u = Backend.signIn("13812000003");
        int id = OrdersKit.address(u, "Ann");
        // With extra type 1, a row tap becomes a pick: the screen finishes with the address's id,
        // its joined text and the name.
        AddressActivity a = Backend.open(AddressActivity.class, new Intent().putExtra("type", 1));
        OrdersKit.tapRow(a, R.id.list_view, 0);
        assertTrue(a.isFinishing());
        Intent back = shadowOf(a).getResultIntent();
        assertEquals(id, back.getIntExtra("address_id", 0));
        assertEquals("North ProvinceMaple CityEast District1 Elm Road", back.getStringExtra("address"));
        assertEquals("Ann", back.getStringExtra("name"));
    }

    @Test
    public void addChecksEachFieldAndSavesTheChosenRegion() {
        Store.User u = Backend.signIn("13812000004");
        AddAddressActivity a = Backend.open(AddAddressActivity.class);
        // The fields are checked in order: name, phone, region, then street.
        tap(a, "保存");
        assertEquals("请输入您的姓名", Backend.toast());
        Backend.type(a, R.id.edit_name, "Cid");
        tap(a, "保存");
        assertEquals("请输入您的手机号码", Backend.toast());
        Backend.type(a, R.id.edit_phone, "13700000001");
        tap(a, "保存");
        assertEquals("请选择您所在的地区", Backend.toast());

        Backend.click(a, R.id.area_tv);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Every wheel goes to row 1, which gives River Province, Willow City, Reed County and the
        // saved area code 120202.
        turn(picker, 1);
        tap(picker, "确定");
        assertEquals("River Province Willow City Reed County", text(a, R.id.area_tv));
        tap(a, "保存");
        assertEquals("请输入您的详细地址", Backend.toast());

        Backend.type(a, R.id.edit_address, "9 Mill Lane");
        tap(a, "保存");
        assertEquals("保存地址成功", Backend.toast());
        assertTrue(a.isFinishing());
        JsonObject saved = u.list("addresses").get(0).getAsJsonObject();
        assertEquals(120202, saved.get("area").getAsInt());
        assertEquals("Willow City", saved.get("city_name").getAsString());
        assertEquals("9 Mill Lane", saved.get("address").getAsString());
    }

    /** Turns every wheel of the region picker to this row, left to right, as a finger would. */
    private static void turn(View v, int to) {
        if (v instanceof NumberPicker) {
            NumberPicker w = (NumberPicker) v;
            // setValue does not call the change listener, so the listener is called here with the
            // old and new values, letting the picker react as it would to a real turn.
            int old = w.getValue();
            w.setValue(to);
            NumberPicker.OnValueChangeListener l = shadowOf(w).getOnValueChangeListener();
            if (l != null) l.onValueChange(w, old, to);
        }
        // Children are visited in order, depth first, so wheels are turned from left to right and
        // each change is handled before the next wheel is reached.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) turn(((ViewGroup) v).getChildAt(i), to);
    }
}
