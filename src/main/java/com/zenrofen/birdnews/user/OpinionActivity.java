/*
 * Sends user feedback: confirm reads title and content, stops with a toast if either is empty,
 * then posts both with the user id. On reply the server's message is toasted, and the screen
 * closes only on success. A failed request leaves the screen open with no message.
 */
package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.UserUrlConstant;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class OpinionActivity extends AppCompatActivity {
    @BindView(R.id.edit_title)
    EditText mTitleEdit;
    @BindView(R.id.edit_content)
    EditText mContentEdit;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_user);
        ButterKnife.bind(this);
        myToast = new MyToast(this);
    }

    // 提交
    public void confirm(View view) {
        String title = mTitleEdit.getText().toString();
        String content = mContentEdit.getText().toString();
        // Only the exact empty string is refused, so a title of spaces passes this check and is
        // sent.
        if (title.equals("")) {
            myToast.show("请输入标题");
            return;
        }
        if (content.equals("")) {
            myToast.show("请输入您的意见或建议");
            return;
        }
        OkHttpUtils.post().url(UserUrlConstant.ADD_OPINION_URL)
                .addParams("user_id", "" + UserUtils.getUserId(this))
                .addParams("title", title)
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // Toasted whether or not the post succeeded, so on failure the user sees
                        // the server's reason and can edit and send again.
                        myToast.show(jsonUtils.getMessage());
                        if (jsonUtils.success()) {
                            finish();
                        }
                    }
                });
    }

    public void back(View view) {
        finish();
    }
}
