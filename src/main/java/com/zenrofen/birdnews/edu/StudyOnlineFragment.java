/*
 * Shows two switchable tabs of study material, each paged and refreshable through one shared
 * refresh layout: a grid of videos and a list of test papers. The type field selects the tab and
 * decides which endpoint, list and adapter every refresh, load-more, adapter rebuild and item
 * click uses. Both tabs share one page counter, which is reset to 1 whenever the tab changes or
 * the user refreshes. Fetch callbacks append to the active tab's list and call setAdapter, which
 * builds a new adapter over that list. Tapping a video opens the player; tapping a test opens an
 * exam web page, or the login screen if no user is logged in.
 */
package com.zenrofen.birdnews.edu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.zenrofen.birdnews.edu.bean.StudyVideoBean;
import com.zenrofen.birdnews.edu.bean.TestBean;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.user.adapter.StudyVideoGridAdapter;
import com.zenrofen.birdnews.user.adapter.TestOnlineListAdapter;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class StudyOnlineFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Shared by the video and test tabs; switching tabs resets it to 1, so a tab never resumes at
     * the page it had reached.
     */
    private int page = 1;
    private List<StudyVideoBean> studyVideoBeanList = new ArrayList<>();
    private List<TestBean> testBeanList = new ArrayList<>();
    /**
     * Any value other than 0 is treated as the test tab by every branch below.
     */
    private int type = 0;//0-视频 1-试题


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_online, container, false);
        ButterKnife.bind(this, view);

        // The video tab starts selected, matching type's initial 0, and its first page is
        // requested right away.
        button1.setSelected(true);
        getVideoList();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        return view;
    }


    /**
     * Fetches the current page of videos. A failed request stops the spinners and steps page back
     * by one (page 1 stays 1), so the next load-more retries the same page.
     */
    private void getVideoList() {
        OkHttpUtils.get().url("http://edu-api.example/study/lists")
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);

                // An unsuccessful or empty reply adds nothing and does not rebuild the adapter;
                // the spinners are still stopped below.
                if (jsonUtils.success() && jsonUtils.notNull()) {
                    JSONArray array = jsonUtils.getArray();

                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // Each element is turned back into JSON text and parsed with Gson; an
                            // element the array cannot return is logged and skipped.
                            StudyVideoBean studyVideoBean = new Gson().fromJson(array.get(i).toString(), StudyVideoBean.class);
                            studyVideoBeanList.add(studyVideoBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    setAdapter();

                }

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Same flow as getVideoList, but against the test-paper endpoint, appending into testBeanList.
     */
    private void getTestList() {
        OkHttpUtils.get().url("http://edu-api.example/study/ques_list")
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {

                JsonUtils jsonUtils = new JsonUtils(response, true);

                if (jsonUtils.success() && jsonUtils.notNull()) {
                    JSONArray array = jsonUtils.getArray();

                    for (int i = 0; i < array.length(); i++) {
                        try {
                            TestBean testBean = new Gson().fromJson(array.get(i).toString(), TestBean.class);
                            testBeanList.add(testBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    setAdapter();
                }


                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Builds a fresh adapter for the active tab over that tab's current list. It is used after a
     * fetch and also after a clear, which shows the tab empty. The click listener is set on both
     * views every time, so whichever one is visible sends its clicks to onItemClick.
     */
    private void setAdapter() {
        if (type == 0) {
            gridView.setAdapter(new StudyVideoGridAdapter(getActivity(), studyVideoBeanList));
        } else {
            listView.setAdapter(new TestOnlineListAdapter(getActivity(), testBeanList,false));
        }

        listView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;

        // The tab is taken from type, not from parent, so position indexes the active tab's list.
        if (type == 0) {
            intent = new Intent(getActivity(), CoursePlayActivity.class);
            // Sends type 2 with study_id; the course catalog sends type 1 with chapter_id and
            // lesson_id to the same activity.
            intent.putExtra("type", 2);
            intent.putExtra("study_id", studyVideoBeanList.get(position).getStudy_id());
        } else {
            // Tests need a logged-in user; without one the login screen opens and the test id is
            // not passed on.
            if(UserUtils.isLogin(getActivity())){
                intent = new Intent(getActivity(), EduWebActivity.class);
                // The tapped test's top_id is appended as a query parameter to the exam page URL
                // that EduWebActivity loads.
                intent.putExtra("url", "http://img-cdn.example/web/edu/answer.html?top_id=" + testBeanList.get(position).getTop_id());
                intent.putExtra("title", "在线考试");
            }else{
                intent = new Intent(getActivity(), LoginActivity.class);
            }

        }

        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Switching tabs flips the selection and visibility, resets page and the chosen tab's list,
     * shows it empty through setAdapter, then fetches page 1. Tapping the tab that is already
     * active runs the same steps, which reloads it.
     */
    @OnClick({R.id.button1, R.id.button2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1://视频
                type = 0;

                button1.setSelected(true);
                button2.setSelected(false);

                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                page = 1;
                studyVideoBeanList.clear();
                setAdapter();
                getVideoList();
                break;
            case R.id.button2://试题
                type = 1;

                button1.setSelected(false);
                button2.setSelected(true);

                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                page = 1;
                testBeanList.clear();
                setAdapter();
                getTestList();
                break;
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Only the active tab is refreshed: its list is cleared and shown empty before page 1 is
        // fetched, and the other tab's list is left as it is.
        page = 1;
        if (type == 0) {
            studyVideoBeanList.clear();
            setAdapter();
            getVideoList();
        } else {
            testBeanList.clear();
            setAdapter();
            getTestList();
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The shared counter is raised before the active tab's fetch; a failed fetch lowers it
        // again.
        page++;
        if (type == 0) {
            getVideoList();
        } else {
            getTestList();
        }
    }
}
