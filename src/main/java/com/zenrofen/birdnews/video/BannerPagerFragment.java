/*
 * Shows one banner ad as a pager page. onCreateView reads the author, image URL, name and link
 * from the argument Bundle, fills the two text views and loads the image with Glide. It then makes
 * the image clickable, so that onClick can pass the stored link to AdUtils.
 */
package com.zenrofen.birdnews.video;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.utils.RoundImageView;

/**
 * 类介绍：视频首页广告标板
 */


public class BannerPagerFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.author)
    TextView authorTv;
    @BindView(R.id.image)
    RoundImageView imageView;
    @BindView(R.id.name)
    TextView nameTv;

    /**
     * Saved from the arguments so that onClick can hand it to AdUtils later.
     */
    private String ad_link;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vedio_banner,container,false);
        ButterKnife.bind(this,view);
        // Arguments are required: a fragment created without setArguments has a null Bundle here,
        // and these reads throw. HomeVideoFragment sets all four keys.
        Bundle bundle = getArguments();
        String author = bundle.getString("author");
        String img_url = bundle.getString("img_url");
        String ad_name = bundle.getString("ad_name");
        ad_link = bundle.getString("ad_link");
        authorTv.setText(author);
        nameTv.setText(ad_name);

        // centerCrop fills the image view, and AUTOMATIC lets Glide choose what to cache on disk
        // for the URL.
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(img_url).apply(options).into(imageView);
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        AdUtils adUtils = new AdUtils(getActivity(),ad_link);
        adUtils.onAdClick();
    }
}
