/*
 * Renders course groups: each row shows the group name, an optional 更多 link, and a non-scrolling
 * grid filled by a new CourseListAdapter with the group's courses and is_free flag. 更多 starts
 * CourseListActivity with the group's title and is_free. A grid tap checks login at that moment
 * and starts either CourseDetailsActivity with type 0 and the lesson id, or LoginActivity.
 * Subclasses switch off 更多 by clearing showMore in their constructor.
 */
package com.zenrofen.birdnews.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.CourseListActivity;
import com.zenrofen.birdnews.edu.bean.FineCourseBean;
import com.zenrofen.birdnews.edu.bean.FineListBean;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.utils.NoScrollGridView;
import com.zenrofen.birdnews.utils.UserUtils;

import java.util.List;

/**
 * Course groups: a title, "更多" (all courses of the group's kind in CourseListActivity), and the
 * group's courses; a course opens its details for a logged-in user, else the login screen.
 */
public class FineCourseAdapter extends BaseAdapter {

    private Context context;
    private List<? extends FineCourseBean> data;
    /**
     * Read on every getView, so a subclass must set it before the list is first drawn, as
     * RecEduAdapter does in its constructor.
     */
    protected boolean showMore = true;

    public FineCourseAdapter(Context context, List<? extends FineCourseBean> data) {
        this.context = context;
        this.data = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_edu, parent, false);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // Final so the click listeners below can capture this row's group and courses.
        final FineCourseBean group = data.get(position);
        final List<FineListBean> courses = group.getList();
        myView.name.setText(group.getName());
        myView.more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // Listeners are set anew on each bind, because a recycled row would otherwise still open
        // the group it showed before.
        myView.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseListActivity.class);
                intent.putExtra("title", group.getName());
                intent.putExtra("is_free", group.getIs_free());
                context.startActivity(intent);
            }
        });
        // A new grid adapter is made per bind; the grid's item click uses the grid's own position,
        // which shadows the outer row position.
        myView.gridView.setAdapter(new CourseListAdapter(context, courses, group.getIs_free()));
        myView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Login is checked at tap time, so a user who logs in later reaches the details
                // without a refresh.
                if (UserUtils.isLogin(context)) {
                    intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("lesson_id", courses.get(position).getLesson_id());
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holder of the name, more link and grid.
     */
    class MyView {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.more)
        TextView more;
        @BindView(R.id.grid_view)
        NoScrollGridView gridView;

        MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
