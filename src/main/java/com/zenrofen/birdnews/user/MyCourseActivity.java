/*
 * Lists the signed-in user's courses page by page, fetching them from the lesson endpoint with the
 * stored user id and the current page number. Pull-to-refresh resets page to 1 and empties the
 * list, load-more advances the page, and both then call getCourse. Its callback appends parsed
 * rows, chooses between the list and the empty-state image, and ends the loading dialog and both
 * refresh indicators. myCourseBeanList is shared by the adapter and the click handler, so tapping
 * a row opens details for the course at that position.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.user.adapter.MyCourseListAdapter;
import com.zenrofen.birdnews.user.bean.MyCourseBean;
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

/**
 * 我的课程
 */

public class MyCourseActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_result)
    ImageView no_result;
    /**
     * 1-based page number sent to the server; it is changed before each request and rolled back on
     * a network error.
     */
    private int page = 1;
    private int userId;
    /**
     * Backing list owned by this activity and shared with the adapter, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<MyCourseBean> myCourseBeanList = new ArrayList<>();
    private MyCourseListAdapter adapter;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // Shown once here; each of getCourse's callbacks dismisses it, whatever the outcome.
        dialog.show();
        // Read only once, so the id used for every later page is the one stored when the screen
        // was created.
        userId = UserUtils.getUserId(this);
        adapter = new MyCourseListAdapter(this, myCourseBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        getCourse();
    }

    // 获取我的课程
    private void getCourse() {
        OkHttpUtils.get().url("http://edu2.newsapp.example/user/my_lesson").addParams("user_id", "" + userId)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoing onLoadmore's increment lets the next load-more ask for the same
                        // page again, e.g. a failed page 3 sets page back to 2 and the next pull
                        // requests 3 again; page 1 is never lowered.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // Rows are appended rather than replaced, because onRefresh has
                            // already cleared the list before asking for page 1.
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray data = jsonUtils.getArray();
                                for (int i = 0; i < data.length(); i++) {
                                    try {
                                        // An element that cannot be read from the array is skipped
                                        // and the loop goes on with the next one.
                                        MyCourseBean myCourseBean = new Gson().fromJson(data.get(i).toString(), MyCourseBean.class);
                                        myCourseBeanList.add(myCourseBean);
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
                        // Runs for every response, successful or not, since the same callback
                        // serves the first load, refresh and load-more.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    //课程详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        intent.putExtra("type", 1);
        // position indexes myCourseBeanList, the same list the adapter displays.
        intent.putExtra("lesson_id", myCourseBeanList.get(position).getLesson_id());
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        // Clearing and notifying before the request removes the old rows at once, so page 1 is not
        // appended on top of them.
        myCourseBeanList.clear();
        adapter.notifyDataSetChanged();
        getCourse();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advanced before the request so getCourse sends the next page number.
        ++page;
        getCourse();
    }
}
