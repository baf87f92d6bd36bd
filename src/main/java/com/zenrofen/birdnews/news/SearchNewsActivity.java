/*
 * Searches news articles by keyword against a paged HTTP endpoint and shows the results in a
 * pull-to-refresh list. search, onRefresh and onLoadmore each adjust the shared page counter and
 * result list, then call toSearch, whose callback appends parsed items and closes the loading
 * dialog and refresh indicators. A new search or a refresh resets page to 1 and clears the list
 * before requesting, while load-more keeps the list and asks for the next page. Tapping a result
 * opens its article in NewsWebActivity.
 */
package com.zenrofen.birdnews.news;

import android.app.Dialog;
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
import com.zenrofen.birdnews.news.adapter.SearchNewsAdapter;
import com.zenrofen.birdnews.news.bean.SearchNewsBean;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchNewsActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.edit_search)
    EditText searchEdit;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request. It is rolled back on failure, so a failed
     * load-more is retried with the same page.
     */
    private int page = 1;
    private List<SearchNewsBean> searchNewsBeanList = new ArrayList<>();
    private SearchNewsAdapter adapter;
    /**
     * Starts empty, so the first request from onCreate is sent with an empty keyword.
     */
    private String keywords = "";
    private Dialog dialog;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        new ActionBarTools(this).setBarColor(getWindow(), 1);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        adapter = new SearchNewsAdapter(this, searchNewsBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        toSearch();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,NewsWebActivity.class);
        // The position indexes the backing list directly, which works because the adapter was
        // built on that same list.
        intent.putExtra("url","http://img.news-media.example/web/news/info.html?id="+searchNewsBeanList.get(position).getArt_id());
        startActivity(intent);
    }

    public void search(View view){
        // keywords is stored before the emptiness check, so an empty input changes what later
        // refresh and load-more requests send even though no search is started.
        keywords = searchEdit.getText().toString();
        if (!keywords.equals("")){
            page = 1;
            searchNewsBeanList.clear();
            adapter.notifyDataSetChanged();
            toSearch();
        }
    }

    private void toSearch() {
       dialog.show();
        OkHttpUtils.get().url("http://api.news-service.example/article/search")
                .addParams("keyword", keywords)
                .addParams("page", page + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                dialog.dismiss();
                // Example: load-more raises page from 2 to 3, the request fails, and page returns
                // to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
                if (page > 1) page--;
            }

            // Results are parsed only when success() holds; the refresh state is closed for any reply.
            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        listView.setVisibility(View.VISIBLE);
                        // Items are appended, not replaced, so a refresh or a new search must
                        // clear the list first, as onRefresh and search do. An item that throws
                        // JSONException is skipped and the rest are still added.
                        JSONArray jsonArray = jsonUtils.getArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                SearchNewsBean searchNewsBean = new Gson().fromJson(jsonArray.get(i).toString(), SearchNewsBean.class);
                                searchNewsBeanList.add(searchNewsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty reply on a later page leaves the existing results visible; only
                        // an empty first page hides the list and shows a toast.
                        if (page==1) {
                            listView.setVisibility(View.GONE);
                            myToast.show("暂无搜索内容");
                        }
                    }
                }
               // Both indicators are finished because the same callback serves refresh and
               // load-more requests.
               refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
               dialog.dismiss();
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        searchNewsBeanList.clear();
        adapter.notifyDataSetChanged();
        toSearch();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page++;

        toSearch();
    }
}
