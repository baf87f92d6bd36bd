/*
 * Lets the signed-in user change one of three profile items: nickname, bound phone number or
 * transaction password. The integer "type" intent extra read in onCreate picks the item. onCreate
 * loads the user id and stored profile values from UserUtils and shows only that item's layout.
 * onClick then checks the visible fields and either asks the server to send an SMS code through
 * getCode, or posts the change through changeName, changePhone or changeDealPwd. Each request runs
 * asynchronously through OkHttpUtils, and its response callback shows the server's result in a
 * toast, stores the new value locally on success where the method does so, and closes the screen.
 */
package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.CountDownTimerUtils;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChangeInfoActivity extends AppCompatActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.deal_pwd)
    LinearLayout dealPwdLay;
    @BindView(R.id.phone_lay)
    LinearLayout phoneLay;
    @BindView(R.id.edit_name)
    EditText nameEdit;
    @BindView(R.id.old_phone)
    TextView oldPhoneTv;
    @BindView(R.id.new_phone_edit)
    EditText newPhoneEdit;
    @BindView(R.id.phone_code_edit)
    EditText phoneCodeEdit;
    @BindView(R.id.get_code_phone)
    TextView getCodePhoneBtn;
    @BindView(R.id.phone_pass)
    TextView phonePassTv;
    @BindView(R.id.pass_code_edit)
    EditText passCodeEdit;
    @BindView(R.id.get_code_pass)
    TextView getCodePassBtn;
    @BindView(R.id.deal_pass_edit1)
    EditText dealPassEdit1;
    @BindView(R.id.deal_pass_edit2)
    EditText dealPassEdit2;

    private int type;// 0：改名，1：修改手机号，2：修改交易密码
    /**
     * Read once in onCreate and sent as user_id with every change request; getCode does not send
     * it.
     */
    private int userId;
    /**
     * Shared by all validation prompts and all server replies, including those shown from the
     * asynchronous callbacks.
     */
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        // Must follow setContentView so the annotated view fields are filled before the branches
        // below use them.
        ButterKnife.bind(this);

        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        // Defaults to 0 when the extra is absent, so the nickname form is shown; a value other
        // than 0, 1 or 2 shows no form, and the confirm button then does nothing.
        type = getIntent().getIntExtra("type", 0);
        if(type == 0){
            String userName = UserUtils.getUserName(this);
            titleTv.setText("修改昵称");
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setText(userName);
            int length = userName.length();
            // Puts the cursor after the last character so the user edits from the end of the
            // current name; a 5-character name gives selection 5.
            nameEdit.setSelection(length);
        }else if(type == 1){
            titleTv.setText("修改手机号");
            phoneLay.setVisibility(View.VISIBLE);
            // The old number is only displayed; changePhone sends just the new one.
            oldPhoneTv.setText(UserUtils.getPhone(this));
        }else if(type == 2){
            titleTv.setText("修改交易密码");
            dealPwdLay.setVisibility(View.VISIBLE);
            // This TextView is also where the get_code_pass click reads the number that receives
            // the password code.
            phonePassTv.setText(UserUtils.getPhone(this));
        }
    }

    @OnClick({R.id.get_code_phone, R.id.get_code_pass, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_phone: {
                String phoneStr = newPhoneEdit.getText().toString();
                // Only an empty string is rejected; the number's format is not checked here.
                if(phoneStr.equals("")){
                    myToast.show("请输入新手机号");
                }else{
                    // The countdown starts before the request is sent and does not depend on its
                    // result; 60000 ms in 1000 ms steps gives 60 ticks on this button.
                    CountDownTimerUtils countDownTimerUtils =
                            new CountDownTimerUtils(this, 2,
                                    getCodePhoneBtn, 60000L, 1000L);
                    countDownTimerUtils.start();

                    getCode(phoneStr, Constant.MSG_PHONE);
                }
                break;
            }
            case R.id.get_code_pass: {
                // No empty check here, because the number comes from the stored profile value set
                // in onCreate rather than from typing.
                String phone = phonePassTv.getText().toString();
                CountDownTimerUtils countDownTimerUtils =
                        new CountDownTimerUtils(this, 2,
                                getCodePassBtn, 60000L, 1000L);
                countDownTimerUtils.start();

                // Same request as the phone-change code, but with Constant.MSG_PAY_PASS instead of
                // Constant.MSG_PHONE as sms_sign.
                getCode(phone, Constant.MSG_PAY_PASS);

                break;
            }
            case R.id.btn_confirm: {
                if(type == 0){
                    String user_name = nameEdit.getText().toString();
                    if(user_name.equals("")){
                        myToast.show("请输入昵称");
                    }else{
                        changeName(user_name);
                    }
                }else if(type == 1){
                    String phone = newPhoneEdit.getText().toString();
                    String code = phoneCodeEdit.getText().toString();
                    if(phone.equals("")){
                        myToast.show("请输入新手机号");
                    }else if(code.equals("")){
                        myToast.show("请输入验证码");
                    }else{
                        changePhone(phone, code);
                    }
                }else if(type == 2){
                    // The code is checked before the passwords, so with every field empty only the
                    // code prompt appears.
                    String passCode = passCodeEdit.getText().toString();
                    if(passCode.equals("")){
                        myToast.show("请输入验证码");
                    }else{
                        String newPass = dealPassEdit1.getText().toString();
                        String confirmPass = dealPassEdit2.getText().toString();
                        if(newPass.equals("")){
                            myToast.show("请设置交易密码");
                        }else if(confirmPass.equals("")){
                            myToast.show("请确认交易密码");
                        }else{
                            // The two passwords are not compared here; both are sent as entered.
                            changeDealPwd(passCode, newPass, confirmPass);
                        }
                    }
                }
                break;
            }
        }
    }

    public void back(View view) {
        // Closes the screen without sending anything, so the stored profile values stay as they
        // were.
        finish();
    }

    // 发送验证码
    private void getCode(String phoneStr, String sign){
        // Success and failure replies are treated alike: whatever message the server returns is
        // shown, and the caller's countdown keeps running either way.
        OkHttpUtils.post()
                .url("https://user.api.example/send/sms")
                .addParams("phone", phoneStr)
                .addParams("sms_sign", sign)
                .build()
                .execute(new StringCallback() {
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

    // 改名
    private void changeName(final String user_name){
        // user_name is final so the callback can store it after the server accepts it.
        OkHttpUtils.post()
                .url("http://user.api.example/setting/nickname")
                .addParams("user_id", "" + userId)
                .addParams("nickname", user_name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if(jsonUtils.success()){
                            myToast.show("修改成功");
                            // Stores the new nickname locally, so later reads through
                            // UserUtils.getUserName, like the one in onCreate, see it without
                            // another request.
                            UserUtils.setUserName(user_name, ChangeInfoActivity.this);
                            // Finishes only on success; on failure the screen stays open with the
                            // entered text so the user can retry.
                            finish();
                        }else{
                            String message = jsonUtils.getMessage();
                            myToast.show(message);
                        }
                    }
                });
    }

    // 绑定新手机
    private void changePhone(final String phone, String sms){
        OkHttpUtils.post()
                .url("https://user.api.example/setting/phone")
                .addParams("user_id", "" + userId)
                .addParams("new_phone", phone)
                .addParams("phone_code", sms)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if(jsonUtils.success()){
                            myToast.show("修改成功");
                            // Stores the new number locally, so the next phone-change or password
                            // screen shows it through UserUtils.getPhone.
                            UserUtils.setPhone(phone, ChangeInfoActivity.this);
                            finish();
                        }else{
                            String message = jsonUtils.getMessage();
                            myToast.show(message);
                        }
                    }
                });
    }

    // 改交易密码
    private void changeDealPwd(String sms, String new_pwd, String confirm_pwd){
        OkHttpUtils.post()
                .url("https://user.api.example/setting/payPwd")
                .addParams("user_id", "" + userId)
                .addParams("phone_code", sms)
                .addParams("new_pwd", new_pwd)
                .addParams("comfire_pwd", confirm_pwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // Unlike the other two changes, nothing is stored locally on success; only
                        // the toast and finish happen.
                        if(jsonUtils.success()){
                            myToast.show("修改成功");
                            finish();
                        }else{
                            String message = jsonUtils.getMessage();
                            myToast.show(message);
                        }
                    }
                });
    }
}
