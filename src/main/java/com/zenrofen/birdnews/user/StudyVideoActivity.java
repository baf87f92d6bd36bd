/*
 * Shows the user's study videos in a grid, loaded page by page from a remote endpoint using the
 * user id and page number. onCreate shows the loading dialog and fetches page 1. Pull-down refresh
 * clears the list and reloads page 1, and pull-up advances the page and appends it. getStudyVideo
 * only appends to studyVideoBeanList, the list the adapter was built with, so a reset clears it
 * and notifies the adapter before fetching.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.StudyVideoBean;
import com.zenrofen.birdnews.user.adapter.StudyVideoGridAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.NoScrollGridView;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class StudyVideoActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.grid_view)
    NoScrollGridView gridView;
    @BindView(R.id.no_result)
    ImageView no_result;

    private int userId;
    private Dialog dialog;
    private StudyVideoGridAdapter adapter;
    private List<StudyVideoBean> studyVideoBeanList = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1 and reset to 1 on refresh.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // Closed by either callback of the first getStudyVideo request.
        dialog.show();
        adapter = new StudyVideoGridAdapter(this, studyVideoBeanList);
        gridView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        getStudyVideo();
    }

    /**
     * Requests one page of videos for userId and appends the parsed rows to studyVideoBeanList; it
     * never clears the list itself.
     */
    private void getStudyVideo() {
        OkHttpUtils
                .get()
                .url("http://edu.newsapp.example/user/study")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A failed later page steps page back so the next load-more asks for it
                        // again; a failed page 1 leaves page at 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // Only a successful response with data adds items. An empty first page
                            // swaps the grid for the no-result image, while an empty later page
                            // leaves the grid unchanged.
                            if (jsonUtils.notNull()) {
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each element is parsed separately; one that
                                        // JSONArray.get rejects is logged and skipped.
                                        StudyVideoBean studyVideoBean = new Gson().fromJson(array.get(i).toString(), StudyVideoBean.class);
                                        studyVideoBeanList.add(studyVideoBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if (page == 1) {
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The dialog and both refresh indicators are closed on every response,
                        // success or not.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page =1;
        studyVideoBeanList.clear();
        adapter.notifyDataSetChanged();
        getStudyVideo();
    }

    /**
     * Advances the page and appends the next batch; the error path steps back if the request
     * fails.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;
        getStudyVideo();
    }
}
