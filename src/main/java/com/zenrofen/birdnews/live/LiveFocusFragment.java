/*
 * Shows the follow page of the live section as two lists in one layout: a horizontal row filled by
 * FocusRvAdapter and a vertical list filled by DynamicRvAdapter. onCreateView binds the views,
 * stores the activity as context, runs the lazy-load gate and then configures both lists. context
 * must therefore be set before initFocus and initDynamic run, because both pass it to their
 * adapters.
 */
package com.zenrofen.birdnews.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.DynamicRvAdapter;
import com.zenrofen.birdnews.live.adapter.FocusRvAdapter;
import com.zenrofen.birdnews.utils.LazyFragment;

/**
 * 直播 关注
 */

public class LiveFocusFragment extends LazyFragment {
    private boolean isPrepared;
    @BindView(R.id.rv_focus)
    RecyclerView mFocusRv;
    @BindView(R.id.rv_dynamic)
    RecyclerView mDynamicRv;
    private boolean isInit;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_focus, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        isPrepared = true;
        lazyLoad();
        initFocus();
        initDynamic();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Skips until the view is ready and the inherited isVisible flag is true; after the first
        // pass, isInit blocks every later call.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (isInit) {
            return;
        }
        isInit = true;
    }


    private void initFocus() {
        LinearLayoutManager focusManager = new LinearLayoutManager(context);
        focusManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFocusRv.setLayoutManager(focusManager);
        mFocusRv.setAdapter(new FocusRvAdapter(context));
    }

    private void initDynamic() {
        // canScrollVertically returns false, so this list never scrolls vertically by itself, even
        // when its content is taller than the view.
        LinearLayoutManager dynamicManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        dynamicManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDynamicRv.setLayoutManager(dynamicManager);
        mDynamicRv.setAdapter(new DynamicRvAdapter(context));
    }

}
