/*
 * Lists the user's prizes page by page from a remote endpoint and opens PrizeDetailsActivity for a
 * tapped row. Every onResume, including the first one after onCreate, reloads from page 1, so
 * coming back from the details screen shows current data. Pull-down refresh does the same reset,
 * and pull-up fetches the next page and appends it. getPrizeList only appends to prizeBeanList,
 * the list the adapter received in onCreate, so each reset clears it and notifies the adapter
 * before fetching.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.zenrofen.birdnews.user.adapter.ShopPrizeListAdapter;
import com.zenrofen.birdnews.user.bean.PrizeBean;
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

public class ShopPrizeActivity extends AppCompatActivity implements OnRefreshListener,
        OnLoadmoreListener,AdapterView.OnItemClickListener {


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;


    private ShopPrizeListAdapter adapter;
    private int userId;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int page = 1;
    private Dialog dialog;
    private List<PrizeBean> prizeBeanList = new ArrayList<>();

    /**
     * Sets up views and listeners but fetches nothing; the first load happens in onResume, which
     * follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_prize);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        dialog = LoadingDialog.createLoadingDialog(this);

        adapter = new ShopPrizeListAdapter(this, prizeBeanList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown on every resume and closed by either callback of getPrizeList.
        dialog.show();
        page =1;
        prizeBeanList.clear();
        adapter.notifyDataSetChanged();
        getPrizeList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into prizeBeanList, and that row's id
        // is passed on as the "id" extra.
        Intent intent = new Intent(ShopPrizeActivity.this,PrizeDetailsActivity.class);
        intent.putExtra("id",prizeBeanList.get(position).getId());
        startActivity(intent);
    }

    /**
     * Requests one page of prizes for userId and appends the parsed rows to prizeBeanList.
     */
    private void getPrizeList() {
        OkHttpUtils
                .get()
                .url("http://user.newsapp.example/my_prize/lists")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // On failure a later page is stepped back so a retry asks for the same
                        // page; page 1 stays.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // An empty first page swaps the list for the no-result image; an empty
                            // later page leaves the list as it is.
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each element is parsed separately; one that
                                        // JSONArray.get rejects is logged and skipped.
                                        PrizeBean prizeBean = new Gson().fromJson(array.get(i).toString(), PrizeBean.class);
                                        prizeBeanList.add(prizeBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                listView.setVisibility(View.GONE);
                                no_result.setVisibility(View.VISIBLE);
                            }
                        }
                        // The dialog and both refresh indicators are closed after any response,
                        // successful or not.
                        dialog.dismiss();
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
        page =1;
        prizeBeanList.clear();
        adapter.notifyDataSetChanged();
        getPrizeList();
    }

    /**
     * Advances the page and appends the next batch to the current list.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getPrizeList();
    }
}
