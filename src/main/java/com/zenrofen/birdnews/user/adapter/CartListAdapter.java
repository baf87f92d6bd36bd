/*
 * Shows shopping-cart items with a selection toggle, a quantity control and a product image that
 * opens a detail page. Selection and quantity are stored on the CartBean objects in the shared
 * list. After each change the adapter redraws and calls OnSelectedListener, so the owner can
 * recalculate totals. A quantity change first goes to the server as an "add" or "reduce" POST
 * while a loading dialog is shown. On success the bean takes the new count; on failure the
 * quantity widget is set back. mListener must be set before any selection or quantity change
 * happens.
 */
package com.zenrofen.birdnews.user.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.bean.CartBean;
import com.zenrofen.birdnews.utils.AmountView;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CartListAdapter extends BaseAdapter {
    private Context context;
    private List<CartBean> data;
    /**
     * Public and also set through setOnSelectedListener. It is called without a null check after
     * every selection or quantity change.
     */
    public OnSelectedListener mListener;
    private MyToast myToast;
    /**
     * One loading dialog is shared by all rows. It is shown for each quantity request and closed
     * in both the error and the response callbacks.
     */
    private Dialog dialog;

    public CartListAdapter(Context context, List<CartBean> data) {
        this.context = context;
        this.data = data;
        myToast = new MyToast(context);
        dialog = LoadingDialog.createLoadingDialog(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods_cart, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // Selection is stored on the bean, not on the view, so a recycled row always shows the
        // state of its current item.
        if (data.get(position).isSelected()) {
            myView.selectBtn.setSelected(true);
        } else {
            myView.selectBtn.setSelected(false);
        }
        Glide.with(context).load(data.get(position).getOriginal_img()).apply(MyApplication.options2).into(myView.goodsImg);
        myView.goodsName.setText(data.get(position).getGoods_name());
        myView.details.setText(data.get(position).getIntegral_info());
        myView.keyName.setText(data.get(position).getKey_name());
        myView.goodsPrice.setText("¥" + data.get(position).getShop_price());
        myView.amountView.setGoodsNum(data.get(position).getGoods_num());
        myView.amountView.setGoods_storage(100);
        // The holder is captured so the network callback can set this row's quantity widget back
        // if the server rejects the change.
        final MyView finalMyView = myView;
        myView.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                int goods_num = data.get(position).getGoods_num();
                // When the widget reports the count already stored, no request is needed, and the
                // item is only marked selected and redrawn. Otherwise the direction comes from
                // comparing the counts: stored 3 and new 4 gives "add", while stored 3 and new 2
                // gives "reduce".
                if (amount == goods_num) {
                    data.get(position).setSelected(true);
                    data.get(position).setGoods_num(amount);
                    notifyDataSetChanged();
                    mListener.onSelectionChanged();
                } else {
                    String do_type;
                    if (amount > goods_num) {
                        do_type = "add";
                    } else {
                        do_type = "reduce";
                    }
                    changeNum(position, amount, do_type, finalMyView);
                }
            }
        });
        // Flips the bean's selected flag, then redraws and notifies the listener so the owner can
        // recalculate the selected total.
        myView.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).isSelected()) {
                    data.get(position).setSelected(false);
                } else {
                    data.get(position).setSelected(true);
                }
                notifyDataSetChanged();
                mListener.onSelectionChanged();
            }
        });
        myView.goodsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page in ShopWebActivity and passes a fixed title and the goods
                // id as extras.
                Intent intent = new Intent(context, ShopWebActivity.class);
                intent.putExtra("title", "商品详情");
                intent.putExtra("id", data.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Posts the user id, goods id, SKU key and do_type. The bean is changed only after the server
     * accepts the request, so the stored count always matches what the server last confirmed.
     */
    private void changeNum(final int position, final int amount, final String do_type, final MyView finalMyView) {
        dialog.show();
        OkHttpUtils.post()
                .url("http://shop.app.example/cart/add")
                .addParams("user_id", "" + UserUtils.getUserId(context))
                .addParams("goods_id", "" + data.get(position).getGoods_id())
                .addParams("sku", data.get(position).getKey())
                .addParams("do_type", do_type)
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
                            // On success the item also becomes selected, so changing a quantity
                            // adds the item to the selection.
                            data.get(position).setSelected(true);
                            data.get(position).setGoods_num(amount);
                            notifyDataSetChanged();
                            mListener.onSelectionChanged();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            if (do_type.equals("add")) {
                                // After a rejected "add" to 4, the widget is set back to 3, and
                                // its storage value is also set to 3. A rejected "reduce" to 2
                                // only puts the widget back to 3.
                                int topNum = amount - 1;
                                finalMyView.amountView.setGoodsNum(amount - 1);
                                finalMyView.amountView.setGoods_storage(topNum);
                            } else if (do_type.equals("reduce")) {
                                finalMyView.amountView.setGoodsNum(amount + 1);
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }

    class MyView {
        @BindView(R.id.btn_select)
        RelativeLayout selectBtn;
        @BindView(R.id.goods_img)
        RoundImageView goodsImg;
        @BindView(R.id.name_goods)
        TextView goodsName;
        @BindView(R.id.details)
        TextView details;
        @BindView(R.id.goods_price)
        TextView goodsPrice;
        @BindView(R.id.amount_view)
        AmountView amountView;
        @BindView(R.id.key)
        TextView keyName;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnSelectedListener {
        void onSelectionChanged();
    }
}
