/*
 * Shows the comment list for one book and lets the current user post a new comment. onCreateView
 * reads the book id from the arguments and the user id, binds the list view to an adapter that
 * wraps leaveMsgBeanList, and starts getCommentList. The button handler passes non-empty text to
 * toComment, which on success empties the shared list and calls getCommentList again, so the list
 * is rebuilt from the server. Both requests run asynchronously, and their callbacks change
 * leaveMsgBeanList and then notify the adapter, so the adapter must keep holding that same list
 * instance.
 */
package com.zenrofen.birdnews.edu.designedu;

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

/**
 * 图书评论区
 */
public class BookCommentFragment extends Fragment {
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.edit_comment)
    EditText commentEdit;
    private Dialog dialog;
    private MyToast myToast;
    /**
     * Owned by this fragment and handed to the adapter by reference; it is cleared and refilled in
     * place rather than replaced, so the adapter sees every change.
     */
    private List<LeaveMsgBean> leaveMsgBeanList = new ArrayList<>();
    private CourseCommentListAdapter adapter;
    private int userId;
    private int book_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_comment, container, false);
        ButterKnife.bind(this, view);
        dialog = LoadingDialog.createLoadingDialog(getActivity());
        myToast = new MyToast(getActivity());
        userId = UserUtils.getUserId(getActivity());
        // Assumes arguments were set, as BookDetailsActivity does; without a "book_id" entry
        // getInt yields 0.
        book_id = getArguments().getInt("book_id");
        leaveMsgBeanList.clear(); // a recreated view fetches the comments again
        adapter = new CourseCommentListAdapter(getActivity(), leaveMsgBeanList);
        mListView.setAdapter(adapter);
        getCommentList();
        return view;
    }

    @OnClick(R.id.btn_comment)
    public void onComment(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                String commentStr = commentEdit.getText().toString();
                // Only an exactly empty string is skipped, so text made only of spaces is still
                // posted.
                if (!commentStr.equals("")) {
                    toComment(commentStr);
                }
                break;
        }
    }

    //
    //      评论
    //
    private void toComment(String commentStr) {
        // The loading dialog stays up until one of the two callbacks below dismisses it.
        dialog.show();
        OkHttpUtils.post().url("http://edu2.newsapp.example/made_edu/word")
                .addParams("book_id", book_id + "")
                .addParams("content", commentStr)
                .addParams("user_id", userId + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, false);
                // The server's message is shown whether or not the post succeeded.
                myToast.show(jsonUtils.getMessage());
                if (jsonUtils.success()) {
                    commentEdit.setText("");
                    // Clearing before the refetch keeps old entries from appearing twice, because
                    // getCommentList only appends.
                    leaveMsgBeanList.clear();
                    adapter.notifyDataSetChanged();
                    getCommentList();
                }
                dialog.dismiss();
            }
        });
    }

    //
    //      获取评论
    //
    private void getCommentList() {
        // Appends every comment returned for book_id to leaveMsgBeanList and never clears the list
        // itself, so callers clear it first. A failed request leaves the list unchanged and shows
        // nothing.
        OkHttpUtils.get().url("http://edu2.newsapp.example/made_edu/leave_msg")
                .addParams("book_id", book_id + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JsonUtils jsonUtils = new JsonUtils(response, true);
                // When either success() or notNull() is false, the list and adapter are left
                // untouched.
                if (jsonUtils.success() && jsonUtils.notNull()) {
                    JSONArray array = jsonUtils.getArray();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // A JSONException while reading element i is logged and that element
                            // skipped, and the loop goes on with the next one.
                            LeaveMsgBean leaveMsgBean = new Gson().fromJson(array.get(i).toString(), LeaveMsgBean.class);
                            leaveMsgBeanList.add(leaveMsgBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A single notify after the loop redraws the list once for the whole batch.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
