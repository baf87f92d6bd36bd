/*
 * Shows a paged list of the user's orders, filtered by the status in the fragment arguments. Each
 * fetch appends the parsed orders to orderList, which the adapter shares, so a pull-to-refresh or
 * an order confirmed through the adapter first resets page to 1 and clears the list. Load-more
 * raises page before fetching, and a failed request lowers it again. Tapping a row opens the
 * detail screen with that order's id.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.adapter.OrderListAdapter;
import com.zenrofen.birdnews.user.bean.OrderBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener, OrderListAdapter.OnConfirmOrderListener {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;

    /**
     * A 1-based page number sent with each fetch. It is set to 1 before the first fetch and before
     * every reload.
     */
    private int page;
    private int userId;
    private int status;
    /**
     * The adapter holds this same list, so additions or clearing show after notifyDataSetChanged.
     */
    private List<OrderBean> orderList = new ArrayList<>();
    private OrderListAdapter adapter;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        userId = UserUtils.getUserId(getActivity());
        // The fragment must be created with an arguments bundle. getInt gives 0 when "status" is
        // missing.
        status = getArguments().getInt("status");
        dialog = LoadingDialog.createLoadingDialog(getActivity());
        dialog.show();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        adapter = new OrderListAdapter(getActivity(), orderList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        adapter.setOnConfirmOrderListener(this);
        page = 1;
        getOrderList();
        return view;
    }

    @Override
    public void onOrderConfirmed() {
        // The same reset as a pull-to-refresh, but the loading dialog is shown because no refresh
        // gesture is running.
        page = 1;
        orderList.clear();
        adapter.notifyDataSetChanged();
        dialog.show();
        getOrderList();
    }

    //获取订单列表
    private void getOrderList() {
        OkHttpUtils
                .get()
                .url("http://user2.shop.example/order/lists")
                .addParams("user_id", userId + "")
                .addParams("status", status + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                        // Undoes the increment from onLoadmore so the next load-more asks for the
                        // same page. For example, if loading page 3 fails, page goes back to 2 and
                        // the next load-more asks for 3 again, while page 1 stays 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // No rows on page 1 replaces the list with the empty image. On later
                            // pages an empty result leaves the list as it is.
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        OrderBean orderBean = new Gson().fromJson(array.get(i).toString(), OrderBean.class);
                                        orderList.add(orderBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if (page == 1) {
                                    no_result.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Both finish calls run whichever gesture started the fetch and whether or
                        // not success() held, so the refresh and load-more spinners stop after
                        // each response.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // The position indexes orderList directly, since every row the adapter shows comes from
        // that list.
        intent.putExtra("order_id", orderList.get(position).getOrder_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        orderList.clear();
        // The list is cleared before the fetch, so page 1's results are not added after stale
        // rows.
        adapter.notifyDataSetChanged();
        getOrderList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before fetching. onError lowers it again if the request fails.
        page++;
        getOrderList();
    }

}
