/*
 * Phone-and-SMS-code sign-in screen. The get-code button starts a countdown on itself and posts
 * the typed phone to the SMS endpoint. The login button posts the phone and the typed code to the
 * login endpoint. Both requests read phoneStr, which each click refreshes from the phone field
 * before the request is built. A successful login response is parsed into UserBean and passed to
 * onLoginSuccess, which stores the account fields, binds the account for analytics and push, then
 * closes the screen or opens MainActivity depending on the "type" extra read in onCreate; the
 * other buttons only open the register, user-agreement and password-login screens.
 */
package com.zenrofen.birdnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.google.gson.Gson;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.main.MainActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.bean.UserBean;
import com.zenrofen.birdnews.utils.CountDownTimerUtils;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录界面
 * type 0：登录之后进入主界面
 * 1：登录之后finish界面
 * 2：登录之后finish界面
 */

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.btn_get_code)
    TextView getCodeBtn;
    private MyToast myToast;
    private String phoneStr;
    //界面进入参数
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing "type" extra gives 0, which takes the open-MainActivity branch after a
        // successful login.
        type = getIntent().getIntExtra("type", 0);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
    }

    /**
     * One handler serves all five ids listed in the annotation, so a new button needs its id both
     * here and in a case below.
     */
    @OnClick({R.id.register, R.id.btn_get_code, R.id.login, R.id.agree_yonghu, R.id.pwd_login})
    public void onClick(View v) {
        switch (v.getId()) {
            // 注册
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            //获取验证码
            case R.id.btn_get_code:
                // Kept in the field so getCode sends exactly the number that was checked here.
                phoneStr = phoneEdit.getText().toString();
                //如果手机号不为空，请求接口获取验证码
                if (!phoneStr.equals("")) {
                    //设置发送验证码的按钮
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(this, 1, getCodeBtn, 60000, 1000);
                    countDownTimerUtils.start();
                    getCode();
                } else {
                    myToast.show("请输入手机号");
                }
                break;
            case R.id.login: //登录
                phoneStr = phoneEdit.getText().toString();
                String codeStr = codeEdit.getText().toString();
                // An empty phone field ends the click without any message, and only an empty code
                // gets a prompt; login runs only when both fields hold text.
                if (!phoneEdit.getText().toString().equals("")) {
                    if (!codeStr.equals("")) {
                        login(codeStr);
                    } else {
                        myToast.show("请输入验证码");
                    }
                }
                break;
            // 用户协议
            case R.id.agree_yonghu:
                Intent intent = new Intent(this, ShopWebActivity.class);
                intent.putExtra("title", "神鸟资讯用户协议");
                startActivity(intent);
                break;
            // 密码登录
            case R.id.pwd_login:
                startActivity(new Intent(this, PwdLoginActivity.class));
                break;
        }
    }

    // 登录
    private void login(String codeStr) {
        // Sends the phone captured at the click, the fixed login_way value "1" and the code passed
        // in.
        OkHttpUtils.post().url("https://user2.newsapp.example/login/index").addParams("phone", phoneStr)
                .addParams("login_way", "1")
                .addParams("phone_code", codeStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // The server message is shown on success and failure alike, before the
                        // success check.
                        myToast.show(jsonUtils.getMessage());
                        if (jsonUtils.success()) {
                            // The whole response is parsed a second time with Gson, and only its
                            // data part reaches onLoginSuccess.
                            UserBean userBean = new Gson().fromJson(response, UserBean.class);
                            onLoginSuccess(userBean.getData()); // 登录成功
                        }
                    }
                });
    }

    // 登录成功之后的操作
    private void onLoginSuccess(UserBean.DataBean data) {
        // 保存user_id、token
        UserUtils.setUserId(data.getUser_id(), this);
        UserUtils.setToken(data.getToken(), this);
        UserUtils.setHeadImg(data.getHead_img(), this);
        UserUtils.setPhone(data.getPhone(), this);
        UserUtils.setUserName(data.getUsername(), this);
        UserUtils.setLive_er(data.getLive_er(), this);
        // mobileanalytics统计,绑定账号
        MyApplication.manService.getMANAnalytics().updateUserAccount(data.getPhone(), "" + data.getUser_id());
        // 阿里云推送,绑定账号
        MyApplication.pushService.bindAccount("NOTIFACATION" + data.getUser_id(), new CommonCallback() {
            // The alias is "NOTIFACATION" followed by the user id, for example NOTIFACATION42 for
            // id 42; binding is asynchronous, its result is only logged, and the branch below runs
            // without waiting for it.
            @Override
            public void onSuccess(String s) {
                Log.e("onSuccess: ", "绑定账号成功");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e("onSuccess: ", "绑定账号失败");
            }
        });
        // Types 1 and 2 both just close this screen, returning to whatever opened it; any other
        // value, the default 0 included, opens MainActivity.
        if (type == 1) {
            finish();
        } else if (type == 2) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task it is brought
            // forward and the activities above it, this login screen among them, are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    // 请求接口，获取验证码
    private void getCode() {
        // Sends the phone captured at the click, with Constant.MSG_LOGIN as sms_sign.
        OkHttpUtils.post().url("https://user2.newsapp.example/send/sms").addParams("phone", phoneStr)
                .addParams("sms_sign", Constant.MSG_LOGIN)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // Only the server message is shown; the countdown already running on the
                        // button is not stopped here.
                        myToast.show(jsonUtils.getMessage());
                    }
                });
    }

    // 返回
    public void back(View view) {
        // Leaves without storing any user data.
        finish();
    }

}
