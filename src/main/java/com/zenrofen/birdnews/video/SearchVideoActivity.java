/*
 * Searches videos by keyword with paged GET requests and shows the results in a list. keywords is
 * read from the EditText only in search, which ignores empty text; refresh and load-more reuse
 * whatever keywords holds. onCreate issues a first request right away while keywords is still
 * empty. Results are appended to searchVideoBeanList, which the adapter shows, and a row click
 * opens details or the player depending on the item's type.
 */
package com.zenrofen.birdnews.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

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
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.video.adapter.SearchVideoAdapter;
import com.zenrofen.birdnews.video.bean.SearchVideoBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类介绍：视频搜索页面
 */


public class SearchVideoActivity extends AppCompatActivity implements OnRefreshListener,OnLoadmoreListener, AdapterView.OnItemClickListener {
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.edit_search)
    EditText searchEdit;

    private MyToast myToast;
    private int page = 1;
    private List<SearchVideoBean> searchVideoBeanList = new ArrayList<>();
    private SearchVideoAdapter adapter;
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        adapter = new SearchVideoAdapter(this,searchVideoBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        toSearch();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Type 1 goes to the details screen. Other types go to the player, with the id also placed
        // in Constant.movie_id.
        if (searchVideoBeanList.get(i).getType() == 1){
            Intent intent = new Intent(SearchVideoActivity.this,VideoDetailsActivity.class);
            intent.putExtra("movie_id",searchVideoBeanList.get(i).getMovie_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(SearchVideoActivity.this, VideoPlayActivity.class);
            intent.putExtra("movie_id",searchVideoBeanList.get(i).getMovie_id());
            Constant.movie_id = searchVideoBeanList.get(i).getMovie_id();
            startActivity(intent);
        }
    }

    // 搜索事件
    public void search(View view){
        // keywords is overwritten before the empty check. Clearing the box and searching therefore
        // sends no request but leaves keywords empty, so a following pull-to-refresh searches with
        // an empty keyword.
        keywords = searchEdit.getText().toString();
        if (!keywords.equals("")){
            // A new search starts again from page 1 with an empty list, so results for the
            // previous keyword are removed before the response arrives.
            page = 1;
            searchVideoBeanList.clear();
            adapter.notifyDataSetChanged();
            toSearch();
        }
    }

    private void toSearch(){
        OkHttpUtils.get()
                .url("http://media.backend.example/movie/search")
                .addParams("keyword",keywords)
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Restores the page number after a failed load-more. For example, if page
                        // 3 fails it is set back to 2, so the next load-more retries 3.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response,true);
                        if (jsonUtils.success()){
                            // An empty result on page 1 hides the list and shows a toast. On later
                            // pages it only means there is nothing more, and the list stays. The
                            // next non-empty response makes the list visible again.
                            if (jsonUtils.notNull()){
                                listView.setVisibility(View.VISIBLE);
                                JSONArray array = jsonUtils.getArray();
                                for (int i = 0; i < array.length(); i++){
                                    // Each element is parsed separately, so one bad element drops
                                    // only itself.
                                    try {
                                        SearchVideoBean searchVideoBean = new Gson().fromJson(array.get(i).toString(), SearchVideoBean.class);
                                        searchVideoBeanList.add(searchVideoBean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if (page == 1) {
                                    listView.setVisibility(View.GONE);
                                    myToast.show("暂无搜索内容");
                                }
                            }
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    // 返回事件
    public void back(View view){
        finish();
    }

    // 下拉刷新事件
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh repeats the current keywords from page 1 with a cleared list.
        page = 1;
        searchVideoBeanList.clear();
        adapter.notifyDataSetChanged();
        toSearch();
    }

    // 上拉加载事件
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the next page for the same keywords; onError lowers page again if the request
        // fails.
        page++;
        toSearch();
    }
}
