/*
 * Signs the user in with a phone number and password. onClick reads both fields, stops with a
 * toast at the first empty one, and calls login, which posts phone, pwd and login_way 2. The
 * server message is always shown; on success the response is parsed into UserBean, and
 * onLoginSuccess saves the user id, token, avatar, phone, name and live_er through UserUtils
 * before opening MainActivity. Two other buttons open the user agreement page and
 * ForgetPwdActivity.
 */
package com.zenrofen.birdnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.bean.UserBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PwdLoginActivity extends AppCompatActivity {

    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_pass)
    EditText passEdit;
    private MyToast myToast;
    /**
     * Both are captured at click time and read later by login, so they must be set before it runs.
     */
    private String phoneStr;
    private String pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
    }

    @OnClick({R.id.login, R.id.xieyi,R.id.forget_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                phoneStr=phoneEdit.getText().toString();
                // Only an exactly empty string is rejected; whitespace passes. The phone is
                // checked before the password.
                if (phoneStr.equals("")){
                    myToast.show("请输入手机号");
                    return;
                }
                pass=passEdit.getText().toString();
                if (pass.equals("")){
                    myToast.show("请输入密码");
                    return;
                }
             login();
                break;
            case R.id.xieyi:
                // Only a title extra is passed to the web screen here.
                Intent intent=new Intent(this,ShopWebActivity.class);
                intent.putExtra("title","神鸟资讯用户协议");
                startActivity(intent);
                break;
            case  R.id.forget_pwd:
                startActivity(new Intent(this,ForgetPwdActivity.class));
                break;
        }
    }

    private void login(){
        OkHttpUtils
                .post()
                .url("https://user.newsapp.example/login/index")
                .addParams("phone", ""+ phoneStr)
                .addParams("login_way", ""+ 2)
                .addParams("pwd", ""+ pass)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils=new JsonUtils(response, false);
                        // The message is shown before the success check, so a failed login shows
                        // the server's reason too.
                        myToast.show(jsonUtils.getMessage());
                        if (jsonUtils.success()){
                            UserBean userBean = new Gson().fromJson(response,UserBean.class);
                            UserBean.DataBean data=userBean.getData();
                            onLoginSuccess(data);
                        }
                    }
                });
    }

    private void onLoginSuccess(UserBean.DataBean data){
        // The user id and token are saved first, followed by the profile fields and live_er.
        UserUtils.setUserId(data.getUser_id(), this);
        UserUtils.setToken(data.getToken(), this);
        UserUtils.setHeadImg(data.getHead_img(), this);
        UserUtils.setPhone(data.getPhone(), this);
        UserUtils.setUserName(data.getUsername(), this);
        UserUtils.setLive_er(data.getLive_er(),this);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task. This login
        // screen does not call finish() itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }
}
