/*
 * Lists the signed-in user's videos in a paged grid and opens the player for a tapped video.
 * onCreate shows a loading dialog, wires the adapter and the refresh and load-more listeners, then
 * calls getMyVideo. getMyVideo requests the current page for the stored user id and appends the
 * parsed entries to videoData, the list the adapter reads from. Refresh resets page to 1 and
 * clears the list before fetching. Load-more raises page, and a failed request lowers it again.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.video.VideoPlayActivity;
import com.zenrofen.birdnews.video.adapter.VideoGridAdapter;
import com.zenrofen.birdnews.video.bean.VideoListBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class MyVideoActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    /**
     * One-based page number for the request; a refresh sets it back to 1 and load-more adds one.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so appends here appear after notifyDataSetChanged.
     */
    private List<VideoListBean> videoData = new ArrayList<>();
    private VideoGridAdapter adapter;
    private int userId;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        ButterKnife.bind(this);
        userId = UserUtils.getUserId(this);

        // Shown before the first fetch; both callbacks dismiss it.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();

        adapter = new VideoGridAdapter(this, videoData);
        gridView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        gridView.setOnItemClickListener(this);
        // Listeners are set before this first fetch, unlike the investment screen, but the first
        // load is still started here and not by a refresh gesture.
        getMyVideo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        // The movie id is passed both as an intent extra and through the static Constant.movie_id,
        // so anything reading that static value sees the last video tapped.
        intent.putExtra("movie_id", videoData.get(position).getMovie_id());
        Constant.movie_id=videoData.get(position).getMovie_id();
        startActivity(intent);
    }

    /**
     * Fetches one page of the user's videos and appends it to videoData; repeated calls without a
     * refresh keep extending the list.
     */
    private void getMyVideo() {
        OkHttpUtils.get().url("http://video2.newsapp.example/user/my_movie")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.toString();
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Roll back the page raised by onLoadmore so a retry requests the same
                        // page; page 1 stays at 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // A response that does not report success leaves the grid as it is and
                        // only closes the dialog and the animations below.
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                gridView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each element is parsed separately, so one unreadable
                                        // element is logged and skipped instead of stopping the
                                        // whole page.
                                        VideoListBean videoListBean = new Gson().fromJson(array.get(i).toString(), VideoListBean.class);
                                        videoData.add(videoListBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // The placeholder appears only when the first page is empty; an
                                // empty later page means the list simply ended, so the grid stays.
                                if (page == 1) {
                                    gridView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Runs for every response, whether it was the first load, a refresh or a
                        // load-more.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing and notifying before the request empties the grid right away, so the first page
        // is not added after the old rows.
        videoData.clear();
        adapter.notifyDataSetChanged();
        getMyVideo();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request; onError undoes it if the request fails.
        page++;
        getMyVideo();
    }

    public void back(View view) {
        finish();
    }
}
