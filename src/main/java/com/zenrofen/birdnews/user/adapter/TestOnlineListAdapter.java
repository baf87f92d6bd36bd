/*
 * Lists online tests, one row per test, reusing recycled rows through a holder kept in the view
 * tag. getView fills the topic name, the time window, the answer duration and the total points.
 * The isUser flag fixed at construction then decides the row's mode: the user's score and score
 * image, or a start button. The test list is kept by reference and must not be null.
 */
package com.zenrofen.birdnews.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.bean.TestBean;

import java.util.List;

public class TestOnlineListAdapter extends BaseAdapter {

    private Context context;
    private List<TestBean> data;
    /**
     * When true, rows show the user's points; when false, they show the start button instead. It
     * is set only in the constructor.
     */
    private boolean isUser;

    public TestOnlineListAdapter(Context context, List<TestBean> data, boolean isUser) {
        this.context = context;
        this.data = data;
        this.isUser = isUser;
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
        // The id equals the position, so it does not follow a test when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_test_online, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        myView.name.setText(data.get(position).getTopic_name());
        // Start and end times are shown as they come from the bean, without conversion, joined by
        // a fixed word.
        myView.time.setText("开始时间：" + data.get(position).getStart_time() + "至" + data.get(position).getEnd_time());
        // Answer time is shown with a minutes suffix, e.g. 30 becomes a line ending in 30 and the
        // minute unit.
        myView.answerTime.setText("答题时间：" + data.get(position).getAnswer_time() + "分钟");
        myView.totalPoint.setText("总分：" + data.get(position).getCount_points());
        if (isUser) {
            // Each branch sets all three visibilities, so a reused row always ends up in the mode
            // this adapter was built with.
            myView.answerPoint.setVisibility(View.VISIBLE);
            myView.img_point.setVisibility(View.VISIBLE);
            myView.btn_start.setVisibility(View.GONE);
            myView.answerPoint.setText("我的得分：" + data.get(position).getPoints());
        } else {
            // The answer-point text is not set in this branch because the view is hidden.
            myView.answerPoint.setVisibility(View.GONE);
            myView.img_point.setVisibility(View.GONE);
            myView.btn_start.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class MyView {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.answer_time)
        TextView answerTime;
        @BindView(R.id.total_point)
        TextView totalPoint;
        @BindView(R.id.answer_point)
        TextView answerPoint;
        @BindView(R.id.btn_start)
        TextView btn_start;
        @BindView(R.id.img_point)
        ImageView img_point;

        public MyView(View view) {
            // Fills the seven annotated fields from the row view; any missing id makes the
            // constructor throw.
            ButterKnife.bind(this, view);
        }
    }
}
