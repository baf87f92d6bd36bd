/*
 * Lets the user pick a filter from a three-column grid of area names loaded from the server, plus
 * an optional minimum and maximum price, and hands it back to the screen that opened it. onCreate
 * wires the grid to areaNameBeanList through ScreenRecAdapter, reads the "type" extra and requests
 * the area names for that type. The response fills the shared list and redraws the adapter. Reset
 * clears every selection flag, while confirm reads the selections and price fields and returns
 * them with result code 1 before finishing.
 */
package com.zenrofen.birdnews.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.ScreenRecAdapter;
import com.zenrofen.birdnews.shop.bean.AreaNameBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CultureScreenActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.area_tv) TextView area_tv;
    @BindView(R.id.edit_min_price) EditText minPriceEdit;
    @BindView(R.id.edit_max_price) EditText maxPriceEdit;
    /**
     * Backing list handed to ScreenRecAdapter; the area response appends to it and onClick reads
     * and clears its selected flags.
     */
    private List<AreaNameBean> areaNameBeanList = new ArrayList<>();
    private ScreenRecAdapter adapter;
    /**
     * Read from the launching intent and 0 if absent; sent as the area request's type parameter
     * and checked by confirm when building the result intent.
     */
    private int type; //2:非遗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culture_screen);
        ButterKnife.bind(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ScreenRecAdapter(this, areaNameBeanList);
        recyclerView.setAdapter(adapter);

        // Must be read before getCityList, because the request sends it as a parameter.
        type = getIntent().getIntExtra("type", 0);
        getCityList();
    }

    @OnClick({R.id.reset, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                // Clears every flag in the list; the adapter refresh below makes the grid show
                // them all deselected.
                for(int i=0; i<areaNameBeanList.size(); i++)
                {
                    if(areaNameBeanList.get(i).isSelected())
                    {
                        areaNameBeanList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.confirm:
                String area_name = "";
                // If several entries are selected, area_name ends up as the last selected one in
                // list order; with none selected it stays empty.
                for(int i=0; i<areaNameBeanList.size(); i++)
                {
                    if(areaNameBeanList.get(i).isSelected())
                    {
                        area_name = areaNameBeanList.get(i).getName();
                    }
                }
                String min = minPriceEdit.getText().toString();
                // A blank field counts as 0, so a blank minimum with "500" as the maximum gives
                // min_price 0 and max_price 500.
                int min_price = min.equals("") ? 0 : Integer.parseInt(min);
                String max = maxPriceEdit.getText().toString();
                int max_price = max.equals("") ? 0 : Integer.parseInt(max);
                // With no area and both prices 0 or blank, the screen stays open and no result is
                // returned.
                if(area_name.equals("") && min_price==0 && max_price==0)
                {
                    return;
                }
                Intent intent = null;
                if(type == 1)
                {
                    intent = new Intent(this, CulturalRelicActivity.class);
                }else if(type == 2)
                {
                    intent = new Intent(this, CulturalRelicActivity.class);
                }
                intent.putExtra("area_name", area_name);
                intent.putExtra("min_price", min_price);
                intent.putExtra("max_price", max_price);
                // Result code 1 with these extras; FeiYiActivity reads area_name, min_price and
                // max_price from it after launching this screen with request code 1.
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each element of the returned array becomes an unselected AreaNameBean through its string
     * form, appended after any entries already in the list.
     */
    private void getCityList() {
        OkHttpUtils
                .get()
                .url("http://shop.api.example/goods/getAreaName")
                .addParams("type", ""+type)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, leaving the grid empty and area_tv as the layout sets
                    // it.
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {

                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        JsonUtils jsonUtils = new JsonUtils(response, true);
                        // The area label is shown when notNull holds and hidden otherwise; an
                        // unsuccessful response leaves it unchanged.
                        if (jsonUtils.success()) {
                            if(jsonUtils.notNull())
                            {
                                area_tv.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonUtils.getArray();
                                for (int i=0; i < jsonArray.length(); i++) {
                                    try {
                                        AreaNameBean bean = new AreaNameBean();
                                        bean.setName(jsonArray.get(i).toString());
                                        bean.setSelected(false);
                                        areaNameBeanList.add(bean);
                                    } catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else
                            {
                                area_tv.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Finishing this way sets no result, so the caller receives a null data intent.
     */
    public void back(View view) {
        finish();
    }
}
