/*
 * Builds a culture section with a horizontal row of areas, a horizontal row of sub-areas and a
 * grid of categories. getCityArea fetches the areas and puts an "all" entry with id 0 in front;
 * initCity then wires both rows and loads categories for that entry. Choosing an area or sub-area
 * sets area_id, which getCulture sends to fetch the category grid. Tapping a category opens a
 * screen picked by its code and passes area_id on. data, child, area_id and cultureData are shared
 * between the network callbacks and the click handlers, and selection is tracked by each bean's
 * select flag.
 */
package com.zenrofen.birdnews.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.adapter.CultureCityChildRvAdapter;
import com.zenrofen.birdnews.shop.adapter.CultureCityRvAdapter;
import com.zenrofen.birdnews.shop.adapter.CultureGridAdapter;
import com.zenrofen.birdnews.shop.bean.CultureAreaBean;
import com.zenrofen.birdnews.shop.bean.CultureListBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CultureFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.rv_city)
    RecyclerView mCityRv;
    @BindView(R.id.rv_city_child)
    RecyclerView mChildRv;
    /**
     * Index 0 is the "all" entry added in getCityArea; entries after it come from the server in
     * response order.
     */
    private List<CultureAreaBean> data = new ArrayList<>();
    /**
     * The sub-area list currently shown in the second row; setAreaClick indexes into it by
     * position.
     */
    private List<CultureAreaBean.ChildBean> child;
    private CultureCityChildRvAdapter childRvAdapter;
    /**
     * The id sent to getCate and forwarded to the opened screen: the selected sub-area's id when
     * the area has sub-areas, otherwise the selected area's id.
     */
    private int area_id;
    /**
     * Replaced whole on each successful getCulture, and read by onItemClick with the grid
     * position.
     */
    private List<CultureListBean.DataBean> cultureData;
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_culture,container,false);
        ButterKnife.bind(this,view);
        // Created but not shown here; later area and sub-area choices show it while categories
        // load.
        dialog = LoadingDialog.createLoadingDialog(getActivity());
        getCityArea();
        return view;
    }

    private void getCityArea() {
        String url = "http://shop.example/Cultural/getArea";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            // On failure nothing is drawn and both rows stay empty.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response,true);
                if(jsonUtils.success()){
                    if(jsonUtils.notNull()){
                        // Put first so the area row begins with an id-0 entry, which initCity
                        // selects at start. A view built again starts from an empty list.
                        data.clear();
                        CultureAreaBean allArea = new CultureAreaBean();
                        allArea.setId(0);
                        allArea.setName("全部");
                        data.add(allArea);
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0;i < array.length(); i ++){
                            try{
                                Gson gson = new Gson();
                                // Elements are parsed one at a time, so an unreadable element is
                                // skipped and the rest keep their order.
                                CultureAreaBean cultureAreaBean = gson.fromJson(array.get(i).toString(),CultureAreaBean.class);
                                data.add(cultureAreaBean);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        initCity();
                    }
                }
            }
        });
    }

    /**
     * Needs data filled first, because it reads entries 0 and 1 and starts the first category load
     * for the "all" entry's id 0.
     */
    private void initCity() {
        data.get(0).setSelect(true);
        area_id = data.get(0).getId();
        getCulture();
        LinearLayoutManager cityM = new LinearLayoutManager(getActivity());
        cityM.setOrientation(RecyclerView.HORIZONTAL);
        mCityRv.setLayoutManager(cityM);
        final CultureCityRvAdapter cityRvAdapter = new CultureCityRvAdapter(getActivity(),data);
        mCityRv.setAdapter(cityRvAdapter);
        LinearLayoutManager cityChildM = new LinearLayoutManager(getActivity());
        cityChildM.setOrientation(RecyclerView.HORIZONTAL);
        mChildRv.setLayoutManager(cityChildM);
        // The sub-area row starts with the children of entry 1, the first server area, while the
        // selection stays on "all" and area_id stays 0.
        if(data.get(1).get_child() != null && data.get(1).get_child().size() > 0){
            child = data.get(1).get_child();
            childRvAdapter = new CultureCityChildRvAdapter(getActivity(),data.get(1).get_child());
            mChildRv.setAdapter(childRvAdapter);
            childRvAdapter.onAreaClick(new CultureCityChildRvAdapter.OnAreaClickListener() {
                @Override
                public void areaClick(int position) {
                    setAreaClick(position);
                }
            });
        }
        // Tapping the area already selected does nothing; otherwise exactly one area ends up
        // selected.
        cityRvAdapter.onCityClick(new CultureCityRvAdapter.OnCityClickListener() {
            @Override
            public void cityClick(final int position) {
                if(!data.get(position).isSelect()){
                    for (int i = 0;i < data.size();i ++){
                        if(data.get(i).isSelect()){
                            data.get(i).setSelect(false);
                        }
                    }
                    data.get(position).setSelect(true);
                    cityRvAdapter.notifyDataSetChanged();
                    // Set to the area's id first and overwritten below when the area has
                    // sub-areas: tapping an area with id 5 whose children have ids 12 and 13
                    // leaves area_id at 12, with 12 marked selected.
                    area_id = data.get(position).getId();

                    // A null or empty child list hides the sub-area row and loads categories for
                    // the area itself.
                    if(data.get(position).get_child() != null && data.get(position).get_child().size() > 0){
                        child = data.get(position).get_child();
                        if(child.size() > 0){
                            // Clears any selection left on this child list from an earlier visit,
                            // so only the first child is selected.
                            for (int i = 0;i < child.size();i ++){
                                if(child.get(i).isSelect()){
                                    child.get(i).setSelect(false);
                                }
                            }
                            child.get(0).setSelect(true);
                            area_id = child.get(0).getId();
                            int vi = mChildRv.getVisibility();
                            if(vi == View.GONE){
                                mChildRv.setVisibility(View.VISIBLE);
                            }
                            // A fresh adapter is made for the new child list, and its click
                            // listener has to be registered again each time.
                            childRvAdapter = new CultureCityChildRvAdapter(getActivity(),child);
                            mChildRv.setAdapter(childRvAdapter);
                            childRvAdapter.onAreaClick(new CultureCityChildRvAdapter.OnAreaClickListener() {
                                @Override
                                public void areaClick(int position) {
                                    setAreaClick(position);
                                }
                            });
                            // The dialog is shown before each request here and dismissed by
                            // getCulture's callbacks.
                            dialog.show();
                            getCulture();
                        }
                    }else {
                        int v = mChildRv.getVisibility();
                        if(v == View.VISIBLE){
                            mChildRv.setVisibility(View.GONE);
                        }
                        dialog.show();
                        getCulture();
                    }
                }
            }
        });
    }

    /**
     * Marks the tapped sub-area as the only selected one, redraws the row, and reloads categories
     * for that sub-area's id.
     */
    private void setAreaClick(int position) {
        for (int i = 0;i < child.size();i ++){
            if(child.get(i).isSelect()){
                child.get(i).setSelect(false);
            }
        }
        child.get(position).setSelect(true);
        // The row is refreshed by building a new adapter over the same list, so the listener is
        // registered again here on every tap.
        childRvAdapter = new CultureCityChildRvAdapter(getActivity(),child);
        mChildRv.setAdapter(childRvAdapter);
        childRvAdapter.onAreaClick(new CultureCityChildRvAdapter.OnAreaClickListener() {
            @Override
            public void areaClick(int position) {
                setAreaClick(position);
            }
        });
        area_id = child.get(position).getId();
        dialog.show();
        getCulture();
    }

    private void getCulture() {
        String url = "http://shop.example/Cultural/getCate";
        // area_id is read when the request is built, so a later selection does not alter a request
        // already sent.
        OkHttpUtils.get().url(url).addParams("id",area_id+"").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response,true);
                if(jsonUtils.success()){
                    if(jsonUtils.notNull()){
                        Gson gson = new Gson();
                        // The whole response is parsed again with Gson into the list bean;
                        // JsonUtils is used here only for the success and empty checks.
                        CultureListBean listBean = gson.fromJson(response,CultureListBean.class);
                        cultureData = listBean.getData();
                        setAdapter();
                    }
                }
                // Runs on every response, as onError does on a failure. On the first load the dialog
                // was never shown, and dismissing a dialog that is not showing has no effect.
                dialog.dismiss();
            }
        });
    }

    private void setAdapter(){
        // A new grid adapter is built over each fresh category list.
        mGridView.setAdapter(new CultureGridAdapter(getActivity(),cultureData ));
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code string is parsed to an int: codes 0 to 5 each choose a screen, 0 being a web
        // page with a fixed address, and any other code opens nothing.
        String c = cultureData.get(position).getCode();
        int code = Integer.parseInt(c);
        Intent intent = null;
        if(code == 0){
            intent = new Intent(getActivity(), ShopWebActivity.class);
            intent.putExtra("title","文创资讯");
            intent.putExtra("url","http://img2.newsapp.example/web/shop/czg.html?type_list=2");
        }else if(code == 1){
            intent = new Intent(getActivity(),SchoolActivity.class);
        }else if(code == 2){
            intent = new Intent(getActivity(),CulturalRelicActivity.class);
        }else if(code == 3){
            intent = new Intent(getActivity(),FeiYiActivity.class);
        }else if(code == 4){
            intent = new Intent(getActivity(),BoLanActivity.class);
        }else if(code == 5){
            intent = new Intent(getActivity(),RecMechanismActivity.class);
        }
        // Every chosen screen, the web page included, receives the current area_id.
        if(intent != null){
            intent.putExtra("area_id",area_id);
            startActivity(intent);
        }
    }


}
