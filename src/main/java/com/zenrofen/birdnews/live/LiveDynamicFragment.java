/*
 * Shows the anchors' posts in a vertical RecyclerView whose adapter is attached only when
 * LazyFragment calls lazyLoad, not when the view is created.
 */
package com.zenrofen.birdnews.live;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.DynamicRvAdapter;
import com.zenrofen.birdnews.utils.LazyFragment;

/**
 * 直播 动态: the anchors' posts.
 */
public class LiveDynamicFragment extends LazyFragment {
    private RecyclerView mDynamicRv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_live, container, false);
        mDynamicRv = view.findViewById(R.id.rv_dynamic);
        mDynamicRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The null check makes repeated lazyLoad calls keep the first adapter. mDynamicRv is
        // assigned in onCreateView, so lazyLoad has to run after the view exists.
        if (mDynamicRv.getAdapter() == null) {
            mDynamicRv.setAdapter(new DynamicRvAdapter(getActivity()));
        }
    }
}
