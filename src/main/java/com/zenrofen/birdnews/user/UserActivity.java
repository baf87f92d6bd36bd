/*
 * Shows the signed-in user's profile page. Each onResume fetches the user record from the server,
 * saves its fields through UserUtils and fills the header views. Two tabs swap which of two panels
 * is visible, and five section headers open or close their item lists, using each header image's
 * selected state as the open flag. Other clicks map a view id to an activity to start; the share
 * and commission screens receive code_num and code_img, which stay null until a fetch has
 * succeeded. ButterKnife.bind in onCreate must run before any bound view field is read.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.UserBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
* 用户中心
* */
public class UserActivity extends AppCompatActivity {

    /**
     * Injected by ButterKnife.bind in onCreate, so these view fields are null before that call,
     * and the binding's unbind sets them back to null.
     */
    @BindView(R.id.user_center)
    TextView userCenter;
    @BindView(R.id.share_center)
    TextView shareCenter;
    @BindView(R.id.user_center_lay)
    LinearLayout userCenterLay;
    @BindView(R.id.share_center_lay)
    LinearLayout shareCenterLay;
    @BindView(R.id.img_user)
    ImageView userImg;
    @BindView(R.id.name_user)
    TextView userName;
    @BindView(R.id.id_user)
    TextView userSn;
    @BindView(R.id.shop_img)
    ImageView shopImg;
    @BindView(R.id.shop_item)
    LinearLayout shopItem;
    @BindView(R.id.edu_img)
    ImageView eduImg;
    @BindView(R.id.edu_item)
    LinearLayout eduItem;
    @BindView(R.id.news_img)
    ImageView newsImg;
    @BindView(R.id.news_item)
    RelativeLayout newsItem;
    @BindView(R.id.live_img)
    ImageView liveImg;
    @BindView(R.id.live_item)
    RelativeLayout liveItem;
    @BindView(R.id.video_img)
    ImageView videoImg;
    @BindView(R.id.video_item)
    LinearLayout videoItem;
    /**
     * Shows the user's use_points value as text; it is set only when a fetch succeeds.
     */
    @BindView(R.id.user_point_tv)
    TextView userPointTv;

    /**
     * Read once in onCreate and sent as the user_id query parameter; setUserData saves the
     * server's id through UserUtils but does not write it back into this field.
     */
    private int userId;
    /**
     * Filled by setUserData from the server response; code_num and code_img are forwarded as
     * extras by onIntent and are null until the first successful fetch.
     */
    private String head_img, code_num, code_img;

    /**
     * Loading dialog, shown at the start of every fetch and dismissed on a network error, on a
     * failure response, or at the end of setUserData.
     */
    private Dialog dialog;
    private RequestOptions options;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);

        myToast = new MyToast(this);

        // Marks the user-center tab as active at start, the same state that onClick's user_center
        // case sets.
        userCenter.setSelected(true);
        userId = UserUtils.getUserId(this);
        // The signature is part of Glide's cache key and is built from the time of this onCreate,
        // so cached avatars from earlier instances of the activity don't match and are fetched
        // again, while repeat loads within one instance can reuse the cache. The default image
        // shows while loading and on error.
        options = new RequestOptions().centerCrop()
                .signature(new MediaStoreSignature("001", System.currentTimeMillis(), 0))
                .placeholder(R.drawable.img_user_default)
                .error(R.drawable.img_user_default);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, so data changed in screens started from
        // here shows up when the user comes back.
        getUserData();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void getUserData() {
        // Shown before the request; each path of the callback below dismisses it, either directly
        // or through setUserData.
        dialog.show();
        OkHttpUtils.get()
                .url("https://user2.service.example/user/info")
                .addParams("user_id", userId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // JsonUtils decides success from the response. On success the same string is
                // parsed again with Gson into UserBean; otherwise the server's message is shown as
                // a toast.
                JsonUtils utils = new JsonUtils(response, false);
                if (utils.success()) {
                    Gson gson = new Gson();
                    UserBean bean = gson.fromJson(response, UserBean.class);
                    UserBean.DataBean data = bean.getData();
                    // setUserData dismisses the dialog as its last step.
                    setUserData(data);
                } else {
                    dialog.dismiss();
                    myToast.show(utils.getMessage());
                }
            }
        });
    }

    private void setUserData(UserBean.DataBean data) {
        // Saves the profile through UserUtils before updating the views, so other screens that
        // read UserUtils get the values from this response.
        UserUtils.setUserId(data.getUser_id(), this);
        UserUtils.setToken(data.getToken(), this);
        UserUtils.setHeadImg(data.getHead_img(), this);
        UserUtils.setPhone(data.getPhone(), this);
        UserUtils.setUserName(data.getUsername(), this);
        UserUtils.setLive_er(data.getLive_er(), this);
        userName.setText(data.getUsername());
        // Prefixes the code number, so a code_num of "A12" shows as "ID:A12".
        userSn.setText("ID:" + data.getCode_num());
        head_img = data.getHead_img();
        Glide.with(this).load(head_img)
                .apply(options)
                .into(userImg);
        // Appending "" turns the value into a String, so setText treats it as text and not as a
        // resource id when the getter returns an int.
        userPointTv.setText(data.getUse_points() + "");
        code_num = data.getCode_num();
        code_img = data.getCode_img();

        dialog.dismiss();
    }

    /**
     * Handles the two tab buttons, which swap the visible panel, and the five section headers,
     * which each open or close their own item list.
     */
    @OnClick({R.id.user_center, R.id.share_center, R.id.shop_lay, R.id.edu_lay, R.id.news_lay, R.id.live_lay, R.id.video_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_center:
                // Shows the user-center panel and hides the share panel. The chosen tab gets the
                // red background, and the other tab's background is made fully transparent with
                // setAlpha(0) instead of being removed.
                userCenterLay.setVisibility(View.VISIBLE);
                shareCenterLay.setVisibility(View.GONE);
                userCenter.setSelected(true);
                shareCenter.setSelected(false);
                userCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red_38px));
                shareCenter.getBackground().setAlpha(0);
                break;
            case R.id.share_center:
                // Mirror of the user_center case with the roles of the two tabs swapped.
                userCenterLay.setVisibility(View.GONE);
                shareCenterLay.setVisibility(View.VISIBLE);
                userCenter.setSelected(false);
                shareCenter.setSelected(true);
                userCenter.getBackground().setAlpha(0);
                shareCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red_38px));
                break;
            case R.id.shop_lay:
                // The header image's selected state is the open flag. On the first click it is
                // false, so the image becomes selected and the list is shown; the next click
                // reverses both. The edu, news, live and video cases below repeat this pattern
                // with their own image and item views.
                if(shopImg.isSelected()){
                    shopImg.setSelected(false);
                    shopItem.setVisibility(View.GONE);
                } else {
                    shopImg.setSelected(true);
                    shopItem.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edu_lay:
                if(eduImg.isSelected()){
                    eduImg.setSelected(false);
                    eduItem.setVisibility(View.GONE);
                } else {
                    eduImg.setSelected(true);
                    eduItem.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.news_lay:
                if(newsImg.isSelected()){
                    newsImg.setSelected(false);
                    newsItem.setVisibility(View.GONE);
                } else {
                    newsImg.setSelected(true);
                    newsItem.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.live_lay:
                if(liveImg.isSelected()){
                    liveImg.setSelected(false);
                    liveItem.setVisibility(View.GONE);
                } else {
                    liveImg.setSelected(true);
                    liveItem.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_lay:
                if(videoImg.isSelected()){
                    videoImg.setSelected(false);
                    videoItem.setVisibility(View.GONE);
                } else {
                    videoImg.setSelected(true);
                    videoItem.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Maps the clicked view's id to an activity and starts it. live_item only shows a "not open
     * yet" toast and leaves intent null, so nothing is started for it; the same is true for any id
     * that has no case.
     */
    @OnClick({R.id.score_lay, R.id.btn_share, R.id.ic_message, R.id.img_user,
            R.id.btn_score, R.id.shop_cart, R.id.user_foot, R.id.collect, R.id.finance_lay,
            R.id.shop_prize, R.id.shop_order, R.id.my_invest, R.id.my_course, R.id.read_online,
            R.id.test_online, R.id.study_video, R.id.study_test, R.id.news_item, R.id.live_item,
            R.id.my_video, R.id.collect_video, R.id.partner, R.id.commission})
    public void onIntent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_user:
                intent = new Intent(this, SetUpActivity.class);
                break;
            case R.id.btn_score:
                intent = new Intent(this, ScoreActivity.class);
                break;
            case R.id.score_lay:
                intent = new Intent(this, ScoreActivity.class);
                break;
            case R.id.shop_cart:
                intent = new Intent(this, ShopCartActivity.class);
                break;
            case R.id.user_foot:
                intent = new Intent(this, MyFootActivity.class);
                break;
            case R.id.collect:
                intent = new Intent(this, CollectActivity.class);
                break;
            case R.id.btn_share:
                intent = new Intent(this, ShareActivity.class);
                // Both extras are null if no fetch has succeeded yet, because only setUserData
                // assigns them.
                intent.putExtra("code_num", code_num);
                intent.putExtra("code_img", code_img);
                break;
            case R.id.finance_lay:
                intent = new Intent(this, FinanceActivity.class);
                break;
            case R.id.shop_prize:
                intent = new Intent(this, ShopPrizeActivity.class);
                break;
            case R.id.ic_message:
                intent = new Intent(this, MessageActivity.class);
                break;
            case R.id.shop_order:
                intent = new Intent(this, OrderActivity.class);
                break;
            case R.id.my_invest:
                intent = new Intent(this, MyInvestActivity.class);
                break;
            case R.id.my_course:
                intent = new Intent(this, MyCourseActivity.class);
                break;
            case R.id.read_online:
                intent = new Intent(this, DesignReadActivity.class);
                break;
            case R.id.test_online:
                intent = new Intent(this, DesignTestActivity.class);
                break;
            case R.id.study_video:
                intent = new Intent(this, StudyVideoActivity.class);
                break;
            case R.id.study_test:
                intent = new Intent(this, OnlineStudyTestActivity.class);
                break;
            case R.id.news_item:
                intent = new Intent(this, MyDesignNewsActivity.class);
                break;
            case R.id.live_item:
                myToast.show("暂未开放...");
                break;
            case R.id.my_video:
                intent = new Intent(this, MyVideoActivity.class);
                break;
            case R.id.collect_video:
                intent = new Intent(this, CollectVideoActivity.class);
                break;
            case R.id.partner:
                intent = new Intent(this, FansActivity.class);
                break;
            case R.id.commission:
                intent = new Intent(this, CommissionActivity.class);
                // Passes only code_img, which is also null before the first successful fetch.
                intent.putExtra("code_img", code_img);
                break;
        }
        // Skips startActivity for the live_item case and for ids that no case handles.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Closes this screen; the View parameter matches the signature of a click handler.
     */
    public void back(View view) {
        finish();
    }
}
