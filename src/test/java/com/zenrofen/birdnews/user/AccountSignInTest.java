/*
 * Signs users in through the SMS-code and password screens, registers a user with a referral code,
 * resets a forgotten password and opens the agreement, all against the stub backend. Users are
 * registered directly in Backend.store(). After askCode has typed the number and asked for a code,
 * sms reads that code back from the store. Every test is bracketed: record keeps the last request
 * seen before it, and credentialsGoOverTls checks the sign-in, register and code requests made
 * since then. sms, askCode and app are package-visible so that AccountSettingsTest can reuse them.
 */
package com.zenrofen.birdnews.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrofen.birdnews.Backend;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Req;
import stubserver.Store;

import static com.zenrofen.birdnews.Backend.click;
import static com.zenrofen.birdnews.Backend.open;
import static com.zenrofen.birdnews.Backend.toast;
import static com.zenrofen.birdnews.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in by SMS code or password, registering, resetting the password, the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /**
     * Holds the last request seen before the current test. It is set in record and read in
     * credentialsGoOverTls, so only this test's requests are checked.
     */
    private Req mark;

    @Before
    public void record() {
        mark = Backend.server().seen.peekLast();
    }

    /** The phone, codes, passwords and the session token travel over TLS only. */
    @After
    public void credentialsGoOverTls() {
        OrdersKit.overTls(mark, "login|register|send");
    }

    /** The SMS code the stand-in "sent" to the phone for this purpose, as the user reads it. */
    static String sms(String phone, String sign) {
        // Codes are stored under phone:purpose, for example 13811000001:login. The purpose passed
        // must match the one the screen asks for; these tests use login, register, find_pwd,
        // edit_phone and edit_pay_pwd.
        return Backend.store().data("user").getAsJsonObject("sms_codes").get(phone + ":" + sign).getAsString();
    }

    /** Types the phone and taps the get-code button, as the user does before reading the SMS. */
    static void askCode(Activity a, int button, int phoneEdit, String phone) {
        type(a, phoneEdit, phone);
        click(a, button);
    }

    static Context app() {
        // Returns the Robolectric application, which these tests pass to UserUtils to read and set
        // the session.
        return RuntimeEnvironment.getApplication();
    }

    private static void assertOpenedMain(Activity a) {
        Intent next = Backend.started(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the screens
        // above it, so signing in does not leave login screens on the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void smsLoginWithCountdownKeepsTheSession() {
        Store.User u = Backend.store().register("13811000001", "");
        LoginActivity login = open(LoginActivity.class);
        TextView getCode = login.findViewById(R.id.btn_get_code);
        askCode(login, R.id.btn_get_code, R.id.edit_phone, u.phone);
        assertEquals("验证码已发送", toast());
        // Asking a code disables the button while the countdown runs.
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The countdown starts at 60 s, so after 10 s of main-looper time the label shows 50s.
        assertEquals("发送验证码(50s)", getCode.getText().toString());

        type(login, R.id.edit_code, sms(u.phone, "login"));
        click(login, R.id.login);
        assertEquals("登录成功", toast());
        assertEquals(u.id, UserUtils.getUserId(app()));
        assertEquals(u.token, UserUtils.getToken(app()));
        assertEquals(u.userName, UserUtils.getUserName(app()));
        assertOpenedMain(login);

        // Another 60 s, 70 in all, runs the countdown out. The button becomes clickable again and
        // the label returns to 60s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isClickable());
        assertEquals("发送验证码(60s)", getCode.getText().toString());
    }

    @Test
    public void smsLoginFromAPaidVideoGoesBack() {
        Store.User u = Backend.store().register("13811000002", "");
        // With extra type 2, a successful login is expected to just finish this screen instead of
        // starting MainActivity.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("type", 2));
        askCode(login, R.id.btn_get_code, R.id.edit_phone, u.phone);
        type(login, R.id.edit_code, sms(u.phone, "login"));
        click(login, R.id.login);
        assertTrue(login.isFinishing());
        assertNull(Backend.started(login));
    }

    @Test
    public void smsLoginRefusals() {
        LoginActivity login = open(LoginActivity.class);
        // With no phone typed, asking a code is refused first. Then a number that was never
        // registered is refused.
        click(login, R.id.btn_get_code);
        assertEquals("请输入手机号", toast());
        askCode(login, R.id.btn_get_code, R.id.edit_phone, "13811000009");
        assertEquals("该手机号未注册", toast());

        Store.User u = Backend.store().register("13811000003", "");
        login = open(LoginActivity.class);
        type(login, R.id.edit_phone, u.phone);
        click(login, R.id.login);
        assertEquals("请输入验证码", toast());
        askCode(login, R.id.btn_get_code, R.id.edit_phone, u.phone);
        String code = sms(u.phone, "login");
        // The wrong code is chosen so it always differs from the real one: 222222 when the real
        // code is 111111, and 111111 otherwise.
        type(login, R.id.edit_code, code.equals("111111") ? "222222" : "111111");
        click(login, R.id.login);
        assertEquals("验证码错误", toast());
        // A refused login starts no screen.
        assertNull(Backend.started(login));
    }

    @Test
    public void passwordLogin() {
        Store.User u = Backend.store().register("13811000011", "secret1");
        LoginActivity login = open(LoginActivity.class);
        // The password screen is opened with the Intent that the login screen started.
        click(login, R.id.pwd_login);
        Intent next = Backend.started(login);
        PwdLoginActivity pwd = open(PwdLoginActivity.class, next);
        click(pwd, R.id.login);
        assertEquals("请输入手机号", toast());
        type(pwd, R.id.edit_phone, u.phone);
        click(pwd, R.id.login);
        assertEquals("请输入密码", toast());
        type(pwd, R.id.edit_pass, "wrong");
        click(pwd, R.id.login);
        assertEquals("密码错误", toast());

        type(pwd, R.id.edit_pass, "secret1");
        click(pwd, R.id.login);
        assertEquals("登录成功", toast());
        assertEquals(u.id, UserUtils.getUserId(app()));
        assertEquals(u.token, UserUtils.getToken(app()));
        assertOpenedMain(pwd);
    }

    @Test
    public void registerWithAReferralCode() {
        Store.User referrer = Backend.store().register("13811000021", "");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.register);
        RegisterActivity reg = open(RegisterActivity.class, Backend.started(login));
        String phone = "13811000022";
        askCode(reg, R.id.btn_get_code, R.id.edit_phone, phone);
        assertEquals("验证码已发送", toast());
        click(reg, R.id.register);
        assertEquals("请输入验证码", toast());
        type(reg, R.id.edit_code, sms(phone, "register"));
        type(reg, R.id.edit_rec_code, "NOSUCH");
        click(reg, R.id.register);
        // An unknown referral code is refused even with a valid SMS code. The same SMS code is
        // then reused with a real invite code.
        assertEquals("推荐码不存在", toast());

        type(reg, R.id.edit_rec_code, referrer.inviteCode);
        click(reg, R.id.register);
        assertEquals("注册成功", toast());
        Store.User u = Backend.store().userByPhone(phone);
        // The new user is linked to the referrer by id, and the session switches to the new user.
        assertEquals(referrer.id, u.invitedBy);
        assertEquals(u.id, UserUtils.getUserId(app()));
        assertEquals(phone, UserUtils.getPhone(app()));
        assertOpenedMain(reg);

        // Asking a code again for the same number on the same screen is now refused, because the
        // number is registered.
        askCode(reg, R.id.btn_get_code, R.id.edit_phone, phone);
        assertEquals("该手机号已注册", toast());
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        Store.User u = Backend.store().register("13811000031", "");
        PwdLoginActivity pwd = open(PwdLoginActivity.class);
        click(pwd, R.id.forget_pwd);
        Intent next = Backend.started(pwd);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next);
        // typed without asking for a code here: the phone typed is sent, and no code was sent to it
        type(forget, R.id.edit_phone, u.phone);
        type(forget, R.id.edit_code, "123456");
        type(forget, R.id.edit_pass, "fresh1");
        click(forget, R.id.btn_confirm);
        assertEquals("验证码错误", toast());

        askCode(forget, R.id.btn_get_code, R.id.edit_phone, u.phone);
        type(forget, R.id.edit_code, sms(u.phone, "find_pwd"));
        // The real code is typed but the password is emptied, so the password check is the one
        // that refuses.
        type(forget, R.id.edit_pass, "");
        click(forget, R.id.btn_confirm);
        assertEquals("请设置登录密码", toast());
        type(forget, R.id.edit_pass, "fresh1");
        click(forget, R.id.btn_confirm);
        assertEquals("密码设置成功", toast());
        assertTrue(forget.isFinishing());

        // Back on the password screen, which stayed open underneath, the new password now signs
        // in.
        type(pwd, R.id.edit_phone, u.phone);
        type(pwd, R.id.edit_pass, "fresh1");
        click(pwd, R.id.login);
        assertEquals("登录成功", toast());
    }

    @Test
    public void agreementOpensFromEachSignInScreen() {
        Activity[] screens = {open(LoginActivity.class), open(PwdLoginActivity.class), open(RegisterActivity.class)};
        // The password screen's agreement link has a different id; each index pairs a screen with
        // its own link id.
        int[] links = {R.id.agree_yonghu, R.id.xieyi, R.id.agree_yonghu};
        for (int i = 0; i < screens.length; i++) {
            click(screens[i], links[i]);
            android.content.Intent agreement = Backend.started(screens[i]);
            ShopWebActivity web = open(ShopWebActivity.class, agreement);
            // The web screen's title comes from the Intent's title extra. Every screen is expected
            // to load the same agreement URL.
            assertTrue(Backend.screen(web).contains(agreement.getStringExtra("title")));
            WebView view = web.findViewById(R.id.web_view);
            assertEquals("http://news.shop-host.example/agreement.html?code=register",
                    shadowOf(view).getLastLoadedUrl());
        }
    }
}
