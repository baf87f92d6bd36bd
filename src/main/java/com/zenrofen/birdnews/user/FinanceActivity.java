/*
 * Shows the user's balance and a paged, pull-to-refresh list of balance records. onCreate binds
 * the shared moneyData list to the adapter and fetches page 1. onRefresh resets page and clears
 * the list, onLoadmore advances page, and both call getMoney. A successful reply is an object
 * whose my_money string fills the balance text and whose lists array is parsed into ScoreBean
 * items appended to moneyData. No loading dialog is used, so each reply or error only stops the
 * refresh indicators.
 */
package com.zenrofen.birdnews.user;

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
import com.zenrofen.birdnews.user.adapter.ScoreInnerListAdapter;
import com.zenrofen.birdnews.user.bean.ScoreBean;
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

public class FinanceActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;

    private int userId;

    private ScoreInnerListAdapter adapter;

    /**
     * One-based page sent with each request; onError decrements it after a failed load-more so
     * that page is fetched again next time.
     */
    private int page = 1;
    /**
     * Shared with the adapter and only changed in place; it collects every page loaded since the
     * last refresh.
     */
    private List<ScoreBean> moneyData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        ButterKnife.bind(this);

        userId = UserUtils.getUserId(this);

        adapter = new ScoreInnerListAdapter(this, moneyData, 1);
        listView.setAdapter(adapter);

        getMoney();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Requests the page held in page and appends its records, so page must be set, and the list
     * cleared for a reload, before calling.
     */
    private void getMoney() {
        OkHttpUtils.get().url("http://user.example/user/myMoney").addParams("user_id", userId + "").addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Only pages above 1 are rolled back; e.g. a failed request for page 2 returns
                // page to 1, while a failed first load leaves it at 1.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    JSONObject data = jsonUtils.getData();
                    try {
                        // getString throws if my_money is absent, which jumps to the catch and
                        // skips the list update as well.
                        moneyTv.setText(data.getString("my_money"));

                        JSONArray array = data.getJSONArray("lists");
                        if (array.length() > 0) {
                            no_result.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < array.length(); i++) {
                                // Parsed inside the outer try, so an element that throws ends the
                                // loop there and skips the notify below.
                                ScoreBean scoreBean = new Gson().fromJson(array.get(i) + "", ScoreBean.class);
                                moneyData.add(scoreBean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page keeps the records already shown; only an empty
                            // first page swaps in the no-result image.
                            if (page == 1) {
                                no_result.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Both are called because the same method serves refresh and load-more, and this
                // runs whether or not the reply reported success.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing before the request keeps old records from showing next to the reloaded first
        // page.
        moneyData.clear();
        adapter.notifyDataSetChanged();
        getMoney();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Increments before calling so getMoney sends the next page number.
        page += 1;
        getMoney();
    }
}
