/*
 * Shows the signed-in user's shopping cart as a list fetched over HTTP, lets the user tick rows,
 * and either passes the ticked ids on to order creation or, in edit mode, deletes them. Every
 * selection change goes through onSelectionChanged: the adapter's listener, the select-all toggle
 * and each newly loaded page all end up there. That method rebuilds the comma-separated ids
 * string, the selected goods count and the total price. The ids string is what the confirm button
 * checks and what both the delete request and the order screen receive, so onSelectionChanged has
 * to run after any change to cartList or its selection flags. Refresh and a successful delete both
 * reset to page 1, clear the list and fetch again.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.CreateOrderActivity;
import com.zenrofen.birdnews.user.adapter.CartListAdapter;
import com.zenrofen.birdnews.user.bean.CartBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.PriceUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopCartActivity extends AppCompatActivity implements OnRefreshListener,
        OnLoadmoreListener, CartListAdapter.OnSelectedListener, AdapterView.OnItemClickListener {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.price_lay)
    LinearLayout priceLay;
    @BindView(R.id.img_select)
    ImageView selectAllImg;
    @BindView(R.id.btn_edit)
    TextView editBtn;
    @BindView(R.id.btn_confirm)
    TextView confirmBtn;
    @BindView(R.id.total_price)
    TextView totalPriceTv;

    /**
     * The same list object is handed to the adapter in onCreate and is afterwards only cleared or
     * appended to, each time followed by notifyDataSetChanged.
     */
    private List<CartBean> cartList = new ArrayList<>();
    private CartListAdapter adapter;
    private int userId;
    /**
     * False is checkout mode: the price bar is shown and confirm opens order creation. True is
     * edit mode: the price bar is hidden and confirm deletes the ticked rows.
     */
    private boolean isEdit = false;
    /**
     * Comma-separated ids of the ticked rows, rebuilt by onSelectionChanged; while it is empty the
     * confirm button does nothing.
     */
    private String ids = "";
    /**
     * Page number sent with the cart request, starting at 1; refresh and a successful delete set
     * it back to 1.
     */
    private int page = 1;
    private Dialog dialog;
    private MyToast myToast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        // The loading dialog opened here stays up until one of getCartData's callbacks dismisses
        // it.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more is switched off at creation, so the list is filled by the page-1 fetch here
        // and by refreshes.
        refreshLayout.setEnableLoadmore(false);
        adapter = new CartListAdapter(this, cartList);
        listView.setAdapter(adapter);
        adapter.setOnSelectedListener(this);
        listView.setOnItemClickListener(this);

        getCartData();
    }

    @OnClick({R.id.btn_edit, R.id.all_select, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit:
                // Switching mode also swaps the button label and colour and shows or hides the
                // price bar.
                if (isEdit) {
                    isEdit = false;
                    editBtn.setText("编辑");
                    editBtn.setTextColor(getResources().getColor(R.color.black_33));
                    priceLay.setVisibility(View.VISIBLE);
                } else {
                    isEdit = true;
                    editBtn.setText("取消");
                    editBtn.setTextColor(getResources().getColor(R.color.red));
                    priceLay.setVisibility(View.GONE);
                }
                // Clearing every selection on a mode switch keeps rows picked in one mode from
                // carrying over into the other. Through onSelectionChanged it also relabels the
                // confirm button for the new mode; with an empty cart this step is skipped.
                if (cartList.size() > 0) {
                    setAllSelected(false);
                }

                break;
            case R.id.all_select:
                // The select-all image's own selected state decides the direction: a selected
                // image unticks every row, an unselected one ticks them all. Nothing happens on an
                // empty cart.
                if (cartList.size() > 0) {
                    if (selectAllImg.isSelected()) {
                        selectAllImg.setSelected(false);
                        setAllSelected(false);
                    } else {
                        selectAllImg.setSelected(true);
                        setAllSelected(true);
                    }
                }
                break;
            case R.id.btn_confirm:
                // An empty ids string means nothing is ticked, so the click is ignored. Otherwise
                // edit mode deletes the rows, and checkout mode opens CreateOrderActivity with the
                // ids, an empty sku and type "cart".
                if (!ids.equals("")) {
                    if (isEdit) {
                        deleteCart();
                    } else {
                        Intent intent = new Intent(ShopCartActivity.this, CreateOrderActivity.class);
                        intent.putExtra("ids", ids);
                        intent.putExtra("sku", "");
                        intent.putExtra("type", "cart");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Gives every row the flag isAll, redraws the list, then recomputes ids, the goods count and
     * the total through onSelectionChanged.
     */
    private void setAllSelected(boolean isAll) {
        for (int i = 0; i < cartList.size(); i++) {
            if (isAll) {
                cartList.get(i).setSelected(true);
            } else {
                cartList.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    /**
     * Builds the selection summary in one pass over cartList. Example: rows with id 5 (price
     * "2.50", quantity 2) and id 9 (price "1.00", quantity 3) ticked give ids "5,9", selectedNum
     * 2, selectedGoodsNum 5, and a total of PriceUtils.add(mul("2.50","2"), mul("1.00","3")).
     */
    @Override
    public void onSelectionChanged() {
        // Starting from an empty string makes the result reflect only the rows ticked now.
        ids = "";
        int selectedNum = 0; //被选数量
        int selectedGoodsNum = 0;//选中商品的数量
        String totalPrice = "0.00"; //总价格
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).isSelected()) {
                selectedNum++;
                selectedGoodsNum = selectedGoodsNum + cartList.get(i).getGoods_num();
                // The first id goes in without a leading comma; each later one is prefixed with
                // one.
                if (ids.equals("")) {
                    ids = ids + cartList.get(i).getId();
                } else {
                    ids = ids + "," + cartList.get(i).getId();
                }
                String shopPrice = cartList.get(i).getShop_price();
                int goods_num = cartList.get(i).getGoods_num();
                // The total starts as "0.00". While it still equals that string, the row's price
                // times quantity replaces it instead of being added to it.
                if (totalPrice.equals("0.00")) {
                    //乘
                    totalPrice =PriceUtils.mul(shopPrice,""+goods_num);
                } else {
                    //乘
                    String mul = PriceUtils.mul(shopPrice, "" + goods_num);
                    //加
                    totalPrice = PriceUtils.add(totalPrice, mul);
                }
            }
        }
        // In edit mode only the delete count is relabelled; the total text is left unchanged while
        // the price bar is hidden.
        if (isEdit) {
            confirmBtn.setText("删除(" + selectedGoodsNum + ")");
        } else {
            totalPriceTv.setText("¥"+totalPrice);
            confirmBtn.setText("去结算(" + selectedGoodsNum + ")");
        }
        // The select-all image mirrors whether every row is ticked.
        if (selectedNum == cartList.size()) {
            selectAllImg.setSelected(true);
        } else {
            selectAllImg.setSelected(false);
        }
        if (selectedNum == 0) {
            ids = "";
        }
    }

    /**
     * Requests one page of the cart for userId and appends the parsed rows to cartList. It never
     * clears the list, so onRefresh and deleteCart clear it before calling.
     */
    private void getCartData() {
        OkHttpUtils
                .get()
                .url("http://shop.newsapp.example/cart/index")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                        // A failed later page steps page back so the same page is asked for next
                        // time; page 1 is left as is.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // Rows are added only when the response succeeds and carries data. An
                        // empty first page swaps the list for the no-result image, while an empty
                        // later page leaves the list shown.
                        if (jsonUtils.success()) {
                            JSONArray array = jsonUtils.getArray();
                            if (jsonUtils.notNull()) {
                                no_result.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each array element is parsed on its own with Gson; an
                                        // element that JSONArray.get rejects is logged and
                                        // skipped.
                                        CartBean cartBean = new Gson().fromJson(array.get(i).toString(), CartBean.class);
                                        cartList.add(cartBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Recomputes ids, counts and the select-all image so they match
                                // the rows just added.
                                onSelectionChanged();
                            } else {
                                if (page == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The refresh and load-more indicators and the dialog are closed after
                        // every response, whether or not it succeeded.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the current ids to the delete endpoint. On success the selection state, page and list
     * are reset and page 1 is fetched again, so the dialog shown here stays up until that fetch's
     * callback dismisses it. On failure the dialog is closed at once.
     */
    private void deleteCart() {
        dialog.show();
        OkHttpUtils
                .get()
                .url("http://shop.newsapp.example/cart/del")
                .addParams("user_id", userId + "")
                .addParams("ids", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // The server's message is shown whatever the outcome.
                        myToast.show(jsonUtils.getMessage());
                        if (jsonUtils.success()) {
                            confirmBtn.setText("删除(0)");
                            ids = "";
                            selectAllImg.setSelected(false);
                            page = 1;
                            cartList.clear();
                            adapter.notifyDataSetChanged();
                            getCartData();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                            dialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Starts again from page 1 with an empty list and no ids; the summary is recomputed when the
     * new page arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        cartList.clear();
        adapter.notifyDataSetChanged();
        ids = "";
        getCartData();
    }

    /**
     * Moves to the next page and appends it; getCartData's error path steps the page back if the
     * request fails.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getCartData();
    }

    /**
     * Closes the screen; the View parameter lets it serve as a view click handler.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
