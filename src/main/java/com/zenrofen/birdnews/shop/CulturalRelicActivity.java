/*
 * Shows a paged grid of items from a goods-list endpoint, filtered by an area id taken from the
 * launching intent and by an area name and price range picked on a filter screen. Pull to refresh,
 * load more and a new filter each reset or advance page and then call getData. getData appends the
 * parsed items to the list that the grid adapter reads. A tapped item opens a web detail screen by
 * its goods id.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.CulturalRelicGridAdapter;
import com.zenrofen.birdnews.shop.bean.CulturalRelicBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CulturalRelicActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnRefreshListener,OnLoadmoreListener {

    @BindView(R.id.grid_view)
    GridView gridView;
    /**
     * The adapter is built over this same list object, so adding or clearing here and then calling
     * notifyDataSetChanged is how the grid updates.
     */
    private List<CulturalRelicBean> culturalRelicBeanList = new ArrayList<>();
    private CulturalRelicGridAdapter adapter ;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent with each request; load-more raises it before requesting.
     */
    private int page = 1 ;
    /**
     * An empty name and zero prices are sent until the filter screen returns values.
     */
    private String area_name = "" ;
    private int min_price = 0 ;
    private int max_price = 0 ;
    private Dialog dialog;
    /**
     * Read once from the intent (0 when absent) and not changed by the filter screen.
     */
    private int area_id ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_relic);
        ButterKnife.bind(this);
        dialog = LoadingDialog.createLoadingDialog(this);
        // The dialog is shown before the first request and dismissed in both callbacks.
        dialog.show();

        adapter = new CulturalRelicGridAdapter(this,culturalRelicBeanList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        area_id = getIntent().getIntExtra("area_id",0);
        getData();
    }

    private void getData(){
        String url = "http://shop.example/goods/culLists";
        OkHttpUtils.get().url(url)
                .addParams("page",""+page)
                .addParams("area_name",area_name)
                .addParams("min_price",""+min_price)
                .addParams("max_price",""+max_price)
                .addParams("area_id",""+area_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the load-more increment so the next load-more asks for the same page: a
                // failed page 3 sets page back to 2, and the next onLoadmore requests 3 again.
                if (page > 1) page--;
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response,true);
                if(jsonUtils.success()){
                    // On page 1 an empty result hides the grid; an empty later page leaves the
                    // items already shown.
                    if(jsonUtils.notNull()) {
                        gridView.setVisibility(View.VISIBLE);
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                Gson gson = new Gson();
                                // Each element is parsed on its own, so one that cannot be read is
                                // skipped with a stack trace while the rest are added.
                                CulturalRelicBean culturalRelicBean = gson.fromJson(array.get(i).toString(), CulturalRelicBean.class);
                                culturalRelicBeanList.add(culturalRelicBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        if(page == 1) {
                            gridView.setVisibility(View.GONE);
                        }
                    }
                }
                // Reached for every response, including an unsuccessful one, so the spinner and
                // both refresh indicators stop.
                dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ShopWebActivity.class);
        intent.putExtra("title","商品详情");
        // Position indexes the same list the adapter shows, which is why refresh clears the list
        // and notifies together.
        intent.putExtra("id",culturalRelicBeanList.get(position).getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing and notifying before the request empties the grid at once, so new results are
        // not appended to stale items.
        page = 1 ;
        culturalRelicBeanList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        page ++ ;
        getData();
    }

    public void back(View view){
        finish();
    }

    /**
     * Request code 1 is the only one onActivityResult handles; the type extra is 1 here.
     */
    public void screen(View view){
        Intent intent = new Intent(this,CultureScreenActivity.class);
        intent.putExtra("type",1);
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as the filter screen closed without choosing, keeps the
        // current filters and list.
        if(data!= null){
            switch (requestCode){
                case 1:
                    // New filter values replace the old ones, and the list restarts from page 1
                    // with the dialog shown again.
                    area_name = data.getStringExtra("area_name");
                    min_price = data.getIntExtra("min_price",0);
                    max_price = data.getIntExtra("max_price",0);
                    dialog.show();
                    page = 1;
                    culturalRelicBeanList.clear();
                    adapter.notifyDataSetChanged();
                    getData();
                    break;
            }
        }
    }
}
