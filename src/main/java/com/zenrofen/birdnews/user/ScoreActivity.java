/*
 * Shows the user's points total and a paged list of points records under two tabs. getScoreData
 * sends user_id, type and page; each successful reply sets the total and appends that page's
 * ScoreBean items to scoreData, which backs the adapter. Switching tabs or pulling to refresh
 * resets page to 1 and clears the list before fetching, while load-more increments page and an
 * error undoes that step. Every reply or error dismisses the dialog and ends both refresh
 * animations.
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
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.adapter.ScoreInnerListAdapter;
import com.zenrofen.birdnews.user.bean.ScoreBean;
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

public class ScoreActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.img1)
    View img1;
    @BindView(R.id.img2)
    View img2;
    @BindView(R.id.score_tv)
    TextView scoreTv;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private ScoreInnerListAdapter adapter;
    private int userId;
    private int integral;
    /**
     * 0 for the button1 tab and 1 for the button2 tab, sent as "type".
     */
    private int type = 0;
    /**
     * The page number starts at 1 and is sent as "page"; load-more raises it and a reset sets it
     * back to 1.
     */
    private int page = 1;
    /**
     * The adapter shares this list, so each change must be followed by notifyDataSetChanged.
     */
    private List<ScoreBean> scoreData = new ArrayList<>();
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();
        text1.setSelected(true);
        adapter = new ScoreInnerListAdapter(this, scoreData, 2);
        listView.setAdapter(adapter);

        // The first fetch is made before the refresh listeners are attached, using type 0 and page
        // 1.
        getScoreData();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void getScoreData() {
        OkHttpUtils
                .get()
                .url("http://user.newsapp.example/user/myIntegral")
                .addParams("user_id", "" + userId)
                .addParams("type", "" + type)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A failed load-more is rolled back, so page 3 failing returns page to 2
                        // and the next pull asks for 3 again. Page 1 is never lowered.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            JSONObject data = jsonUtils.getData();
                            try {
                                // The total is refreshed on every page, not only the first.
                                integral = data.getInt("my_integral");
                                scoreTv.setText(integral + "");
                                JSONArray array = data.getJSONArray("lists");

                                // An empty page past the first leaves the list as it is. Only an
                                // empty first page swaps the list for the no_result image.
                                if (array.length() > 0) {
                                    no_result.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each element is turned back into a JSON string so that
                                        // Gson can map it to a ScoreBean.
                                        ScoreBean scoreBean = new Gson().fromJson(array.get(i).toString(), ScoreBean.class);
                                        scoreData.add(scoreBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (page == 1) {
                                    no_result.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // These run on non-success replies too, so the spinner and refresh states
                        // always end.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @OnClick({R.id.button1, R.id.button2})
    public void onCheck(View v) {
        switch (v.getId()) {
            case R.id.button1:
                text1.setSelected(true);
                text2.setSelected(false);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                type = 0;
                break;
            case R.id.button2:
                text1.setSelected(false);
                text2.setSelected(true);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                type = 1;
                break;
        }
        // Resetting before the fetch stops records from the previous tab mixing with the new one.
        page = 1;
        scoreData.clear();
        adapter.notifyDataSetChanged();
        // Tab switches show the loading dialog; pull-to-refresh does not, because it relies on the
        // refresh layout's own indicator.
        dialog.show();
        getScoreData();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        scoreData.clear();
        adapter.notifyDataSetChanged();
        getScoreData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, and onError lowers it again if the request fails.
        page++;
        getScoreData();
    }
}
