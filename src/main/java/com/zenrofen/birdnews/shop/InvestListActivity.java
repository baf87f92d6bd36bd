/*
 * Shows a paged grid of investment entries loaded from the server for the stored user id and the
 * "type" extra of the launching intent. The list investBeanList is shared with the grid adapter,
 * and each successful reply appends parsed items to it. Pull-to-refresh resets the page to 1 and
 * clears the list, and load-more raises the page; a failed request lowers it again. Tapping an
 * entry opens the order screen or the detail web screen, depending on its is_buy flag, or the
 * login screen when no user is logged in.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.shop.adapter.InvestGridAdapter;
import com.zenrofen.birdnews.shop.bean.InvestBean;
import com.zenrofen.birdnews.user.LoginActivity;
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

public class InvestListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Page sent with each request: 1 after create and refresh, raised by load-more, lowered again
     * in onError so the same page is asked for next time.
     */
    private int page = 1;
    /**
     * Same instance the adapter reads, so appends and clears show only after notifyDataSetChanged;
     * item clicks index it by grid position.
     */
    private List<InvestBean> investBeanList = new ArrayList<>();
    private Dialog dialog;
    private int userId;
    /**
     * From the "type" extra, 0 when absent; sent as a request parameter, and the value 2 also
     * replaces the title text.
     */
    private int type;
    private InvestGridAdapter adapter;

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.no_result)
    ImageView no_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_list);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // The dialog is dismissed by any answer, reply or failure.
        dialog.show();
        // Read once here and sent unchanged with every page request.
        userId = UserUtils.getUserId(this);
        type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            titleTv.setText("找项目");
        }
        adapter = new InvestGridAdapter(this, investBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The first load fetches page 1 while the loading dialog shown above is visible.
        getList();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Requests the current page with user_id, type and page as string parameters; the callback
     * finishes whichever refresh or load-more animation is running.
     */
    private void getList() {
        OkHttpUtils
                .get()
                .url("http://shop2.newsapp.example/invest/lists")
                .addParams("user_id", userId + "")
                .addParams("type", type + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Reverts the load-more increment so the failed page is retried: page 3
                        // fails, page becomes 2, and the next load-more asks for 3 again. Page 1
                        // never drops to 0.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Items are added only when the reply reports success and carries data;
                        // any other reply leaves the list and the views unchanged.
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonUtils.getArray();
                                // Each element is parsed on its own, so an element whose get
                                // throws JSONException is logged and skipped while the rest still
                                // load.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        InvestBean investBean = new Gson().fromJson(jsonArray.get(i).toString(), InvestBean.class);
                                        investBeanList.add(investBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // No data on page 1 means nothing to show, so the empty image
                                // replaces the grid; on later pages it only means no more items
                                // and the grid stays.
                                if (page == 1) {
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Login is checked first; a logged-out user goes to the login screen whatever entry was
        // tapped.
        if (UserUtils.isLogin(this)) {
            Intent intent;
            // is_buy 0 opens the order screen with order_type 2; any other value opens the detail
            // web page. Both pass the entry's id.
            if (investBeanList.get(position).getIs_buy() == 0) {
                intent = new Intent(this, MainOrderActivity.class);
                intent.putExtra("order_type", 2);
                intent.putExtra("id", investBeanList.get(position).getId());
            } else {
                intent = new Intent(this, ShopWebActivity.class);
                intent.putExtra("title", "投融资详情");
                intent.putExtra("id", investBeanList.get(position).getId());
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Page and list are reset before the request so the fresh first page is not appended after
        // old items; notifying now keeps the grid from showing cleared entries.
        page = 1;
        investBeanList.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request; onError takes it back if the load fails.
        page++;
        getList();
    }

    /**
     * Closes the screen; the View parameter gives it the click-handler signature.
     */
    public void back(View view) {
        finish();
    }
}
