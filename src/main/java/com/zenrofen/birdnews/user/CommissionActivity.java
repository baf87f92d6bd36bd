/*
 * Shows the user's commission total and a paged list of commission records with pull-to-refresh
 * and load-more. Each response carries the total and a lists array. The total overwrites the
 * header text and the rows are appended through Gson into commissionList, behind a single adapter.
 * An image string received in the launching intent is passed on to ShowCommissionActivity by the
 * show button.
 */
package com.zenrofen.birdnews.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.adapter.CommissionListAdapter;
import com.zenrofen.birdnews.user.bean.CommissionBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.commission_tv)
    TextView commissionTv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;

    private int userId;
    private List<CommissionBean> commissionList = new ArrayList<>();
    private CommissionListAdapter adapter;
    private int page = 1;
    /**
     * Taken from the launching intent's extras and only forwarded by show(). It is null if the
     * launcher did not supply it.
     */
    private String code_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        code_img = getIntent().getStringExtra("code_img");
        adapter = new CommissionListAdapter(this, commissionList);
        listView.setAdapter(adapter);
        getCommission();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    //获取佣金列表
    private void getCommission() {
        OkHttpUtils
                .get()
                .url("http://user2.appserver.example/myfans/Commission")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoes the load-more increment after a failure, so the next load-more
                        // requests the same page. No loading dialog is used here, so only the
                        // spinners are stopped.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This endpoint returns an object rather than an array, so the JSON is
                        // read through getData instead of getArray.
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            JSONObject data = jsonUtils.getData();
                            // One try covers the total and all rows. A missing all_commission or
                            // lists field skips every row and the adapter notification, though the
                            // spinners are still stopped below.
                            try {
                                // Reset from each page's response. A load-more of page 2 therefore
                                // replaces the header with page 2's total.
                                commissionTv.setText(data.getString("all_commission"));
                                JSONArray array = data.getJSONArray("lists");
                                // A page with no entries shows the "no result" image only when it
                                // is page 1. An empty later page leaves earlier rows in place.
                                if (array.length() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    no_result.setVisibility(View.GONE);
                                    for (int i = 0; i < array.length(); i++) {
                                        CommissionBean commissionBean = new Gson().fromJson(array.get(i).toString(), CommissionBean.class);
                                        commissionList.add(commissionBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (page == 1) {
                                        no_result.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                    }
                });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Opens the detail screen and passes on the code_img value received when this screen started.
     */
    public void show(View view) {
        Intent intent = new Intent(this, ShowCommissionActivity.class);
        intent.putExtra("code_img", code_img);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        commissionList.clear();
        adapter.notifyDataSetChanged();
        getCommission();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        ++page;
        getCommission();
    }
}
