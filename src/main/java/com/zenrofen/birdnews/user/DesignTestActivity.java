/*
 * Shows a pull-to-refresh list of exams for the current user, requested with a fixed type
 * parameter of "1" and without paging. onCreate shows a loading dialog, gives the shared
 * testBeanList to the adapter, disables load-more and makes the first request. onRefresh clears
 * the list and requests again. Each successful reply appends its entries to testBeanList and
 * notifies the adapter, and every callback path dismisses the dialog and ends the refresh
 * animation.
 */
package com.zenrofen.birdnews.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.TestBean;
import com.zenrofen.birdnews.user.adapter.TestOnlineListAdapter;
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

public class DesignTestActivity extends AppCompatActivity implements OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;

    private Dialog dialog;

    private int userId;

    /**
     * Backing list shared with the adapter; getTest fills it in place and onRefresh empties it.
     */
    private List<TestBean> testBeanList = new ArrayList<>();
    private TestOnlineListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_test);
        ButterKnife.bind(this);

        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();

        userId = UserUtils.getUserId(this);

        adapter = new TestOnlineListAdapter(this, testBeanList, true);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        // No page parameter is sent with the request, so only pull-to-refresh is offered and no
        // load-more listener is registered.
        refreshLayout.setEnableLoadmore(false);

        getTest();
    }

    /**
     * Fetches the user's exams in a single request and appends the result, so a caller wanting a
     * fresh list must clear testBeanList first, as onRefresh does.
     */
    private void getTest() {
        OkHttpUtils.get().url("http://edu.example/user/my_exam").addParams("user_id", userId + "").addParams("type", "1").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list is left as it was, and the dialog and refresh
                        // indicator are stopped so the screen is not left blocked.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);

                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each element is serialized back to a string for Gson;
                                        // one that throws JSONException is skipped and the loop
                                        // continues.
                                        TestBean testBean = new Gson().fromJson(array.get(i) + "", TestBean.class);
                                        testBeanList.add(testBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // With no paging there is no earlier page to keep, so any empty
                                // reply shows the no-result image.
                                listView.setVisibility(View.GONE);
                                no_result.setVisibility(View.VISIBLE);
                            }

                        }
                        // Reached after both successful and unsuccessful replies, so the dialog
                        // and refresh indicator are always cleared.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing and notifying before the request makes old rows disappear at once instead of
        // being duplicated by the appended reply.
        testBeanList.clear();
        adapter.notifyDataSetChanged();
        getTest();
    }

    public void back(View view) {
        finish();
    }
}
