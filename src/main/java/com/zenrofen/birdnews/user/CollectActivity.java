/*
 * Shows the signed-in user's saved items in one list, switched between news, course, shop and
 * video collections by five tabs. Each tab resets the page counter, empties the shared
 * collectBeanList and calls a fetch method for its own endpoint. Each fetch turns the JSON array
 * into CollectBean rows and appends them. Pull-to-refresh and load-more re-enter the same fetch
 * through getData, which picks it from the current type. The type field is shared by the tabs, the
 * fetches and onItemClick, so a tapped row opens the screen for whichever collection is showing.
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
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.news.NewsWebActivity;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.user.adapter.UserCollectListAdapter;
import com.zenrofen.birdnews.user.bean.CollectBean;
import com.zenrofen.birdnews.user.bean.GoodsBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.TimeUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zenrofen.birdnews.video.VideoPlayActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh, load-more and list-click listeners itself, so every list event comes
 * back through the current page and type fields.
 */
public class CollectActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_result)
    ImageView no_result;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.line2)
    TextView line2;
    @BindView(R.id.line3)
    TextView line3;
    @BindView(R.id.line4)
    TextView line4;
    @BindView(R.id.line5)
    TextView line5;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private Dialog dialog;
    private List<GoodsBean> goodsList = new ArrayList<>();
    private int userId;
    /**
     * One-based page number sent with every fetch; reset to 1 by a tab switch or refresh and moved
     * forward by load-more.
     */
    private int page = 1;
    private UserCollectListAdapter adapter;
    /**
     * Selected collection: 1 news, 2 courses, 3 shop goods, 5 videos. The text4 tab leaves it
     * unchanged, so refresh and load-more on that tab still fetch the previous collection.
     */
    private int type = 1;
    private MyToast myToast;

    /**
     * Rows for the current collection only; it is cleared on every tab switch and refresh, and
     * every fetch appends to it.
     */
    private List<CollectBean> collectBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);
        // The news tab starts selected and the empty image starts visible, so the screen shows "no
        // result" until the first news page arrives.
        text1.setSelected(true);
        no_result.setVisibility(View.VISIBLE);
        dialog.show();
        // The first news page is requested before the refresh listeners are attached. The callback
        // runs later, so the order only matters if a gesture happens in between.
        getNewsCollect();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    /**
     * Builds a new adapter over the same collectBeanList after every non-empty page. This is how
     * appended rows reach the list, and it also hands the adapter the current type.
     */
    private void setAdapter() {
        adapter = new UserCollectListAdapter(this, collectBeanList, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Tab handler: each data tab clears the old rows and notifies the adapter before fetching, so
     * rows from one collection never show under another tab's heading.
     */
    @OnClick({R.id.text2, R.id.text1, R.id.text3, R.id.text4, R.id.text5})
    public void onTab(View v) {
        // Hides every underline and unselects every tab first, so only the case below ends up
        // marked.
        clearTabs();
        switch (v.getId()) {
            case R.id.text2:
                text2.setSelected(true);
                line2.setVisibility(View.VISIBLE);
                no_result.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                page = 1;
                type = 2;
                collectBeanList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getEduCollect();
                break;
            case R.id.text1:
                text1.setSelected(true);
                line1.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                page = 1;
                type = 1;
                collectBeanList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                dialog.show();
                getNewsCollect();
                break;
            case R.id.text3:
                text3.setSelected(true);
                line3.setVisibility(View.VISIBLE);
                page = 1;
                collectBeanList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                type = 3;
                dialog.show();
                getShopCollectList();
                break;
            // Marks the fourth tab and shows the empty image without fetching anything or touching
            // page, type or the list data.
            case R.id.text4:
                text4.setSelected(true);
                line4.setVisibility(View.VISIBLE);
                no_result.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case R.id.text5:
                text5.setSelected(true);
                line5.setVisibility(View.VISIBLE);
                page = 1;
                type = 5;
                collectBeanList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                dialog.show();
                getMyVideo();
                break;
        }
    }

    private void clearTabs() {
        text1.setSelected(false);
        line1.setVisibility(View.GONE);
        text2.setSelected(false);
        line2.setVisibility(View.GONE);
        text3.setSelected(false);
        line3.setVisibility(View.GONE);
        text4.setSelected(false);
        line4.setVisibility(View.GONE);
        text5.setSelected(false);
        line5.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Picks the destination screen from the current tab type. Only types 1, 2, 3 and 5 build
        // an Intent.
        if (type == 1) {
            String url;
            // News items of type 6 open the imginfo page; any other type opens the info page. For
            // example, id 42 with type 6 opens imginfo.html?id=42.
            if (collectBeanList.get(position).getType() == 6) {
                url = "http://img2.appserver.example/web/news/imginfo.html?id=" + collectBeanList.get(position).getId();
            } else {
                url = "http://img2.appserver.example/web/news/info.html?id=" + collectBeanList.get(position).getId();
            }
            intent = new Intent(this, NewsWebActivity.class);
            intent.putExtra("url", url);
        } else if (type == 2) {
            intent = new Intent(this, CourseDetailsActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("lesson_id", collectBeanList.get(position).getId());
        } else if (type == 3) {
            intent = new Intent(this, ShopWebActivity.class);
            intent.putExtra("title", "商品详情");
            intent.putExtra("id", collectBeanList.get(position).getId());
        } else if (type == 5) {
            intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("movie_id", collectBeanList.get(position).getId());
            // Sets the static Constant.movie_id as well as the intent extra, so code that reads
            // the constant sees the movie just tapped.
            Constant.movie_id = collectBeanList.get(position).getId();
        }
        // Stays null when no branch matched, and then the click does nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    //得到课程收藏
    private void getEduCollect() {
        // Loads one page of course collections for userId. Rows are keyed by lesson_id, which the
        // item click later passes on as the lesson id.
        OkHttpUtils
                .get()
                .url("http://edu2.appserver.example/user/mycollect")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Rolls back the page bump from load-more so the same page is asked for
                        // again. For example, a failed page 3 leaves page at 2, and the next
                        // load-more requests 3 again. Page 1 is never lowered.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // Rows are parsed only when the response reports success and its data is
                        // not empty. Otherwise nothing is added, but the dialog and spinners are
                        // still closed below.
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                listView.setVisibility(View.VISIBLE);
                                no_result.setVisibility(View.GONE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    // The try sits inside the loop, so a row missing a field is
                                    // skipped and the remaining rows are still added.
                                    try {
                                        CollectBean collectBean = new CollectBean();
                                        JSONObject jsonObject = (JSONObject) array.opt(i);
                                        collectBean.setId(jsonObject.getInt("lesson_id"));
                                        collectBean.setTitle(jsonObject.getString("lesson_name"));
                                        collectBean.setDesc(jsonObject.getString("introduce"));
                                        collectBean.setThumb(jsonObject.getString("thumb"));
                                        collectBean.setTime(jsonObject.getString("publish_time"));
                                        collectBeanList.add(collectBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs once per page, after all rows of the page are appended.
                                setAdapter();
                            } else {
                                // An empty page shows the "no result" image only on page 1. An
                                // empty later page keeps the rows already loaded on screen.
                                if (page == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Reached for every response, successful or not, so the loading dialog and
                        // both refresh spinners are closed each time.
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });

    }

    //得到资讯收藏
    private void getNewsCollect() {
        // Loads one page of news collections. It follows the same success, empty and rollback
        // rules as the course fetch.
        OkHttpUtils
                .get()
                .url("http://news2.appserver.example/user/mycollect")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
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
                                        CollectBean collectBean = new CollectBean();
                                        JSONObject jsonObject = (JSONObject) array.opt(i);
                                        collectBean.setId(jsonObject.getInt("art_id"));
                                        collectBean.setTitle(jsonObject.getString("title"));
                                        collectBean.setDesc(jsonObject.getString("desc"));
                                        collectBean.setThumb(jsonObject.getString("thumb"));
                                        collectBean.setTime(jsonObject.getString("publish_time"));
                                        // Only news rows store the item type, because onItemClick
                                        // needs it to choose between the two article pages.
                                        collectBean.setType(jsonObject.getInt("type"));
                                        collectBeanList.add(collectBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                setAdapter();
                            } else {
                                if (page == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });

    }

    //得到购物收藏
    private void getShopCollectList() {
        // Loads one page of collected goods. The goods id becomes the row id that the shop detail
        // screen receives.
        OkHttpUtils
                .get()
                .url("http://user2.appserver.example/user/mycollect")
                .addParams("user_id", userId + "")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        if (jsonUtils.success()) {
                            if (jsonUtils.notNull()) {
                                no_result.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        CollectBean collectBean = new CollectBean();
                                        JSONObject jsonObject = (JSONObject) array.opt(i);
                                        collectBean.setId(jsonObject.getInt("goods_id"));
                                        collectBean.setTitle(jsonObject.getString("goods_name"));
                                        collectBean.setDesc(jsonObject.getString("goods_remark"));
                                        collectBean.setThumb(jsonObject.getString("original_img"));
                                        // Goods give add_time as an integer, so it is passed
                                        // through TimeUtils.timeToData. The other collections
                                        // store publish_time as the string they receive.
                                        collectBean.setTime(TimeUtils.timeToData(jsonObject.getInt("add_time")));
                                        collectBeanList.add(collectBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                setAdapter();
                            } else {
                                if (page == 1) {
                                    no_result.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        }
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                    }
                });
    }

    //获取视频收藏列表
    private void getMyVideo() {
        // Loads one page of video collections keyed by movie_id. It shares the flow and rollback
        // rules of the other fetches.
        OkHttpUtils
                .get()
                .url("http://video2.appserver.example/user/my_collect")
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
                                        CollectBean collectBean = new CollectBean();
                                        JSONObject jsonObject = (JSONObject) array.opt(i);
                                        collectBean.setId(jsonObject.getInt("movie_id"));
                                        collectBean.setTitle(jsonObject.getString("movie_name"));
                                        collectBean.setDesc(jsonObject.getString("movie_desc"));
                                        collectBean.setThumb(jsonObject.getString("thumb"));
                                        collectBean.setTime(jsonObject.getString("publish_time"));
                                        collectBeanList.add(collectBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                setAdapter();
                            } else {
                                if (page == 1) {
                                    listView.setVisibility(View.GONE);
                                    no_result.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        dialog.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                    }
                });
    }

    /**
     * Sends refresh and load-more to the fetch for the current type. For any other type value, no
     * request is made.
     */
    public void getData() {
        if (type == 1) {
            getNewsCollect();
        } else if (type == 2) {
            getEduCollect();
        } else if (type == 3) {
            getShopCollectList();
        } else if (type == 5) {
            getMyVideo();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarts at page 1 and empties the rows before fetching, so the reloaded first page
        // replaces the list instead of adding to it.
        page = 1;
        collectBeanList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advances the page before the request. The fetch's onError undoes this if the request
        // fails.
        ++page;
        getData();
    }

    public void back(View view) {
        finish();
    }
}
