/*
 * Shows a paged list of live streams loaded from the server, with pull-to-refresh, load-more and
 * tap-to-open-details, plus a button that starts broadcasting. The fields page and
 * liveListBeanList are shared state across these paths. Resume and refresh reset page to 1 and
 * clear the list, load-more increments page, and a failed request steps it back. getLive then
 * appends the returned items. The broadcast button only works for users that UserUtils.isLiver
 * accepts, and it is gated by a runtime permission check.
 */
package com.zenrofen.birdnews.live.oldlive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The fragment registers itself as the refresh, load-more and item-click listener in onCreateView,
 * so these callbacks all run here.
 */
public class LiveFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;
    private LiveGridAdapter adapter;

    /**
     * This is the 1-based page number sent as the "page" parameter, and getLive reads it at
     * request time.
     */
    private int page = 1;
    /**
     * This is the same list instance handed to the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<LiveListBean> liveListBeanList = new ArrayList<>();
    /**
     * Only onRequestPermissionsResult sets this to true, when every requested permission is
     * granted, and nothing resets it. While it is false, a click goes through initPermission
     * instead.
     */
    private boolean isPermission;
    private static final int REQUEST_LIVE_PERMISSIONS = 1;
    /**
     * These permissions are requested as one set. initPermission checks only CAMERA to decide
     * whether to request them.
     */
    private static String[] LIVE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO};
    private MyToast myToast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // Binding must run before the listener and adapter setup below, because the bound view
        // fields are null until then.
        ButterKnife.bind(this, view);
        setActionBar();
        myToast = new MyToast(getActivity());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        adapter = new LiveGridAdapter(liveListBeanList, getActivity(), true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * The switch has a case only for to_live, so clicks on the other two bound ids do nothing.
     */
    @OnClick({R.id.to_live, R.id.rl_title_live, R.id.tv_title_live})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_live:
                if (UserUtils.isLiver(getActivity())) {
                    // With permission recorded, LiveActivity opens directly. Otherwise
                    // initPermission either opens it (camera already granted) or asks for
                    // permissions. After a grant, the result callback only sets the flag, so the
                    // user taps again to start.
                    if (isPermission) {
                        startActivity(new Intent(getActivity(), LiveActivity.class));
                    } else
                        initPermission();
                } else {
                    myToast.show("您还没有开播权限哦...");
                }
                break;

        }
    }

    /**
     * 动态获取权限
     */
    private void initPermission() {
        // Check if we have camera permission
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            requestPermissions(
                    LIVE_PERMISSIONS,
                    REQUEST_LIVE_PERMISSIONS
            );
        } else {
            startActivity(new Intent(getActivity(), LiveActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was cancelled, and then nothing is
        // recorded. permissions[i] pairs with grantResults[i].
        if (requestCode == REQUEST_LIVE_PERMISSIONS && grantResults.length > 0) {
            List<String> deniedPermissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permissions[i]);
                }
            }
            if (deniedPermissionList.isEmpty()) {
                isPermission = true;
            } else {
                myToast.show("应用权限被拒绝，请前往设置");
            }
        }
    }

    /**
     * Requests the current page and appends the results. Both callbacks stop the refresh and
     * load-more indicators.
     */
    private void getLive() {
        OkHttpUtils
                .get()
                .url("http://user2.newsapp.example/live_user/listsNew")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Undoes the increment from onLoadmore so the next load-more retries the
                        // same page. For example, if page 3 fails, page goes back to 2 and the
                        // next load-more asks for 3 again. Page never drops below 1.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            // When the response carries data, each element is appended after the
                            // existing items, so load-more pages accumulate.
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // Each element is turned back into a string and parsed
                                        // with Gson. A JSONException on one element skips only
                                        // that element.
                                        LiveListBean bean = new Gson().fromJson(array.get(i).toString(), LiveListBean.class);
                                        liveListBeanList.add(bean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // One notify is made after the whole batch, not one per item.
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty result swaps in the no-result image only on the first
                                // page. An empty later page leaves the loaded list visible.
                                if (page == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // This runs whether or not the body reported success, so the indicators
                        // never stay spinning after a response.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from page 1, which discards items loaded by earlier
        // load-more calls.
        page = 1;
        liveListBeanList.clear();
        adapter.notifyDataSetChanged();
        getLive();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment does not trigger onResume, so the bar colour is reapplied
        // here when the fragment becomes visible.
        if (!hidden) {
            setActionBar();
        }
    }

    private void setActionBar() {
        Activity activity = getActivity();
        Window window = activity.getWindow();
        ActionBarTools mActionBarTools = new ActionBarTools(getActivity());
        mActionBarTools.setBarColor(window, 4);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        liveListBeanList.clear();
        adapter.notifyDataSetChanged();
        getLive();
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
        // The increment happens before the request, and onError reverts it on failure.
        page++;
        getLive();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
        // The tapped position indexes liveListBeanList directly, and its live id is passed to the
        // details screen as "live_id".
        intent.putExtra("live_id", liveListBeanList.get(position).getLive_id());
        startActivity(intent);
    }
}
