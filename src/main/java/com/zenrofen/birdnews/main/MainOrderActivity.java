/*
 * Shows a confirmation page for one item, passed in by id and order_type, then creates an order
 * for it and hands the order to PayConstantActivity. onCreate styles the title bar and button by
 * type, shows a loading dialog and starts a GET for the item's details. The response callback
 * fills the title, image and price, then dismisses the dialog. Type 2 has its own fetch and create
 * methods and its own response bean, while types 3 to 5 share one pair that differs only in
 * endpoint. confirm then POSTs to the matching create endpoint and forwards pay_money, order_sn
 * and order_type.
 */
package com.zenrofen.birdnews.main;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.InvestOrderBean;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainOrderActivity extends AppCompatActivity {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.confirm)
    TextView confirmBtn;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.bar_tv)
    TextView barTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_lay)
    RelativeLayout titleLay;
    @BindView(R.id.time_lay)
    LinearLayout timeLay;

    private MyToast myToast;
    /**
     * Read from the intent with a default of 0; it picks the styling, the fetch endpoint and the
     * create endpoint, and it is forwarded to the payment screen.
     */
    private int order_type;
    /**
     * Item id from the intent, default 0, sent as the "id" parameter of every request in this
     * class.
     */
    private int id;
    /**
     * Read once in onCreate and used only by getInvestOrder; the two create methods read the user
     * id again through UserUtils.
     */
    private int userId;
    /**
     * Loading dialog shown in onCreate and dismissed by the fetch callbacks on both error and
     * response.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_order);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        userId = UserUtils.getUserId(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // Shown before any request starts, so it covers the whole load.
        dialog.show();
        int white = getResources().getColor(R.color.white);
        // A missing extra gives 0, which matches no branch below, so no request is made and the
        // layout keeps its default look.
        order_type = getIntent().getIntExtra("order_type", 0);
        id = getIntent().getIntExtra("id", 0);
        // Types 2 and 5 get identical styling, type 4 uses green, and type 3 keeps the layout
        // colours but reveals the tips and time rows.
        if (order_type == 2) {
            new ActionBarTools(this).setBarColor(getWindow(), 3);
            titleLay.setBackgroundColor(white);
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_10px));
            barTv.setTextColor(getResources().getColor(R.color.black_33));
            backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_gray));
            // Unlike getOrder, this fetch also sends the user id.
            getInvestOrder();
        } else if (order_type == 3) {
            tips.setVisibility(View.VISIBLE);
            timeLay.setVisibility(View.VISIBLE);
            new ActionBarTools(this).setBarColor(getWindow(), 1);
            getOrder("http://news.app-server.example/order/submit");
        } else if (order_type == 4) {
            new ActionBarTools(this).setBarColor(getWindow(), 2);
            titleLay.setBackgroundColor(getResources().getColor(R.color.green));
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_bg_green_10px));
            barTv.setTextColor(getResources().getColor(R.color.white));
            backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
            getOrder("http://edu.app-server.example/order/submit");
        } else if (order_type == 5) {
            new ActionBarTools(this).setBarColor(getWindow(), 3);
            titleLay.setBackgroundColor(white);
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_10px));
            barTv.setTextColor(getResources().getColor(R.color.black_33));
            backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_gray));
            getOrder("http://video.app-server.example/order/submit");
        }
    }

    /**
     * Sends a GET with only the item id, then parses the whole response body into OrderBean and
     * renders its data part.
     */
    private void getOrder(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // When the server reports failure nothing is rendered and no message is
                        // shown; the dialog is still dismissed below.
                        if (jsonUtils.success()) {
                            setOrder(new Gson().fromJson(response, OrderBean.class).getData());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Uses ad_img for the picture and prefixes the amount with a yuan sign, so money "9.9" is
     * shown as "¥9.9".
     */
    private void setOrder(OrderBean.DataBean data) {
        title.setText(data.getTitle());
        Glide.with(this).load(data.getAd_img()).into(image);
        price.setText("¥" + data.getMoney());
    }

    private void getInvestOrder() {
        OkHttpUtils
                .get()
                .url("http://shop.app-server.example/invest/getOrder")
                .addParams("user_id", userId + "")
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            setInvestOrder(new Gson().fromJson(response, InvestOrderBean.class).getData());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same rendering as setOrder, but takes the picture from original_img of the invest bean.
     */
    private void setInvestOrder(InvestOrderBean.DataBean data) {
        title.setText(data.getTitle());
        Glide.with(this).load(data.getOriginal_img()).into(image);
        price.setText("¥" + data.getMoney());
    }

    /**
     * Click handler bound from the layout. It routes by the same order_type values as onCreate,
     * and any other value does nothing.
     */
    public void confirm(View view) {
        if (order_type == 2) {
            createInvestOrder();
        } else if (order_type == 3) {
            createOrder("http://news.app-server.example/order/pay");
        } else if (order_type == 4) {
            createOrder("http://edu.app-server.example/order/pay");
        } else if (order_type == 5) {
            createOrder("http://video.app-server.example/order/pay");
        }
    }

    /**
     * POSTs the user id and item id. On success it opens the payment screen with the returned
     * amount and order number, and on failure it toasts the server's message.
     */
    private void createInvestOrder() {
        OkHttpUtils
                .post()
                .url("http://shop.app-server.example/invest/make")
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            JSONObject data = jsonUtils.getData();
                            try {
                                // Here the amount is read from pay_money, while createOrder reads
                                // money; both are forwarded under the "pay_money" extra that
                                // PayConstantActivity reads.
                                String money = data.getString("pay_money");
                                String order_sn = data.getString("order_sn");
                                Intent intent = new Intent(MainOrderActivity.this, PayConstantActivity.class);
                                intent.putExtra("pay_money", money);
                                intent.putExtra("order_sn", order_sn);
                                intent.putExtra("order_type", order_type);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    /**
     * Same flow as createInvestOrder, with the endpoint passed in by confirm.
     */
    private void createOrder(String url) {
        OkHttpUtils
                .post()
                .url(url)
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            JSONObject data = jsonUtils.getData();
                            try {
                                // This endpoint names the amount "money"; it is renamed to the
                                // "pay_money" extra below.
                                String money = data.getString("money");
                                String order_sn = data.getString("order_sn");
                                Intent intent = new Intent(MainOrderActivity.this, PayConstantActivity.class);
                                intent.putExtra("pay_money", money);
                                intent.putExtra("order_sn", order_sn);
                                intent.putExtra("order_type", order_type);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    /**
     * Layout click handler that closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
