/*
 * Fragment listing episode names from a list passed in its arguments. onCreateView builds a list
 * of names in the same order as the episodes for an ArrayAdapter. onItemClick uses the tapped
 * position to pick the episode, store its movie id and open VideoPlayActivity.
 */
package com.zenrofen.birdnews.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.video.bean.VideoDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录：the episodes of a series (arg "catalog_list"); a tapped episode plays.
 */
public class VideoCatalogFragment extends Fragment implements AdapterView.OnItemClickListener {
    private List<VideoDetailsBean.DataBean.CatalogListBean> catalogList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog_video, container, false);
        // The arguments must hold a serializable list of catalog entries under "catalog_list"; the
        // unchecked cast does not check the element type.
        catalogList = (List<VideoDetailsBean.DataBean.CatalogListBean>) getArguments().getSerializable("catalog_list");
        // The names keep the order of catalogList, so row i of the list view is catalogList.get(i)
        // in onItemClick.
        List<String> names = new ArrayList<>();
        for (VideoDetailsBean.DataBean.CatalogListBean item : catalogList) {
            names.add(item.getMovie_name());
        }
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_catalog_video, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The id is written to the shared Constant.movie_id and also sent as the "movie_id" extra.
        Constant.movie_id = catalogList.get(i).getMovie_id();
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("movie_id", Constant.movie_id);
        startActivity(intent);
    }
}
