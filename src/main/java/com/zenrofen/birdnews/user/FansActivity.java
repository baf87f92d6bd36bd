/*
 * Shows the user's total partner count and a paged, pull-to-refresh list of partner entries.
 * onCreate shows a loading dialog, binds the shared fansList to the adapter and requests page 1.
 * Refresh resets page and clears the list, load-more advances page, and both call getFansList. A
 * successful reply carries an object whose num updates the header text and whose lists array is
 * appended to fansList. Each reply or error dismisses the dialog and stops both refresh
 * indicators.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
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
import com.zenrofen.birdnews.user.adapter.PartnerListAdapter;
import com.zenrofen.birdnews.user.bean.FansBean;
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
import org.json.JSONObject;

public class FansActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.fans_num)
    TextView fansNum;
    @BindView(R.id.no_result)
    ImageView no_result;

    private Dialog dialog;

    private int userId;
    private PartnerListAdapter adapter;
    /**
     * Page sent with the request; it starts at 1, onRefresh resets it, onLoadmore increments it,
     * and onError decrements it again above page 1.
     */
    private int page = 1;
    /**
     * Shared with the adapter and appended to across pages, so it holds every page loaded since
     * the last refresh.
     */
    private List<FansBean> fansList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);

        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();

        userId = UserUtils.getUserId(this);

        adapter = new PartnerListAdapter(this, fansList);
        listView.setAdapter(adapter);

        getFansList();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Requests the current page and appends the results; it reads page at call time, so callers
     * set page and clear the list as needed first.
     */
    private void getFansList() {

        OkHttpUtils.get().url("http://user.example/myfans/lists").addParams("user_id", userId + "").addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Restores the page number after a failed load-more so the next attempt asks for
                // the same page; e.g. a failure on page 4 leaves page at 3.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    JSONObject data = jsonUtils.getData();
                    try {
                        // The count is set again from each page's reply. A missing num throws here
                        // and jumps to the catch, so the list is not updated either.
                        fansNum.setText("我的伙伴总数：" + data.getInt("num"));

                        JSONArray array = data.getJSONArray("lists");

                        if (array.length() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            no_result.setVisibility(View.GONE);
                            for (int i = 0; i < array.length(); i++) {
                                // Elements are parsed inside the outer try, so an element that
                                // throws ends the loop at that point and skips the
                                // notifyDataSetChanged below.
                                FansBean fansBean = new Gson().fromJson(array.get(i) + "", FansBean.class);
                                fansList.add(fansBean);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page keeps the rows already shown; only an empty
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

                // Runs for successful and unsuccessful replies alike, so the dialog and both
                // indicators always stop.
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing and notifying before the reload stops old rows from being shown or duplicated.
        fansList.clear();
        adapter.notifyDataSetChanged();
        getFansList();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page += 1;
        getFansList();
    }

    public void back(View view) {
        finish();
    }
}
