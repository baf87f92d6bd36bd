/*
 * Shows a lesson's introduction (name, view count, description and price) and lets the user
 * collect or un-collect the lesson or open an order screen. All data comes from the argument
 * bundle built in CourseDetailsActivity.initPager. onCreateView fills the views and picks which
 * bottom controls stay visible from type and study_status. A collect click derives the wanted
 * state from the icon's selected flag and stores it in is_collect, then collect posts it; only a
 * successful answer flips the icon and shows a toast.
 */
package com.zenrofen.birdnews.edu.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.main.MainOrderActivity;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 简介：课程简介fragment
 */

public class CourseIntroduceFragment extends Fragment {
    @BindView(R.id.img_collect)
    ImageView collectImg;
    @BindView(R.id.btn_add)
    LinearLayout addBtn;
    @BindView(R.id.name)
    TextView lessonName;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.page_view)
    TextView pageView;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.bottom_lay)
    LinearLayout bottomLay;
    private MyToast myToast;
    /**
     * Wanted collect state, set by a click just before collect runs and read again in the callback
     * to choose icon and toast.
     */
    private int is_collect;
    private int lesson_id;
    /**
     * Set in onCreateView and read by the add button, which acts only for value 3.
     */
    private int study_status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_introduce, container, false);
        ButterKnife.bind(this, view);
        myToast = new MyToast(getActivity());
        // Missing int keys read as 0 and missing strings as null.
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        // type 1 hides the whole bottom area, and study_status 2 hides it as well.
        if (type == 1) {
            bottomLay.setVisibility(View.GONE);
        }
        lesson_id = bundle.getInt("lesson_id");
        lessonName.setText(bundle.getString("name"));
        // e.g. page_view 35 is shown as "35人学过".
        pageView.setText(bundle.getInt("page_view") + "人学过");
        descTv.setText(bundle.getString("introduce"));
        // Only the icon's selected flag is set here; the click handler reads that flag to decide
        // the next state.
        int is_collect = bundle.getInt("is_collect");
        if (is_collect == 1) {
            collectImg.setSelected(true);
        }
        study_status = bundle.getInt("study_status");
        String money = bundle.getString("money");
        // study_status 1 shows a green free label and hides the add button; 3 shows the price,
        // e.g. money "99.00" becomes "¥99.00"; other values leave the price view as laid out.
        if (study_status == 1) {
            priceTv.setText("免费");
            priceTv.setTextColor(getResources().getColor(R.color.green));
            addBtn.setVisibility(View.GONE);
        } else if (study_status == 2) {
            bottomLay.setVisibility(View.GONE);
        } else if (study_status == 3) {
            priceTv.setText("¥" + money);
        }


        return view;
    }


    @OnClick({R.id.btn_collect, R.id.btn_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_collect:
                // The new state is the opposite of the icon: a selected icon sends 0, an
                // unselected one sends 1.
                if (collectImg.isSelected()) is_collect = 0;
                else is_collect = 1;
                collect();
                break;
            case R.id.btn_add:
                // The order screen opens only for study_status 3, with order_type 4 and the lesson
                // id as extras.
                if (study_status == 3) {
                    Intent intent = new Intent(getActivity(), MainOrderActivity.class);
                    intent.putExtra("order_type", 4);
                    intent.putExtra("id", lesson_id);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts user id, lesson id and is_collect as strings; the icon changes only after a successful
     * answer, so a failed request leaves the screen unchanged.
     */
    private void collect() {
        OkHttpUtils.post()
                .url("http://edu.example/lesson/collect")
                .addParams("user_id", UserUtils.getUserId(getActivity()) + "")
                .addParams("lesson_id", lesson_id + "")
                .addParams("is_collect", is_collect + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        if (jsonUtils.success()) {
                            // is_collect is read when the answer arrives, not when the request was
                            // sent.
                            if (is_collect == 0) {
                                collectImg.setSelected(false);
                                myToast.show("取消收藏");
                            } else {
                                collectImg.setSelected(true);
                                myToast.show("已收藏到想学的课程");
                            }
                        }
                    }
                });
    }

}
