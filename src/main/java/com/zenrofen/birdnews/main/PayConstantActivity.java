/*
 * Lets the user choose how to pay for an order created earlier, then submits that choice. onCreate
 * reads order_sn, order_type and pay_money from the intent and preselects the WxPay icon. Tapping
 * a payment row changes pay_type and which icon is selected. confirm posts the choice to the
 * server. Depending on pay_type, the reply starts the Alipay flow, whose result comes back through
 * mHandler, starts WxPay, or counts as paid at once. On success paySuccessReturn opens a screen
 * chosen by order_type.
 */
package com.zenrofen.birdnews.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.pay.alipay.Alipay;
import com.zenrofen.birdnews.pay.alipay.PayResult;
import com.zenrofen.birdnews.pay.wxpay.WxPay;
import com.zenrofen.birdnews.pay.wxpay.WxPayData;
import com.zenrofen.birdnews.user.MyDesignNewsActivity;
import com.zenrofen.birdnews.user.MyInvestActivity;
import com.zenrofen.birdnews.user.OrderActivity;
import com.zenrofen.birdnews.user.ShopPrizeActivity;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.video.VideoPlayActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConstantActivity extends AppCompatActivity {

    @BindView(R.id.wechat_pay_icon)
    ImageView wechatPayIcon;
    @BindView(R.id.alipay_icon)
    ImageView aliPayIcon;
    @BindView(R.id.money_pay_icon)
    ImageView moneyPayIcon;
    @BindView(R.id.btn_confirm)
    TextView confirmBtn;

    /**
     * Set in onCreate to the newest instance so other classes can reach it.
     */
    public static PayConstantActivity activity;
    /**
     * The default matches the icon selected in onCreate; the two must stay in step.
     */
    private String pay_type = "wxpay";
    private Dialog dialog;
    private MyToast myToast;
    private int userId;

    private int order_type;
    private String order_sn;

    /**
     * Static copy of order_type, set in onCreate, so it can be read from other classes.
     */
    public static int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_constant);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        activity = this;
        order_type = getIntent().getIntExtra("order_type", 0);
        order_sn = getIntent().getStringExtra("order_sn");
        orderType = order_type;
        String pay_money = getIntent().getStringExtra("pay_money");
        // The label is the confirm-payment phrase followed by the amount and the currency unit, so
        // an amount of "12.00" ends in "12.00元".
        confirmBtn.setText("确认支付，" + pay_money + "元");
        wechatPayIcon.setSelected(true);
    }

    @OnClick({R.id.wechat_pay_lay, R.id.alipay_lay, R.id.money_pay_lay})
    public void onClick(View v) {
        // Every icon is cleared before one is set, so only one method appears selected.
        setSelectedNo();
        switch (v.getId()) {
            case R.id.wechat_pay_lay:
                wechatPayIcon.setSelected(true);
                pay_type = "wxpay";
                break;
            case R.id.alipay_lay:
                aliPayIcon.setSelected(true);
                pay_type = "alipay";
                break;
            case R.id.money_pay_lay:
                moneyPayIcon.setSelected(true);
                pay_type = "balance";
                break;
        }
    }

    public void confirm(View view) {
        confirmPay();
    }

    /**
     * Posts the user id, order number, order type and the selected pay_type. The dialog is
     * dismissed first on both outcomes.
     */
    private void confirmPay() {
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://user.app-server.example/pay/surePay")
                .addParams("user_id", userId + "")
                .addParams("order_sn", order_sn)
                .addParams("order_type", order_type + "")
                .addParams("pay_type", pay_type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            JSONObject data = jsonUtils.getData();
                            try {
                                // pay_type is read when the response arrives.
                                if (pay_type.equals("alipay")) {
                                    data.getString("order_sn");
                                    // For Alipay the response field is a string that is passed to
                                    // the Alipay helper as-is.
                                    String alipayStr = data.getString("response");
                                    initAlipay(alipayStr);
                                } else if (pay_type.equals("wxpay")) {
                                    // For WxPay the response field is an object, turned back into
                                    // JSON text and parsed into WxPayData.
                                    WxPayData wxPayData = new Gson().fromJson(data.getJSONObject("response").toString(), WxPayData.class);
                                    initWxPay(wxPayData);
                                } else {
                                    myToast.show("支付成功");
                                    paySuccessReturn();
                                }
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
     * Hands this activity and the parsed data to WxPay; this class does not receive its result.
     */
    private void initWxPay(WxPayData wxPayData) {
        WxPay wxPay = new WxPay();
        wxPay.pay(this, wxPayData);
    }

    /**
     * Types 1 to 3 open their target screen and finish this one. Types 4, 5 and 7 open theirs with
     * CLEAR_TOP and do not call finish. Any other type does nothing.
     */
    private void paySuccessReturn() {
        if (order_type == 1) {
            Intent intent = new Intent(this, OrderActivity.class);
            startActivity(intent);
            finish();
        } else if (order_type == 2) {//众筹
            Intent intent = new Intent(this, MyInvestActivity.class);
            startActivity(intent);
            finish();
        } else if (order_type == 3) {//设计作品
            Intent intent = new Intent(this, MyDesignNewsActivity.class);
            startActivity(intent);
            finish();
        } else if (order_type == 4) {//短课堂
            Intent intent = new Intent(this, CourseDetailsActivity.class);
            // With CLEAR_TOP, if this activity is already in the task, every activity above it,
            // including this screen, is removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (order_type == 5) {//视频
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (order_type == 7) {//兑换
            Intent intent = new Intent(this, ShopPrizeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Passes mHandler so that the Alipay helper can post its result back to this screen.
     */
    private void initAlipay(String str) {
        Alipay alipay = new Alipay(this, mHandler, str);
        alipay.pay();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds this activity. Only
     * message 1001 is handled, and it must carry the raw result string in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        myToast.show("支付成功");
                        paySuccessReturn();
                    } else {
                        // Any other status only shows a failure toast and stays on this screen, so
                        // the user can try again.
                        myToast.show("支付失败");

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void setSelectedNo() {
        wechatPayIcon.setSelected(false);
        aliPayIcon.setSelected(false);
        moneyPayIcon.setSelected(false);
    }

    /**
     * Layout click handler that closes this screen.
     */
    public void back(View view) {
        finish();
    }
}
