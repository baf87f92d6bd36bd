/*
 * Drives the user centre and the settings screens under Robolectric against the stub backend,
 * checking what each screen shows and what ends up in the stub Store and in UserUtils. Each test
 * signs in its own phone number through Backend.signIn, opens a screen with Backend.open, and
 * reaches sub-screens with follow, which opens only the Activity the tapped row actually started.
 * Refusals are read back as the latest toast, and confirm dialogs are answered through answerYes.
 * The two code-protected changes record the last server request first, so OrdersKit.overTls checks
 * only the requests made after it.
 */
package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainActivity;
import com.zenrofen.birdnews.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.Req;
import stubserver.Store;

import static com.zenrofen.birdnews.Backend.click;
import static com.zenrofen.birdnews.Backend.open;
import static com.zenrofen.birdnews.Backend.screen;
import static com.zenrofen.birdnews.Backend.toast;
import static com.zenrofen.birdnews.Backend.type;
import static com.zenrofen.birdnews.user.AccountSignInTest.app;
import static com.zenrofen.birdnews.user.AccountSignInTest.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre and the settings reached from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /** The screen the tapped row of `from` opens, opened with the Intent it built. */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> screen) {
        // Using the Intent the tap really started, instead of building a new one, carries any
        // extras the source screen put on it into the opened screen. The class check fails the
        // test if the row leads to a different screen.
        click(from, row);
        Intent next = Backend.started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static void tapText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches visible text without regard to case, so buttons with no id can
        // be found. With no match, get(0) throws and the test fails at this point.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    private static void answerYes() {
        // Only the most recently shown dialog is confirmed, so this must come right after the tap
        // that opens it and before any other dialog appears.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static File file(File dir, String name, int size) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file is filled with size zero bytes to give it a known length. The avatar test
            // checks that the upload reports exactly 700 bytes, and the cache test uses 2048 so
            // the cache size is not zero.
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void userCentreShowsTheProfileAndItsSections() {
        Store.User u = Backend.signIn("13811000101");
        // Points are set on the store's user before the screen opens, so the loaded profile is
        // expected to show 30.
        u.points = 30;
        UserActivity centre = open(UserActivity.class);
        String shown = screen(centre);
        assertTrue(shown, shown.contains(u.userName) && shown.contains("ID:" + u.inviteCode) && shown.contains("30"));
        assertEquals(u.token, UserUtils.getToken(app()));

        // The shop row toggles its items: the first tap shows them and the second hides them
        // again.
        click(centre, R.id.shop_lay);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.shop_item).getVisibility());
        click(centre, R.id.shop_lay);
        assertEquals(View.GONE, centre.findViewById(R.id.shop_item).getVisibility());
        // The share tab swaps the centre layout for the share layout. Its button then starts a
        // screen that carries the invite code as code_num.
        click(centre, R.id.share_center);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.share_center_lay).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.user_center_lay).getVisibility());
        click(centre, R.id.btn_share);
        assertEquals(u.inviteCode, Backend.started(centre).getStringExtra("code_num"));
    }

    @Test
    public void userCentreShowsTheServersRefusal() {
        // There is no sign-in here. Only the stored user id is set, to 999999, and the screen is
        // expected to toast the server's message instead of showing a profile.
        UserUtils.setUserId(999999, app());
        open(UserActivity.class);
        assertEquals("用户不存在", toast());
    }

    @Test
    public void messagesScreenSaysThereAreNone() {
        Backend.signIn("13811000102");
        MessageActivity messages = follow(open(UserActivity.class), R.id.ic_message, MessageActivity.class);
        assertTrue(screen(messages).contains("暂无消息"));
    }

    @Test
    public void avatarPickedInTheSelectorIsUploaded() throws IOException {
        Store.User u = Backend.signIn("13811000111");
        SetUpActivity setUp = open(SetUpActivity.class);
        // The avatar flow crosses three screens. The settings screen starts the image selector,
        // the selector starts the system picker, and each result is handed back by hand to the
        // screen that asked for it.
        click(setUp, R.id.head_lay);
        Intent toSelector = Backend.started(setUp);
        Activity selector = Robolectric.buildActivity(
                com.donkingliang.imageselector.ImageSelectorActivity.class, toSelector).setup().get();
        // the system picker answers with the image the user chose
        File picked = file(app().getFilesDir(), "me.jpg", 700);
        // The picker's answer is matched to the request the selector actually started, so the
        // selector receives a result for a request it made.
        shadowOf(selector).receiveResult(shadowOf(selector).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity answered = shadowOf(selector);
        // The selector's own result is relayed to the settings screen against the original
        // selector Intent. settle then lets the upload finish before the store is checked.
        shadowOf(setUp).receiveResult(toSelector, answered.getResultCode(), answered.getResultIntent());
        Backend.settle();

        assertTrue(u.headImg, u.headImg.startsWith("http://img.newsapp.example/head/"));
        // 700 is the byte count that file wrote, so the server received the whole picked image.
        assertEquals(700, u.extra.get("head_size").getAsInt());
        assertEquals(u.headImg, UserUtils.getHeadImg(app()));
    }

    @Test
    public void nicknameIsChanged() {
        Store.User u = Backend.signIn("13811000121");
        ChangeInfoActivity change = follow(open(SetUpActivity.class), R.id.user_name_lay, ChangeInfoActivity.class);
        assertTrue(screen(change).contains("修改昵称"));
        assertEquals(u.userName, ((TextView) change.findViewById(R.id.edit_name)).getText().toString());
        // An empty nickname is expected to be refused with a toast, which leaves the screen open
        // for the valid name typed next.
        type(change, R.id.edit_name, "");
        click(change, R.id.btn_confirm);
        assertEquals("请输入昵称", toast());
        type(change, R.id.edit_name, "Bird Fan");
        click(change, R.id.btn_confirm);
        assertEquals("修改成功", toast());
        assertTrue(change.isFinishing());
        assertEquals("Bird Fan", u.userName);
        assertEquals("Bird Fan", UserUtils.getUserName(app()));
    }

    @Test
    public void boundPhoneIsChangedWithACodeSentToTheNewOne() {
        Store.User u = Backend.signIn("13811000131");
        // The last request before the test marks where overTls starts looking, so the sign-in
        // traffic is left out of the check.
        Req mark = Backend.server().seen.peekLast();
        // Registering the second number first makes it taken, so asking a code for it is refused.
        Backend.store().register("13811000132", "");
        ChangeInfoActivity change = follow(open(SetUpActivity.class), R.id.phone_lay, ChangeInfoActivity.class);
        assertTrue(screen(change).contains(u.phone));
        click(change, R.id.btn_confirm);
        assertEquals("请输入新手机号", toast());
        AccountSignInTest.askCode(change, R.id.get_code_phone, R.id.new_phone_edit, "13811000132");
        assertEquals("该手机号已被使用", toast());

        // The form is reopened directly with extra type 1 for the number that is still free,
        // instead of going through the settings row again.
        change = open(ChangeInfoActivity.class, new Intent().putExtra("type", 1));
        AccountSignInTest.askCode(change, R.id.get_code_phone, R.id.new_phone_edit, "13811000133");
        assertEquals("验证码已发送", toast());
        click(change, R.id.btn_confirm);
        assertEquals("请输入验证码", toast());
        // The code is read from the store under purpose edit_phone for the new number, not for the
        // bound one.
        type(change, R.id.phone_code_edit, sms("13811000133", "edit_phone"));
        click(change, R.id.btn_confirm);
        assertEquals("修改成功", toast());
        assertEquals("13811000133", u.phone);
        assertEquals("13811000133", UserUtils.getPhone(app()));
        OrdersKit.overTls(mark, "setting/phone|send");
    }

    @Test
    public void paymentPasswordIsSetWithACode() {
        Store.User u = Backend.signIn("13811000141");
        Req mark = Backend.server().seen.peekLast();
        ChangeInfoActivity change = follow(open(SetUpActivity.class), R.id.deal_pwd, ChangeInfoActivity.class);
        // The code goes to the bound phone shown on the form, so no number is typed here.
        assertEquals(u.phone, ((TextView) change.findViewById(R.id.phone_pass)).getText().toString());
        click(change, R.id.btn_confirm);
        assertEquals("请输入验证码", toast());
        click(change, R.id.get_code_pass);
        assertEquals("验证码已发送", toast());
        type(change, R.id.pass_code_edit, sms(u.phone, "edit_pay_pwd"));
        click(change, R.id.btn_confirm);
        // The refusals come in a fixed order: code, new password, confirmation, and then a
        // mismatch such as 2580 against 2581.
        assertEquals("请设置交易密码", toast());
        type(change, R.id.deal_pass_edit1, "2580");
        click(change, R.id.btn_confirm);
        assertEquals("请确认交易密码", toast());
        type(change, R.id.deal_pass_edit2, "2581");
        click(change, R.id.btn_confirm);
        assertEquals("两次输入的交易密码不一致", toast());
        type(change, R.id.deal_pass_edit2, "2580");
        click(change, R.id.btn_confirm);
        assertEquals("修改成功", toast());
        assertEquals("2580", u.payPassword);
        OrdersKit.overTls(mark, "setting/payPwd|send");
    }

    @Test
    public void partnersThatFailToLoadCloseTheSpinners() {
        Backend.signIn("13811000142");
        OrdersKit.pullFails("/myfans/lists", FansActivity.class, true);
    }

    @Test
    public void cacheIsCleared() throws IOException {
        Backend.signIn("13811000151");
        // A 2048-byte file in the cache directory makes the shown size non-zero before clearing.
        // Afterwards the label must read 0.0B and the file must be gone.
        File cached = file(app().getCacheDir(), "page.tmp", 2048);
        SetUpActivity setUp = open(SetUpActivity.class);
        TextView size = setUp.findViewById(R.id.tv_size);
        assertFalse(size.getText().toString().equals("0.0B"));
        click(setUp, R.id.clean_lay);
        answerYes();
        assertFalse(cached.exists());
        assertEquals("0.0B", size.getText().toString());
    }

    @Test
    public void logoutEndsTheSession() {
        Backend.signIn("13811000161");
        // Marking the user as a liver first lets the test see that logout clears that flag, along
        // with the login state and the token.
        UserUtils.setLive_er(1, app());
        SetUpActivity setUp = open(SetUpActivity.class);
        click(setUp, R.id.login_out);
        answerYes();
        assertFalse(UserUtils.isLogin(app()));
        assertEquals("", UserUtils.getToken(app()));
        assertFalse(UserUtils.isLiver(app()));
        // After logout, the settings screen starts MainActivity.
        Intent next = Backend.started(setUp);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackIsSent() {
        Store.User u = Backend.signIn("13811000171");
        OpinionActivity opinion = follow(open(SetUpActivity.class), R.id.opinion, OpinionActivity.class);
        // The submit button is found by its text. An empty title is refused first, then empty
        // content.
        tapText(opinion, "提交");
        assertEquals("请输入标题", toast());
        type(opinion, R.id.edit_title, "Font size");
        tapText(opinion, "提交");
        assertEquals("请输入您的意见或建议", toast());
        type(opinion, R.id.edit_content, "Please allow larger text.");
        tapText(opinion, "提交");
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(opinion.isFinishing());
        // The stored suggestion's title shows that the form's text reached the server.
        assertEquals("Font size", u.list("suggestions").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void aboutShowsVersionAndServicePhone() {
        Backend.signIn("13811000181");
        AboutActivity about = follow(open(SetUpActivity.class), R.id.about_lay, AboutActivity.class);
        String shown = screen(about);
        // Only the version label is checked, not a version number, so the test does not depend on
        // the build's version.
        assertTrue(shown, shown.contains("版本：") && shown.contains("客服电话：028-55501234"));
    }
}
