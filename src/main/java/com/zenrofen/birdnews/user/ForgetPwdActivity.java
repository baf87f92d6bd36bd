/*
 * Resets the login password using an SMS code. The get-code button checks that a phone number was
 * entered, starts a 60-second countdown on the button and posts a send-SMS request. The confirm
 * button checks that the code and the new password are not empty and posts them with the phone
 * number. Both requests read phoneStr, which each click reloads from the phone field. The server's
 * message is shown for each reply, and the screen closes only when the reset succeeds.
 */
package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.CountDownTimerUtils;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgetPwdActivity extends AppCompatActivity {

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.btn_get_code)
    TextView getCodeBtn;
    @BindView(R.id.edit_pass)
    EditText passEdit;

    private MyToast myToast;
    /**
     * Phone number copied from the field on each button press; both request methods read it
     * instead of the field.
     */
    private String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        myToast = new MyToast(this);
    }

    /**
     * ButterKnife sends both buttons here; a case that fails validation shows a toast and breaks
     * without sending anything.
     */
    @OnClick({R.id.btn_confirm, R.id.btn_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Read again here so that a number edited after asking for the code is the one
                // sent with the reset.
                phoneStr = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (code.equals("")) {
                    myToast.show("请输入验证码");
                    break;
                }
                String pass = passEdit.getText().toString();
                if (pass.equals("")) {
                    myToast.show("请设置登录密码");
                    break;
                }
                changeLoginPass(code, pass);
                break;
            case R.id.btn_get_code:
                phoneStr = phoneEdit.getText().toString();
                if (phoneStr.equals("")) {
                    myToast.show("请输入手机号");
                    break;
                }

                // 60 * 1000L is 60000 ms in total with 1000 ms ticks, so the button counts down
                // for 60 seconds; it starts before the request is sent and runs whatever the
                // reply.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(ForgetPwdActivity.this, 1, getCodeBtn, 60 * 1000L, 1000L);
                countDownTimerUtils.start();
                getCode();
                break;
        }
    }

    /**
     * Posts phone, new_pwd and phone_code; on success the activity finishes, otherwise it stays
     * open so the user can correct the input.
     */
    private void changeLoginPass(String code, String pass) {
        OkHttpUtils.post().url("https://user.example/login/loginPwd").addParams("phone", phoneStr).addParams("new_pwd", pass)
                .addParams("phone_code", code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                // Shown before the success check so the user sees the server's text in both
                // outcomes.
                myToast.show(jsonUtils.getMessage());
                if (jsonUtils.success()) {
                    finish();
                }
            }
        });
    }

    /**
     * Sends the SMS request for phoneStr with Constant.MSG_LOGIN_PASS as sms_sign; the reply's
     * message is shown whatever the outcome, and nothing else changes.
     */
    private void getCode() {
        OkHttpUtils.post().url("https://user.example/send/sms").addParams("phone", phoneStr).addParams("sms_sign", Constant.MSG_LOGIN_PASS)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                myToast.show(jsonUtils.getMessage());
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
