/*
 * Shows a movie's name, view count and description, taken from the arguments bundle the details
 * screen supplies. Views are bound inside onCreateView before any text is set on them.
 */
package com.zenrofen.birdnews.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;

public class VideoIntroduceFragment extends Fragment {
    @BindView(R.id.name_movie)
    TextView movieName;
    @BindView(R.id.page_view)
    TextView pageView;
    @BindView(R.id.desc_tv)
    TextView descTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_introduce, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        movieName.setText(bundle.getString("movie_name"));
        // A missing page_view defaults to 0, so the label reads "0人看过".
        int page_view = bundle.getInt("page_view", 0);
        pageView.setText(page_view + "人看过");
        descTv.setText(bundle.getString("movie_desc"));
        return view;
    }
}
