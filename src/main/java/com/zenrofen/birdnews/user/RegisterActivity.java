/*
 * Registers a user with a phone number and an SMS code. Pressing get-code with a non-empty phone
 * starts a 60-second countdown on that button and posts the phone with Constant.MSG_REGISTER to
 * the SMS endpoint. Register needs a non-empty code and posts the phone saved at get-code time,
 * the code, and the recCodeEdit text as code_num. On success it saves the user fields through
 * UserUtils, reports the registration to MAN analytics with the phone, binds the push account
 * "NOTIFACATION" plus the user id, and opens MainActivity.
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

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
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

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_code)
    EditText codeEdit;
    @BindView(R.id.btn_get_code)
    TextView getCodeBtn;
    @BindView(R.id.edit_rec_code)
    EditText recCodeEdit;
    private MyToast myToast;
    /**
     * Set only when get-code is pressed, and reused by register. If the phone field is edited
     * afterwards without asking for a new code, the old number is still sent.
     */
    private String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
    }

    @OnClick({R.id.btn_get_code, R.id.agree_yonghu, R.id.register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                phoneStr = phoneEdit.getText().toString();
                if (!phoneStr.equals("")) {
                    // Each press creates and starts a new timer: 60000 ms total with a 1000 ms
                    // tick, driving getCodeBtn.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(RegisterActivity.this  , 1, getCodeBtn, 60000, 1000);
                    // The countdown starts before the request and does not depend on its outcome.
                    mCountDownTimerUtils.start();
                    getCode();
                }else {
                    myToast.show("请输入手机号");
                }
                break;
            case R.id.agree_yonghu:
                Intent shopWebIntent = new Intent(RegisterActivity.this, ShopWebActivity.class);
                shopWebIntent.putExtra("title", "神鸟资讯用户协议");
                shopWebIntent.putExtra("url", "http://news.newsapp.example/agreement.html?code=register");
                startActivity(shopWebIntent);
                break;
            case  R.id.register:
                String codeStr = codeEdit.getText().toString();
                // Only the code field is checked here; the phone comes from the last get-code
                // press.
                if (!codeStr.equals("")){
                    register(codeStr);
                }else {
                    myToast.show("请输入验证码");
                }
                break;
        }
    }

    private void register(String codeStr){
        OkHttpUtils
                .post()
                .url("https://user.newsapp.example/register/index")
                .addParams("code_num", ""+ recCodeEdit.getText().toString())
                .addParams("phone", ""+ phoneStr)
                .addParams("phone_code", ""+ codeStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils=new JsonUtils(response, false);
                        // The server message is shown whether or not registration succeeded.
                        myToast.show(jsonUtils.getMessage());
                        if (jsonUtils.success()){
                            UserBean userBean = new Gson().fromJson(response,UserBean.class);
                            UserBean.DataBean data=userBean.getData();
                            onRegisterSuccess(data);
                        }
                    }
                });
    }
    /**
     * The same fields as after login are saved, except live_er.
     */
    private void onRegisterSuccess(UserBean.DataBean data){
        UserUtils.setUserId(data.getUser_id(), this);
        UserUtils.setToken(data.getToken(), this);
        UserUtils.setHeadImg(data.getHead_img(), this);
        UserUtils.setPhone(data.getPhone(), this);
        UserUtils.setUserName(data.getUsername(), this);
        MANService manService = MANServiceProvider.getService();
        // The MAN analytics register event is keyed by the phone returned from the server.
        manService.getMANAnalytics().userRegister(data.getPhone());
        //绑定推送账号
        MyApplication.pushService.bindAccount("NOTIFACATION"+data.getUser_id(), new CommonCallback() {
            // Both bind results are only logged; nothing else depends on them.
            @Override
            public void onSuccess(String response) {
                Log.e("onSuccess: ", "绑定账号成功");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("onSuccess: ", "绑定账号失败");

            }
        });
        // MainActivity is started right after the bind request is made, without waiting for its
        // result.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The server message is shown on any response, but the countdown started by onClick keeps
     * running even when sending fails.
     */
    private void getCode(){
        OkHttpUtils
                .post()
                .url("https://user.newsapp.example/send/sms")
                .addParams("phone", ""+ phoneStr)
                .addParams("sms_sign", Constant.MSG_REGISTER)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils=new JsonUtils(response, false);
                        myToast.show(jsonUtils.getMessage());
                        
                    }
                });
        
    }
    public void back(View view) {
        finish();
    }
}
