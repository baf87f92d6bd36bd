/*
 * Shows a list of courses fetched from the server, filtered by the is_free value that the
 * launching Intent supplies, and opens a course's details when an item is tapped. onCreate binds
 * the views, builds the adapter over fineListBeanList and calls getData. getData's callback
 * appends parsed entries to that same list and notifies the adapter. onItemClick reads the tapped
 * entry from the list by position. Users who are not logged in go to the login screen instead of
 * the details screen.
 */
package com.zenrofen.birdnews.edu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.adapter.CourseListAdapter;
import com.zenrofen.birdnews.edu.bean.FineListBean;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.user.LoginActivity;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.list_view)
    ListView mListView;
    /**
     * The same list instance is handed to the adapter, so adding to it and then calling
     * notifyDataSetChanged is how new rows appear. Entries are only ever appended, which keeps
     * list positions in step with the rows that onItemClick receives.
     */
    private List<FineListBean>  fineListBeanList = new ArrayList<>();
    private CourseListAdapter adapter;
    private int is_free;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        new ActionBarTools(this).setBarColor(this.getWindow(), 2);
        String title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        // Defaults to 0 when the extra is absent. The same value goes both to the adapter and to
        // the request's is_free parameter.
        is_free = getIntent().getIntExtra("is_free", 0);
        adapter = new CourseListAdapter(this, fineListBeanList,is_free);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        // The int travels as a query string value, so is_free 1 is sent as "1".
        OkHttpUtils.get().url("http://edu2.courses.example/lesson/lists").addParams("is_free", is_free + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    if (jsonUtils.notNull()) {
                        JSONArray array = jsonUtils.getArray();
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // Each array element is turned back into a JSON string and parsed
                                // by Gson. An element that throws JSONException is logged and
                                // skipped, so the list can end up shorter than the array.
                                FineListBean fineListBean = new Gson().fromJson(array.get(i).toString(), FineListBean.class);
                                fineListBeanList.add(fineListBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Notified once after the whole batch instead of once per item.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;

        // position indexes fineListBeanList directly because that list is the adapter's data.
        if (UserUtils.isLogin(this)) {
            intent =  new Intent(this, CourseDetailsActivity.class);
            // The details screen receives type 0 together with the tapped entry's lesson id.
            intent.putExtra("type",0);
            intent.putExtra("lesson_id",fineListBeanList.get(position).getLesson_id());
        }else {
            intent = new Intent(this, LoginActivity.class);
        }

        if (intent!=null)
            startActivity(intent);
    }

    /**
     * Takes a View so that a layout's onClick attribute can refer to it.
     */
    public void back(View view) {
        finish();
    }

}
