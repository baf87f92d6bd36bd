/*
 * Shows a list of recommended shop entries fetched from a remote endpoint, and opens an entry's ad
 * link when it is tapped. onCreate binds the views, attaches the adapter to the shared
 * recShopBeanList and then starts the request. The response callback either fills that same list
 * and notifies the adapter, or shows the no-result image when the returned array is empty. Taps
 * read the entry at the tapped position from that list.
 */
package com.zenrofen.birdnews.shop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.RecommendListAdapter;
import com.zenrofen.birdnews.shop.bean.RecShopBean;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.no_result)
    ImageView no_result;
    private RecommendListAdapter adapter;
    /**
     * The adapter is built over this same list, so appending here and then calling
     * notifyDataSetChanged is what updates the screen.
     */
    private List<RecShopBean> recShopBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        ButterKnife.bind(this);

        adapter = new RecommendListAdapter(RecommendActivity.this,recShopBeanList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Runs after the adapter and click listener are attached, so a response arriving at any
        // point finds the list ready to show.
        getRec();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recShopBeanList directly, which matches the rows because the adapter
        // shows this same list.
        String ad_link = recShopBeanList.get(position).getAd_link();
        AdUtils adUtils = new AdUtils(this,ad_link);
        adUtils.onAdClick();


    }

    private void getRec(){
        OkHttpUtils.get()
                .url("http://api.newsmall.example/index/specRec")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response,true);
                        if(jsonUtils.success()){
                            JSONArray data = jsonUtils.getArray();
                            // An empty array shows the no-result image. A response that jsonUtils
                            // does not report as successful changes neither the list nor the
                            // image.
                            if(data.length() > 0){
                                for(int i=0;i<data.length();i++){
                                    try {
                                        // Each element is turned back into a string and parsed by
                                        // Gson. If looking up an element throws, it is logged and
                                        // skipped, so the list can end up shorter than the array.
                                        RecShopBean recShopBean = new Gson().fromJson(data.get(i).toString(), RecShopBean.class);
                                        recShopBeanList.add(recShopBean);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Notified once after the whole array is added, not once per
                                // element.
                                adapter.notifyDataSetChanged();
                            }else{
                                no_result.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the activity.
     */
    public void back(View v){
        finish();
    }
}
