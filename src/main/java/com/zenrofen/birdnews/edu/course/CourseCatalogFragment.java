/*
 * Lists a course's chapters and sends a tapped chapter either to playback or to an order screen,
 * depending on the course's price text. All data comes from the fragment arguments (lesson_id,
 * money and a serialized chapter list), so no request is made here. The arguments must be set
 * before the view is created, because onCreateView reads them directly.
 */
package com.zenrofen.birdnews.edu.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.CoursePlayActivity;
import com.zenrofen.birdnews.edu.adapter.CourseCatalogListAdapter;
import com.zenrofen.birdnews.edu.bean.CourseDetailsBean;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.utils.MyToast;

import java.util.List;

public class CourseCatalogFragment extends Fragment {

    @BindView(R.id.list_view)
    ListView mListView;

    private CourseCatalogListAdapter adapter;
    private MyToast myToast;
    private int lesson_id;
    private List<CourseDetailsBean.DataBean.ChapterListBean> catalog_list;
    private String money;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_catalog, container, false);
        ButterKnife.bind(this, view);

        getArguments().getInt("type");
        lesson_id = getArguments().getInt("lesson_id");
        // Read as a string; the click handler below calls startsWith on it, so it must be
        // non-null.
        money = getArguments().getString("money");
        myToast = new MyToast(getActivity());

        // Stored as a Serializable and cast back unchecked; the adapter and the click handler both
        // read this same list.
        catalog_list = (List<CourseDetailsBean.DataBean.ChapterListBean>) getArguments().getSerializable("catalog_list");

        adapter = new CourseCatalogListAdapter(getActivity(), catalog_list);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Price text starting with "0" counts as free: "0" or "0.00" plays the chapter,
                // while "12.5" opens an order screen.
                if (money.startsWith("0")) {
                    Intent intent = new Intent(getActivity(), CoursePlayActivity.class);
                    // Type 1 with chapter_id and lesson_id; the study tab sends type 2 with
                    // study_id to the same activity.
                    intent.putExtra("type", 1);
                    intent.putExtra("chapter_id", catalog_list.get(position).getChapter_id());
                    intent.putExtra("lesson_id", lesson_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MainOrderActivity.class);
                    // The order screen receives the lesson id with order_type 4, not the tapped
                    // chapter's id.
                    intent.putExtra("order_type", 4);
                    intent.putExtra("id", lesson_id);
                    startActivity(intent);
                }

            }
        });

        return view;
    }
}
