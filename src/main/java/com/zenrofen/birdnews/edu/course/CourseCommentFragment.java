/*
 * Shows a course's comments and lets the user post a new one. The list passed to the adapter is
 * filled only by getCommentList, which appends, so each caller clears it first. toComment shows a
 * loading dialog and sends the text with the user id and lesson id. On success it empties the box
 * and the list, then fetches all comments again. lesson_id comes from the fragment arguments, and
 * both requests send type 0.
 */
package com.zenrofen.birdnews.edu.course;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.adapter.CourseCommentListAdapter;
import com.zenrofen.birdnews.edu.bean.LeaveMsgBean;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseCommentFragment extends Fragment{

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.edit_comment)
    EditText commentEdit;

    private CourseCommentListAdapter adapter;
    private MyToast myToast;
    private int lesson_id;
    /**
     * Outlives the view; the adapter built in onCreateView shows this same instance.
     */
    private List<LeaveMsgBean> leaveMsgBeanList = new ArrayList<>();
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_comment, container, false);
        ButterKnife.bind(this, view);
        // A new dialog for each created view, shown while a comment is being posted.
        dialog = LoadingDialog.createLoadingDialog(getActivity());
        myToast = new MyToast(getActivity());

        lesson_id = getArguments().getInt("lesson_id");
        leaveMsgBeanList.clear(); // a recreated view fetches the comments again

        adapter = new CourseCommentListAdapter(getActivity(), leaveMsgBeanList);
        mListView.setAdapter(adapter);

        getCommentList();

        return view;
    }

    @OnClick(R.id.btn_comment)
    public void onComment(View v){
        switch (v.getId()){
            case R.id.btn_comment:
                String commentStr = commentEdit.getText().toString();

                if(!commentStr.equals("")){
                    toComment(commentStr);
                }
                break;
        }
    }

    private void toComment(String commentStr){
        dialog.show();
        // The user id is read when the comment is sent; the reply's message is shown as a toast
        // whether the post succeeded or not.
        OkHttpUtils.post().url("http://edu-api.example/lesson/word")
                .addParams("user_id", "" + UserUtils.getUserId(getActivity()))
                .addParams("id", "" + lesson_id)
                .addParams("content", commentStr)
                .addParams("type", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);

                myToast.show(jsonUtils.getMessage());

                if(jsonUtils.success()){
                    commentEdit.setText("");
                    // After a successful post the whole list is reloaded rather than the new
                    // comment being inserted; it is cleared first because getCommentList only
                    // appends.
                    leaveMsgBeanList.clear();
                    adapter.notifyDataSetChanged();
                    getCommentList();
                }

                // Dismissed after every response, as in onError.
                dialog.dismiss();

            }
        });
    }


    /**
     * Loads all comments for the lesson in one request, with no page parameter. A failure, an
     * unsuccessful reply or an empty reply changes nothing, so the rows already shown stay.
     */
    private void getCommentList(){
        OkHttpUtils.get().url("http://edu-api.example/lesson/leave_msg")
                .addParams("id", "" + lesson_id)
                .addParams("type", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);

                if(jsonUtils.success() && jsonUtils.notNull()){

                    JSONArray array = jsonUtils.getArray();

                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // Each element is turned back into JSON text and parsed with Gson; an
                            // element the array cannot return is logged and skipped.
                            LeaveMsgBean leaveMsgBean = new Gson().fromJson(array.get(i).toString(), LeaveMsgBean.class);
                            leaveMsgBeanList.add(leaveMsgBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    adapter.notifyDataSetChanged();

                }

            }
        });
    }
}
