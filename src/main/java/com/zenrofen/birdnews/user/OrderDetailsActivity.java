/*
 * Shows the details of one order. Each time the screen resumes it fetches the order by user id and
 * order id, keeps the parsed data, and fills the status banner, address, totals and goods list
 * from it. The server's btn list decides which of the two bottom buttons appear, and each button
 * passes its code to OnButtonClickListener. Codes 01 and 04 go through a yes/no dialog to
 * cancelOrder or confirm, while 02, 03 and 05 open other screens using fields of the stored data.
 * The loading dialog is shown before the resume fetch and dismissed on failure, on a rejected
 * response, or at the end of setData.
 */
package com.zenrofen.birdnews.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.user.adapter.OrderDetailsGoodsListAdapter;
import com.zenrofen.birdnews.user.bean.OrderDetailsBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OrderDetailsActivity extends AppCompatActivity {

    @BindView(R.id.left_btn)
    TextView leftBtn;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.status_lay)
    RelativeLayout statusLay;
    @BindView(R.id.img_status)
    ImageView statusImg;
    @BindView(R.id.status)
    TextView statusTv;
    @BindView(R.id.consignee)
    TextView consigneeTv;
    @BindView(R.id.phone)
    TextView phoneTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.order_price)
    TextView orderPrice;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.get_score)
    TextView getScoreTv;
    @BindView(R.id.order_sn)
    TextView orderSn;
    @BindView(R.id.add_time)
    TextView addTimeTv;
    @BindView(R.id.deal_sn)
    TextView dealSn;
    @BindView(R.id.deliver_fee)
    TextView deliverFee;
    @BindView(R.id.deliver_fee_2)
    TextView deliverFee2;

    private MyToast myToast;
    private Dialog dialog;
    private int userId;
    /**
     * Read from the "order_id" extra, or 0 when the extra is absent, and sent as the id of the
     * detail, cancel and confirm requests.
     */
    private int orderId;
    /**
     * Set only by a successful detail fetch. The button listeners read it, and they are attached
     * only inside setData, so it is never null when a button is clicked.
     */
    private OrderDetailsBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        userId = UserUtils.getUserId(this);
        orderId = getIntent().getIntExtra("order_id", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means that each return to this screen reloads the
        // status and buttons.
        dialog.show();
        getOrderDetails();
    }

    //获取订单详情
    private void getOrderDetails() {
        OkHttpUtils
                .get()
                .url("https://user2.shop.example/order/info")
                .addParams("user_id", userId + "")
                .addParams("id", orderId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the spinner is dismissed, so the screen keeps whatever a previous
                        // load put there.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            // The response is parsed a second time with Gson into the bean, and
                            // only its data part is kept for setData and the button listeners.
                            data = new Gson().fromJson(response, OrderDetailsBean.class).getData();
                            setData();
                        } else {
                            dialog.dismiss();
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    //设置数据
    private void setData() {
        listView.setAdapter(new OrderDetailsGoodsListAdapter(this, data.getGoods_lists()));
        // Status codes 0, 2, 3 and 4 each choose a label, icon and banner background. Any other
        // value leaves the banner as the layout or an earlier load left it.
        int order_status = data.getOrder_status();
        if (order_status == 0) {
            statusTv.setText("待付款");
            statusImg.setImageResource(R.drawable.ic_pay_order);
            statusLay.setBackground(getResources().getDrawable(R.drawable.bg_pay_order));
            // An unpaid order hides the transaction number row.
            dealSn.setVisibility(View.GONE);
        } else if (order_status == 2) {
            statusTv.setText("待发货");
            statusImg.setImageResource(R.drawable.ic_deliver_order);
            statusLay.setBackground(getResources().getDrawable(R.drawable.bg_delivery_order));
        } else if (order_status == 3) {
            statusTv.setText("待收货");
            statusImg.setImageResource(R.drawable.ic_shipped_order);
            statusLay.setBackground(getResources().getDrawable(R.drawable.bg_shipped_order));
        } else if (order_status == 4) {
            statusTv.setText("已完成");
            statusImg.setImageResource(R.drawable.ic_sure_order);
            statusLay.setBackground(getResources().getDrawable(R.drawable.bg_sure_order));
        }

        consigneeTv.setText(data.getConsignee());
        phoneTv.setText(data.getMobile());
        addressTv.setText(data.getAddress());
        // The count is the number of entries in the goods list, not summed quantities. For
        // example, three entries read as 3 items.
        orderNum.setText("共计" + data.getGoods_lists().size() + "件商品，合计：");
        totalPrice.setText("¥" + data.getTotal_amount());
        // Both price fields show total_amount, while the payment button passes order_amount
        // instead.
        orderPrice.setText("¥" + data.getTotal_amount());
        scoreTv.setText(data.getIntegral() + "");
        getScoreTv.setText(data.getGive_integral() + "");
        orderSn.setText("订单编号：" + data.getOrder_sn());
        addTimeTv.setText("创建时间：" + data.getAdd_time());
        dealSn.setText("交易号：" + data.getTransaction_id());
        deliverFee.setText("¥" + data.getShipping_price());
        deliverFee2.setText("含运费¥" + data.getShipping_price());

        List<OrderDetailsBean.DataBean.BtnBean> btn = data.getBtn();
        // Both buttons are hidden first so that a reload returning fewer entries does not leave
        // old buttons showing. With one entry only the right button shows, with two the first goes
        // left and the second right, and with none or more than two entries neither shows.
        leftBtn.setVisibility(View.GONE);
        rightBtn.setVisibility(View.GONE);
        if (btn.size() == 1) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(btn.get(0).getName());
            rightBtn.setOnClickListener(new OnButtonClickListener(btn.get(0).getCode()));
        } else if (btn.size() == 2) {
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(btn.get(0).getName());
            rightBtn.setText(btn.get(1).getName());
            leftBtn.setOnClickListener(new OnButtonClickListener(btn.get(0).getCode()));
            rightBtn.setOnClickListener(new OnButtonClickListener(btn.get(1).getCode()));
        }
        // On success the spinner is dismissed here, after every view has been filled.
        dialog.dismiss();
    }

    //提示对话框
    private void showDialog(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        // Only codes 01 and 04 reach this method, each with its own question. The yes button
        // repeats the same check to choose the request.
        if (code.equals("01")) {
            builder.setMessage("确认取消该订单");
        } else if (code.equals("04")) {
            builder.setMessage("确认收货？");
        }
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (code.equals("01")) {
                    cancelOrder();
                } else if (code.equals("04")) {
                    confirm();
                }
            }
        });
        // This local dialog shadows the loading-dialog field, so the field is untouched here.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //订单取消
    private void cancelOrder() {
        // The request uses the same user and order ids as the detail fetch. On success the screen
        // closes, and a rejected response shows the server's message.
        OkHttpUtils
                .get()
                .url("https://user2.shop.example/order/cancel")
                .addParams("user_id", userId + "")
                .addParams("id", orderId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            myToast.show("订单已取消");
                            finish();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    //确认收货
    private void confirm() {
        // Every confirm sends type 0. On success the details are fetched again so the new status
        // and buttons appear, without showing the loading dialog first.
        OkHttpUtils
                .get()
                .url("https://user2.shop.example/order/confirm")
                .addParams("user_id", userId + "")
                .addParams("id", orderId + "")
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            myToast.show("操作成功");
                            getOrderDetails();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler, and only closes the screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Holds one server-given button code and runs its action on click. Codes other than 01 to 05
     * do nothing.
     */
    private class OnButtonClickListener implements View.OnClickListener {

        private String code;

        public OnButtonClickListener(String code) {
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            switch (code) {
                case "01":  //取消订单
                    showDialog(code);
                    break;
                case "02":  //去支付
                    Intent intent2 = new Intent(OrderDetailsActivity.this, PayConstantActivity.class);
                    // The payment screen receives order type 1, the order number and order_amount.
                    intent2.putExtra("order_type", 1);
                    intent2.putExtra("order_sn", data.getOrder_sn());
                    intent2.putExtra("pay_money", data.getOrder_amount());
                    startActivity(intent2);
                    break;
                case "03":  //查看物流
                    Intent intent3 = new Intent(OrderDetailsActivity.this, LogisticsActivity.class);
                    // The logistics screen is keyed by the order's invoice number rather than its
                    // id.
                    intent3.putExtra("express_number", data.getInvoice_no());
                    startActivity(intent3);
                    break;
                case "04":  //确认收货
                    showDialog(code);
                    break;
                case "05":  //去评价
                    Intent intent = new Intent(OrderDetailsActivity.this, EvaluateActivity.class);
                    // The evaluation screen gets order_id from the fetched data, not the id this
                    // screen was opened with.
                    intent.putExtra("order_id", data.getOrder_id());
                    startActivity(intent);
                    break;
            }
        }
    }
}
