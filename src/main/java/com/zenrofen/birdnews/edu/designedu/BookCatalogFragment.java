/*
 * Shows a book's chapter names in a plain list, built from a serialized chapter list passed in the
 * fragment arguments.
 */
package com.zenrofen.birdnews.edu.designedu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.BookDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书目录: the chapter names of the book (argument "chapter_list").
 */
public class BookCatalogFragment extends Fragment {

    @BindView(R.id.list_view)
    ListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_catalog, container, false);
        ButterKnife.bind(this, view);
        // The fragment must be created with arguments holding "chapter_list". With no arguments,
        // or with that key absent, getArguments or the loop below fails with a
        // NullPointerException. The cast is unchecked, so the stored value must be a list of
        // BookDetailsBean chapter entries.
        List<BookDetailsBean.DataBean.ChapterListBean> chapter_list =
                (List<BookDetailsBean.DataBean.ChapterListBean>) getArguments().getSerializable("chapter_list");
        List<String> names = new ArrayList<>();
        for (BookDetailsBean.DataBean.ChapterListBean chapter : chapter_list) {
            names.add(chapter.getChapter_name());
        }
        // Reuses the chapter row layout of CourseCatalogListAdapter; an empty list simply shows no
        // rows.
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_chapter_edu, names));
        return view;
    }
}
