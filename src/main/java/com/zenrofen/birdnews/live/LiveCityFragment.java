/*
 * Shows a grid of city live entries. onCreateView inflates and binds the layout, marks the view as
 * ready, runs the lazy-load gate, and then fills the grid with a CityLiverGvAdapter.
 */
package com.zenrofen.birdnews.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.CityLiverGvAdapter;
import com.zenrofen.birdnews.utils.LazyFragment;
import com.zenrofen.birdnews.utils.NoScrollGridView;

/**
 * 直播 城市直播
 */

public class LiveCityFragment extends LazyFragment {
    @BindView(R.id.gv_city_liver)
    NoScrollGridView mCityLiverGv;
    private boolean isInit;
    private boolean isPrepared;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_live_city,container,false);
        ButterKnife.bind(this,view);
        // Must be set before lazyLoad runs, so the gate can pass once the inherited isVisible flag
        // is also true.
        isPrepared=true;
        lazyLoad();
        initLiver();
        return view;
    }

    private void initLiver() {
        mCityLiverGv.setAdapter(new CityLiverGvAdapter(getActivity()));
    }

    @Override
    protected void lazyLoad() {
        // Returns early until the view exists and the page is visible; after that, isInit lets
        // only the first such call reach the rest of the method.
        if (!isPrepared || !isVisible){
            return;
        }
        if (isInit) {
            return;
        }
        isInit=true;
    }
}
