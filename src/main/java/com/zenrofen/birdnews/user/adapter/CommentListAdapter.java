/*
 * Backs the review list of EvaluateActivity: each row shows one goods of the order with picture,
 * name and spec, plus a rating bar and a text box. stars and texts are sized from the list when
 * the adapter is built and indexed by position; they hold what the user entered so getView can
 * restore it, and each edit is also passed to the activity. The list must keep its size after
 * construction, or positions would run past the arrays.
 */
package com.zenrofen.birdnews.user.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.EvaluateActivity;
import com.zenrofen.birdnews.user.bean.WaitCommentListBean;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.util.List;

/**
 * 评价: one row per goods of the order, with stars and a text; each change is handed to the
 * screen (onSaveStar, onSaveComment) and kept here so a redrawn row shows it again.
 */
public class CommentListAdapter extends BaseAdapter {
    private List<WaitCommentListBean.DataBean> data;
    private EvaluateActivity activity;
    private float[] stars;
    private String[] texts;

    public CommentListAdapter(List<WaitCommentListBean.DataBean> data, EvaluateActivity activity) {
        this.data = data;
        this.activity = activity;
        // One slot per goods, fixed at this size: rating 0 and text null until the user edits that
        // row.
        stars = new float[data.size()];
        texts = new String[data.size()];
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // a new row each time: its listeners belong to this position only
        View view = LayoutInflater.from(activity).inflate(R.layout.item_list_comment_user, parent, false);
        MyView myView = new MyView(view);
        Glide.with(activity).load(data.get(position).getOriginal_img()).apply(MyApplication.options2).into(myView.goodsImg);
        myView.goodsName.setText(data.get(position).getGoods_name());
        myView.guige.setText(data.get(position).getSpec_key_name());
        // The saved values are restored before the listeners are attached, so restoring them does
        // not call back into the activity.
        myView.ratingBar.setRating(stars[position]);
        myView.editComment.setText(texts[position]);
        myView.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stored before notifying the activity, so the array and what the activity was
                // told stay the same.
                stars[position] = rating;
                activity.onSaveStar(position, rating);
            }
        });
        myView.editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is saved, not the change, so the last call for a row
                // holds its final text.
                texts[position] = s.toString();
                activity.onSaveComment(position, texts[position]);
            }
        });
        return view;
    }

    /**
     * Holds the views of one row; it is bound anew for each inflated row, since rows are not
     * reused here.
     */
    class MyView {
        @BindView(R.id.img_goods)
        RoundImageView goodsImg;
        @BindView(R.id.name_goods)
        TextView goodsName;
        @BindView(R.id.guige)
        TextView guige;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.edit_comment)
        EditText editComment;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
