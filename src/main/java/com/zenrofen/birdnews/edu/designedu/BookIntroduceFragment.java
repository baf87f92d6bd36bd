/*
 * Displays a book's introduction page from its fragment arguments: the title, a view count
 * followed by the "人看过" suffix, and the description text. It makes no requests, and everything it
 * shows comes from the bundle that BookDetailsActivity builds.
 */
package com.zenrofen.birdnews.edu.designedu;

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
import com.zenrofen.birdnews.utils.MyToast;

public class BookIntroduceFragment extends Fragment {
    @BindView(R.id.name)
    TextView lessonName;
    @BindView(R.id.page_view)
    TextView pageView;
    @BindView(R.id.desc_tv)
    TextView descTv;
    private MyToast myToast;
    private int lesson_id;
    private int is_collect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_introduce, container, false);
        ButterKnife.bind(this, view);
        myToast = new MyToast(getActivity());
        // Assumes arguments were set, as BookDetailsActivity does before adding this page.
        Bundle bundle = getArguments();
        // getInt gives 0 when the key is absent from the bundle.
        lesson_id = bundle.getInt("lesson_id");
        lessonName.setText(bundle.getString("book_name"));
        // Example: a page_view of 120 shows as "120人看过".
        pageView.setText(bundle.getInt("page_view") + "人看过");
        descTv.setText(bundle.getString("introduce"));
        return view;
    }

}
