/*
 * Settings screen that shows the stored user's avatar, name, phone and cache size, and sends each
 * tap to an edit screen, cache clearing, logout or avatar replacement. onCreate binds the views,
 * builds the loading dialog and Glide options, and reads the user id once. onResume refreshes the
 * name and phone. Tapping head_lay opens the image selector with REQUEST_CODE. onActivityResult
 * passes the first chosen path to toUploadFile, which posts it and on success stores and shows the
 * returned avatar URL. Logout clears the stored account data, unbinds push and returns to
 * MainActivity.
 */
package com.zenrofen.birdnews.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.push.CommonCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainActivity;
import com.zenrofen.birdnews.utils.CleanMessageUtils;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUpActivity extends AppCompatActivity {
    /**
     * Ties the image-selector launch in onIntent to the check in onActivityResult; both sides must
     * use this same value.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Loading dialog that toUploadFile shows and that both upload callbacks dismiss.
     */
    private Dialog dialog;
    /**
     * Read once in onCreate, so each upload sends the id that was stored when this activity was
     * created.
     */
    private int userId;
    /**
     * Shared by the first avatar load and the reload after upload, so both get centerCrop, the
     * same signature and the default placeholder.
     */
    private RequestOptions options;
    private MyToast myToast;
    @BindView(R.id.user_name_lay)
    RelativeLayout userNameLay;
    @BindView(R.id.head_img)
    RoundImageView headImg;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.user_phone_tv)
    TextView userPhoneTv;
    @BindView(R.id.tv_size)
    TextView sizeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        // The signature takes the current time at creation, so Glide's cache key differs for each
        // new instance and an avatar replaced at the same URL is fetched again.
        options = new RequestOptions()
                .centerCrop()
                .signature(new MediaStoreSignature("001",System.currentTimeMillis(),0))
                .placeholder(R.drawable.img_user_default);
        Glide.with(this).load(UserUtils.getHeadImg(this)).apply(options).into(headImg);
        // Computing the cache size can throw; on failure the label keeps whatever text the layout
        // gave it.
        try {
            String totalCacheSize = CleanMessageUtils.getTotalCacheSize(this);
            sizeTv.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done here rather than in onCreate so that values edited in other screens show up when
        // the user comes back.
        userNameTv.setText(UserUtils.getUserName(this));
        userPhoneTv.setText(UserUtils.getPhone(this));
    }

    /**
     * Handles the two actions that ask for confirmation first; the other rows go through onIntent.
     */
    @OnClick({R.id.login_out,R.id.clean_lay})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.login_out:
                showLoginOutDialog();
                break;
            case R.id.clean_lay:
                showCleanDialog();
                break;
        }
    }

    /**
     * Asks before clearing. "No" only closes the dialog; "Yes" clears all caches and then shows
     * the size again.
     */
    public void showCleanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否清除缓存");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CleanMessageUtils.clearAllCache(SetUpActivity.this);
                // The size is read again after clearing, not set to zero, so the label shows
                // whatever the clear left behind.
                try {
                    String totalCacheSize = CleanMessageUtils.getTotalCacheSize(SetUpActivity.this);
                    sizeTv.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps the tapped row to a screen. ChangeInfoActivity receives a "type" extra: 0 for the
     * nickname, 1 for the phone and 2 for the trade password. The head row starts the image
     * selector instead and leaves intent null.
     */
    @OnClick({R.id.user_name_lay, R.id.phone_lay, R.id.deal_pwd, R.id.address_lay,R.id.opinion,
            R.id.about_lay,R.id.head_lay})
    public void onIntent(View v) {
        Intent intent=null;
        switch (v.getId()) {
            //昵称
            case R.id.user_name_lay:
                intent = new Intent(SetUpActivity.this,ChangeInfoActivity.class);
                intent.putExtra("type",0);
                break;
            //手机号
            case R.id.phone_lay:
                intent = new Intent(SetUpActivity.this,ChangeInfoActivity.class);
                intent.putExtra("type",1);
                break;
            //修改交易密码
            case R.id.deal_pwd:
                intent = new Intent(SetUpActivity.this,ChangeInfoActivity.class);
                intent.putExtra("type",2);
                break;
            //地址管理
            case R.id.address_lay:
                intent=new Intent(SetUpActivity.this,AddressActivity.class);
                break;
            //关于我们
            case R.id.about_lay:
                intent=new Intent(SetUpActivity.this,AboutActivity.class);
                break;
            case R.id.opinion:
                intent=new Intent(SetUpActivity.this,OpinionActivity.class);
                break;
            // As the last case it needs no break. intent stays null, so the check below starts no
            // activity.
            case R.id.head_lay:
                ImageSelector.builder()
                        .useCamera(true)
                        .setCrop(true)
                        .setSingle(true)
                        .start(this,REQUEST_CODE);
        }
        // intent is null for head_lay and for any id not listed above.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the "select_result" list and uploads only its first path; onIntent asked the
        // selector for a single image.
        if (requestCode==REQUEST_CODE && data!=null) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            File file = new File(images.get(0));
            toUploadFile(file);
        }
    }

    /**
     * Asks before logging out. "Yes" resets the stored id and Live_er to 0, clears the token and
     * avatar, and clears the analytics account. It then requests a push unbind and opens
     * MainActivity without waiting for the unbind result; both unbind callbacks only log.
     */
    private void showLoginOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认退出当前账号");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserUtils.setUserId(0, SetUpActivity.this);
                UserUtils.setToken("",SetUpActivity.this);
                UserUtils.setHeadImg("",SetUpActivity.this);
                UserUtils.setLive_er(0,SetUpActivity.this);
                MyApplication.manService.getMANAnalytics().updateUserAccount("","");
                MyApplication.pushService.unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("onSuccess: ", "解除绑定账号成功");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        Log.e("onSuccess: ", "解除绑定账号失败");
                    }
                });
                Intent intent = new Intent(SetUpActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the back stack, the activities
                // above it, this one included, are finished, so Back does not return to settings.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a multipart POST with user_id as a text field and the image as the "head_img" file
     * part named head.jpg. On a network error the dialog closes and no message is shown.
     */
    private void toUploadFile(File file) {
        dialog.show();
        OkHttpUtils.post()
                .url("http://user.example/setting/head")
                .addParams("user_id", "" + userId)
                .addFile("head_img", "head.jpg", file)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // JsonUtils decides whether the call succeeded; only then is the response parsed
                // again to read data.head_img.
                JsonUtils jsonUtils = new JsonUtils(response,false);
                if (jsonUtils.success()) {
                    try {
                        JSONObject root = new JSONObject(response);
                        JSONObject dataObject = root.getJSONObject("data");
                        String head_img = dataObject.getString("head_img");
                        // Stored before reloading so that later reads through UserUtils get the
                        // new URL.
                        UserUtils.setHeadImg(head_img,SetUpActivity.this);
                        Glide.with(SetUpActivity.this).load(head_img).apply(options).into(headImg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    myToast.show(jsonUtils.getMessage());
                }
                // Runs after both branches, including after a JSON parse failure, so the loading
                // dialog never stays open after a response.
                dialog.dismiss();
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it only finishes this screen.
     */
    public void back(View view) {
        finish();
    }
}
