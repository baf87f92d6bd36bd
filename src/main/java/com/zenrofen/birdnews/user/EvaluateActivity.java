/*
 * Lets the user rate and review the items of one order, then submits the completed reviews in one
 * request. onCreate reads order_id from the intent and fetches the items awaiting comment.
 * setAdapter sizes the star and edits arrays to that list and attaches the adapter. onSaveStar and
 * onSaveComment store values for each row by list position, and comment turns the completed rows
 * into a JSON array and posts it. The arrays exist only after the fetch succeeds.
 */
package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.adapter.CommentListAdapter;
import com.zenrofen.birdnews.user.bean.WaitCommentListBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends AppCompatActivity {

    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Items awaiting review, in list order; index i here matches index i in star and edits.
     */
    private List<WaitCommentListBean.DataBean> data;

    /**
     * Rating for each row, stored as an int; 0 counts as not rated.
     */
    private int[] star;
    /**
     * Review text for each row; filled with empty strings so the equals check in getCommentJson
     * never meets null.
     */
    private String[] edits;

    private int size;
    private int user_id;

    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);

        myToast = new MyToast(this);

        user_id = UserUtils.getUserId(this);
        // Defaults to 0 when the intent carries no order_id.
        int order_id = getIntent().getIntExtra("order_id", 0);
        getWaitComment(order_id);
    }

    private void getWaitComment(int order_id) {
        OkHttpUtils.get().url("http://user.example/order/getcomment").addParams("user_id", user_id + "")
                .addParams("id", order_id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                if (jsonUtils.success()) {
                    // The whole reply is parsed again by Gson into WaitCommentListBean, and only
                    // its data list is kept.
                    data = new Gson().fromJson(response, WaitCommentListBean.class).getData();
                    setAdapter(data);
                }
            }
        });
    }

    /**
     * Rebuilds the parallel arrays at the new size, e.g. 3 items give star {0,0,0} and edits
     * {"","",""}, then attaches a new adapter.
     */
    private void setAdapter(List<WaitCommentListBean.DataBean> data) {
        size = data.size();
        star = new int[size];
        edits = new String[size];
        for (int i = 0; i < size; i++) {
            edits[i] = "";
        }
        mListView.setAdapter(new CommentListAdapter(data, this));
    }

    public void onSaveStar(int position, float rating) {
        // The cast truncates fractional ratings, so 3.5 is stored as 3 and 0.5 as 0, which counts
        // as not rated.
        star[position] = (int) rating;
    }

    public void onSaveComment(int position, String str) {
        edits[position] = str;
    }

    public void comment(View view) {
        String str = getCommentJson();
        // An empty array means no row had both a rating and text, so nothing is sent.
        if ("[]".equals(str)) {
            myToast.show("请填写完整评论信息");
        } else {
            goComment(str);
        }
    }

    private void goComment(String str) {
        OkHttpUtils.post().url("http://user.example/order/comment").addParams("user_id", user_id + "")
                .addParams("info", str).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                if (jsonUtils.success()) {
                    // On success the screen closes; otherwise the server's message is shown and
                    // the user stays on the form.
                    myToast.show("评论成功");
                    finish();
                } else {
                    myToast.show(jsonUtils.getMessage());
                }
            }
        });
    }

    /**
     * Builds one JSON object for each row that has a non-zero rating and non-empty text, with keys
     * rec_id, start (the rating as a string) and content. Rows missing either are left out and
     * show a toast naming what is missing; e.g. ratings {4,0} with texts {"good",""} give a
     * one-element array for the first row.
     */
    private String getCommentJson() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++) {
            if (star[i] != 0) {
                if (!edits[i].equals("")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("rec_id", data.get(i).getRec_id());
                        jsonObject.put("start", star[i] + "");
                        jsonObject.put("content", edits[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(jsonObject);
                } else {
                    myToast.show("请填写评价内容");
                }
            } else {
                myToast.show("请添加评分");
            }
        }
        return array.toString();
    }


    public void back(View view) {
        finish();
    }
}
