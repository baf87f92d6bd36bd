/*
 * Shows a paged, pull-to-refresh list of lessons matching a keyword, and opens a lesson's detail
 * screen when a row is tapped. One list is shared with the adapter, so every fetch appends to it,
 * and a new search or a refresh clears it first. The page and keywords fields hold the query
 * state. search(), onRefresh and onLoadmore adjust them and then call toSearch, whose callback
 * appends the results and stops the refresh layout's spinners. The first request goes out from
 * onCreate with an empty keyword.
 */
package com.zenrofen.birdnews.edu;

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
import com.zenrofen.birdnews.edu.adapter.SearchEduAdapter;
import com.zenrofen.birdnews.edu.bean.SearchEduBean;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchEduActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.edit_search)
    EditText searchEdit;

    private MyToast myToast;
    private SearchEduAdapter adapter;
    /**
     * 1-based page number sent with each request; onLoadmore raises it before fetching and a
     * failed request lowers it again, never below 1.
     */
    private int page = 1;
    /**
     * The same list instance is passed to SearchEduAdapter in onCreate and then changed in place,
     * so each change must be followed by notifyDataSetChanged.
     */
    private List<SearchEduBean> searchEduBeanList = new ArrayList<>();
    /**
     * Starts empty, so the first toSearch call sends an empty keyword; refresh and load-more reuse
     * whatever search() last accepted.
     */
    private String keywords = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_edu);
        // Binding must come before the listener and adapter setup below, which use the bound
        // views.
        ButterKnife.bind(this);
        myToast = new MyToast(this);

        new ActionBarTools(this).setBarColor(getWindow(), 2);//设置系统栏颜色

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        adapter = new SearchEduAdapter(this, searchEduBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Loads page 1 at once, before the user has typed anything.
        toSearch();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        // The row position is used as an index into searchEduBeanList, the list the adapter shows.
        intent.putExtra("lesson_id", searchEduBeanList.get(position).getLesson_id());
        startActivity(intent);
    }


    public void search(View view) {
        keywords = searchEdit.getText().toString();

        // An empty box is ignored and the current results and keyword stay as they are; otherwise
        // the screen is reset to page 1 and emptied, so the new results are not appended after the
        // old ones.
        if (!keywords.equals("")) {
            page = 1;
            searchEduBeanList.clear();
            adapter.notifyDataSetChanged();
            toSearch();
        }
    }

    /**
     * On error only the spinners stop and page steps back, so the next load-more asks for the same
     * page again: page 3 fails, page becomes 2, and the next load-more requests 3.
     */
    private void toSearch() {
        OkHttpUtils.get().url("http://edu-api.example/lesson/search")
                .addParams("keyword", keywords)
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
                if (jsonUtils.success()) {
                    // An empty result on page 1 hides the list and shows a toast; on later pages
                    // the rows already loaded stay visible.
                    if (jsonUtils.notNull()) {
                        listView.setVisibility(View.VISIBLE);
                        JSONArray array = jsonUtils.getArray();

                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // Each element is turned back into JSON text and parsed with Gson;
                                // an element the array cannot return is logged and skipped, and
                                // the rest still load.
                                SearchEduBean searchEduBean = new Gson().fromJson(array.get(i).toString(), SearchEduBean.class);
                                searchEduBeanList.add(searchEduBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if(page == 1){
                            listView.setVisibility(View.GONE);
                            myToast.show("暂无搜索内容");
                        }
                    }

                }

                // Runs after every response, successful or not, so the spinner always stops here.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }
        });
    }


    public void back(View view) {
        finish();
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarts from page 1 with the last keyword, clearing the rows first so the fresh page
        // replaces them.
        page = 1;
        searchEduBeanList.clear();
        adapter.notifyDataSetChanged();

        toSearch();

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request; the error path in toSearch undoes it.
        page++;
        toSearch();
    }
}
