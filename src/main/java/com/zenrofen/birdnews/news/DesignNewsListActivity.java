/*
 * Lists the articles under one design news entry, picked by the art_id extra, as a paged list
 * whose rows open in NewsWebActivity. onCreate shows a loading dialog, styles the title bar from
 * the type extra, binds the adapter to a shared list and sends the first request. Refresh and
 * load-more then change page and call the same getDesignNews, whose callbacks append the parsed
 * items, dismiss the dialog and stop both refresh indicators. A tapped row's art_id is appended to
 * a detail page URL.
 */
package com.zenrofen.birdnews.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.news.adapter.DesignNewsInnerListAdapter;
import com.zenrofen.birdnews.news.bean.DesignNewsBean;
import com.zenrofen.birdnews.utils.ActionBarTools;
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
 * 设计资讯
 */

public class DesignNewsListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.cut_line)
    View cut_line;
    @BindView(R.id.title_lay)
    RelativeLayout titleLay;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_view)
    ListView listView;
    private DesignNewsInnerListAdapter adapter;
    private int page = 1;
    private List<DesignNewsBean> newsList = new ArrayList<>();
    /**
     * Read once from the launching intent, defaulting to 0 when the extra is absent. It is sent as
     * the id parameter on every page request.
     */
    private int art_id;
    /**
     * Created and shown only in onCreate. Later refresh and load-more requests do not show it
     * again, though their callbacks still call dismiss.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_news_list);
        ButterKnife.bind(this);

        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.show();

        // When no type extra is given this defaults to 0, so the default bar style is used.
        int type = getIntent().getIntExtra("type", 0);
        art_id = getIntent().getIntExtra("art_id", 0);
        init(type);

        adapter = new DesignNewsInnerListAdapter(this, newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        getDesignNews();

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void init(int type) {
        // Maps type to the value given to ActionBarTools. Type 0 gives 1; type 1 gives 3 and also
        // switches the title area to white with dark text, a gray back icon and a visible divider.
        // Any other type leaves 0 and keeps the layout's own title styling.
        int colorType = 0;
        if (type == 0) {
            colorType = 1;
        } else if (type == 1) {
            colorType = 3;
            cut_line.setVisibility(View.VISIBLE);
            titleLay.setBackgroundColor(getResources().getColor(R.color.white));
            titleTv.setTextColor(getResources().getColor(R.color.black_33));
            back_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_gray));
        }

        Window window = getWindow();
        ActionBarTools actionBarTools = new ActionBarTools(this);
        actionBarTools.setBarColor(window, colorType);
    }

    private void getDesignNews() {
        // Sends the entry id, the 1-based page and the current user id. Results are appended to
        // newsList, so onRefresh clears it first.
        OkHttpUtils.get().url("http://news2.example/made_news/lists")
                .addParams("id", art_id + "")
                .addParams("page", page + "")
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the increment from onLoadmore so the same page is asked for again on the
                // next load-more.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            // A bad element is logged and skipped, and the rest of the page still
                            // loads.
                            try {
                                DesignNewsBean designNewsBean = new Gson().fromJson(array.get(i).toString(), DesignNewsBean.class);
                                newsList.add(designNewsBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs whether or not the response was a success, so the first-load dialog never
                // stays open after a reply.
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It simply closes this screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewsWebActivity.class);
        // The detail URL is the fixed page plus the row's art_id as its id query value. For
        // example, art_id 42 gives info.html?id=42.
        intent.putExtra("url", "http://img2.example/web/news/info.html?id=" + newsList.get(position).getArt_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to the first page and empties the list before requesting, so the new results
        // replace the old ones rather than following them.
        page = 1;
        newsList.clear();
        adapter.notifyDataSetChanged();
        getDesignNews();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request is sent. onError lowers it again if the request
        // fails.
        page++;
        getDesignNews();
    }

}
