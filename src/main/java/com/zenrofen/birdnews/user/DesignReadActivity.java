/*
 * Shows a paged, pull-to-refresh list of book entries fetched for the current user from a reading
 * endpoint. onCreate binds the views, shows a loading dialog, hands the shared bookBeanList to the
 * adapter and sends the first request. The refresh and load-more callbacks then set page and call
 * getBook again. Each reply is appended to bookBeanList, so the adapter only needs
 * notifyDataSetChanged, and each callback path dismisses the dialog and ends both refresh
 * animations.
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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.BookBean;
import com.zenrofen.birdnews.user.adapter.ReadOnlineListAdapter;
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

public class DesignReadActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;

    /**
     * Created and shown once in onCreate; the request callbacks dismiss it, and later requests do
     * not show it again.
     */
    private Dialog dialog;

    private int userId;
    private ReadOnlineListAdapter adapter;

    /**
     * One-based page number sent with each request; onRefresh resets it to 1, onLoadmore
     * increments it, and onError rolls it back after a failed load-more.
     */
    private int page = 1;
    /**
     * The adapter reads from this same list, so it is changed in place and never reassigned.
     */
    private List<BookBean> bookBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_read);
        ButterKnife.bind(this);

        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();

        userId = UserUtils.getUserId(this);

        adapter = new ReadOnlineListAdapter(this, bookBeanList);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        getBook();
    }

    /**
     * Requests the current page for userId and appends its books; it reads page at call time, so
     * callers must set page before calling.
     */
    private void getBook() {
        OkHttpUtils.get().url("http://edu.example/user/read").addParams("user_id", userId + "").addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the increment made in onLoadmore so the next pull retries the same page;
                // e.g. a failed request for page 3 leaves page at 2. A failure on page 1 leaves it
                // at 1.
                if (page > 1) page--;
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
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson; an element that throws JSONException is skipped and the
                                // rest still load.
                                BookBean bookBean = new Gson().fromJson(array.get(i) + "", BookBean.class);
                                bookBeanList.add(bookBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page leaves the rows already shown visible; only an empty
                        // first page swaps in the no-result image.
                        if (page == 1) {
                            listView.setVisibility(View.GONE);
                            no_result.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // Runs whether or not the reply reported success, so the dialog and both refresh
                // indicators are always stopped.
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing and notifying before the request removes stale rows at once, so they are not
        // shown or duplicated when page 1 is appended.
        page = 1;
        bookBeanList.clear();
        adapter.notifyDataSetChanged();
        getBook();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances first so getBook sends the next page number; onError rolls it back if the
        // request fails.
        page += 1;
        getBook();
    }

    public void back(View view) {
        finish();
    }

}
