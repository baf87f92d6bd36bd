/*
 * Binds each OrderBean to a reused row view: its number, a status label chosen from the status
 * code, one child view per goods line, the summed piece count with the amount, and a confirm
 * button that is shown for status 3 only. Tapping the button runs confirm with that order's id,
 * which sends a GET whose answer JsonUtils parses. On success a toast is shown and the registered
 * listener is called; any other answer toasts the server's message. The goods views are rebuilt on
 * every bind, so nothing from a previous order stays in a recycled row.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.OrderBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的订单: one row per order (number, status, its goods, amount). A shipped order can be marked
 * received from its row; the list is then reloaded through OnConfirmOrderListener.
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<OrderBean> data;
    private OnConfirmOrderListener mListener;
    private MyToast myToast;

    public OrderListAdapter(Context context, List<OrderBean> data) {
        this.context = context;
        this.data = data;
        // One toast helper per adapter, reused for every confirm answer.
        myToast = new MyToast(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        // A row is inflated only when the list has no view to recycle; the holder kept in the tag
        // saves the view lookups on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_user, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        final OrderBean order = data.get(position);
        myView.orderSn.setText("订单编号：" + order.getOrder_sn());
        int status = order.getOrder_status();
        // 0 is 待付款, 2 is 待发货, 3 is 待收货 and 4 is 已完成; every other code, 1 included, shows 已取消.
        myView.status.setText(status == 0 ? "待付款" : status == 2 ? "待发货" : status == 3 ? "待收货"
                : status == 4 ? "已完成" : "已取消");
        List<OrderBean.OrderGoodsBean> goods = order.getOrder_goods();
        OrderGoodsListAdapter goodsAdapter = new OrderGoodsListAdapter(context, goods);
        // A recycled row still holds the previous order's goods views, so they are removed before
        // this order's views are added.
        myView.goodsLay.removeAllViews();
        int num = 0;
        // Each goods view is built fresh with no view to recycle, and the piece counts are summed;
        // for example, lines of 2 and 3 pieces give 共5件商品.
        for (int i = 0; i < goods.size(); i++) {
            myView.goodsLay.addView(goodsAdapter.getView(i, null, myView.goodsLay));
            num += goods.get(i).getGoods_num();
        }
        myView.orderPrice.setText("共" + num + "件商品，合计：¥" + order.getOrder_amount());
        myView.btnConfirm.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, even while the button is hidden, so a recycled row
        // always confirms the order it shows now.
        myView.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(order.getOrder_id());
            }
        });
        return convertView;
    }

    //确认收货
    private void confirm(int orderId) {
        // Sends user_id, the order id and type 0. A network error goes to the empty onError, so no
        // toast appears and the list is not reloaded.
        OkHttpUtils
                .get()
                .url("https://user2.shop.example/order/confirm")
                .addParams("user_id", UserUtils.getUserId(context) + "")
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
                            mListener.onOrderConfirmed();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }

    /**
     * Holder for one row's views, bound by ButterKnife; every id must exist in
     * item_list_order_user.
     */
    class MyView {
        @BindView(R.id.order_sn)
        TextView orderSn;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.goods_lay)
        LinearLayout goodsLay;
        @BindView(R.id.order_price)
        TextView orderPrice;
        @BindView(R.id.btn_confirm)
        TextView btnConfirm;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The success branch of confirm calls the listener stored here, so it must be set before any
     * order can be confirmed.
     */
    public void setOnConfirmOrderListener(OnConfirmOrderListener listener) {
        this.mListener = listener;
    }

    public interface OnConfirmOrderListener {
        void onOrderConfirmed();
    }
}
