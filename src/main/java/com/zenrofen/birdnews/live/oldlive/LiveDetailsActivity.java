/*
 * Shows one live room and passes it on to the player. The room id comes from the launching intent.
 * Details are fetched again on every onResume and parsed into bean, which showInfo renders and
 * watch reads later. watch does nothing until a fetch has succeeded, because bean stays null until
 * then.
 */
package com.zenrofen.birdnews.live.oldlive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.UserUrlConstant;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 直播间详情: shows the room (extra "live_id") and opens it in LivePlayActivity, live or as a replay.
 */
public class LiveDetailsActivity extends AppCompatActivity {
    private int live_id;
    private LiveListBean bean;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_live);
        new ActionBarTools(this).setBarColor(getWindow(), 4);
        myToast = new MyToast(this);
        // Without the extra the id is 0, and 0 is still sent to the server.
        live_id = getIntent().getIntExtra("live_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the status and viewer count each time
        // the screen returns, e.g. coming back from the player.
        getInfo();
    }

    private void getInfo() {
        OkHttpUtils.get().url(UserUrlConstant.LIVE_DETAILS_URL).addParams("id", live_id + "").build()
                .execute(new StringCallback() {
                    // A network error leaves the previous bean and display unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            // The data object is turned back into JSON text and mapped onto
                            // LiveListBean by field name.
                            bean = new Gson().fromJson(jsonUtils.getData().toString(), LiveListBean.class);
                            showInfo();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    private void showInfo() {
        Glide.with(this).load(bean.getLive_img()).apply(MyApplication.options2).into((ImageView) findViewById(R.id.iv_cover));
        Glide.with(this).load(bean.getHead_img()).into((ImageView) findViewById(R.id.iv_head));
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getLive_name());
        ((TextView) findViewById(R.id.tv_liver)).setText(bean.getUsername());
        ((TextView) findViewById(R.id.tv_num)).setText(bean.getLook_num() + "人观看");
        ((TextView) findViewById(R.id.tv_desc)).setText(bean.getLive_desc());
        TextView status = findViewById(R.id.tv_status);
        // Only is_live 1 selects the badge and reads 直播中; any other value counts as ended. The
        // same test picks the button text below.
        status.setSelected(bean.getIs_live() == 1);
        status.setText(bean.getIs_live() == 1 ? "直播中" : "已下播");
        ((TextView) findViewById(R.id.btn_watch)).setText(bean.getIs_live() == 1 ? "进入直播间" : "观看回放");
    }

    public void watch(View view) {
        // Taps before the first successful fetch are ignored.
        if (bean == null) {
            return;
        }
        // LivePlayActivity reads the room id as "id" and the state as a boolean "is_live".
        Intent intent = new Intent(this, LivePlayActivity.class);
        intent.putExtra("url", bean.getPlay_url());
        intent.putExtra("id", bean.getLive_id());
        intent.putExtra("liver_id", bean.getLiver_id());
        intent.putExtra("live_name", bean.getLive_name());
        // Sent as a boolean: is_live 1 gives true, 0 or any other value gives false.
        intent.putExtra("is_live", bean.getIs_live() == 1);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }
}
