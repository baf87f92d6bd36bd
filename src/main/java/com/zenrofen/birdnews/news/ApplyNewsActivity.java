/*
 * Screen for submitting a news title and text. publish trims and checks both fields, shows a
 * loading dialog, and posts them with the user's id; both callbacks close the dialog.
 */
package com.zenrofen.birdnews.news;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.NewsUrlConstant;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.LoadingDialog;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 申请发布: an author with publishing rights sends a title and a text (PUBLISH_NEWS_URL); the
 * server's message is shown and the screen closes once it is accepted.
 */
public class ApplyNewsActivity extends AppCompatActivity {
    private EditText titleEdit;
    private EditText contentEdit;
    private Dialog dialog;
    private MyToast myToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_news);
        new ActionBarTools(this).setBarColor(getWindow(), 1);
        titleEdit = findViewById(R.id.edit_title);
        contentEdit = findViewById(R.id.edit_content);
        dialog = LoadingDialog.createLoadingDialog(this);
        myToast = new MyToast(this);
    }

    public void publish(View view) {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Trimmed input, so whitespace-only counts as empty; the title is checked first, so with
        // both empty only the title toast appears.
        if (title.equals("")) {
            myToast.show("请输入标题");
            return;
        }
        if (content.equals("")) {
            myToast.show("请输入内容");
            return;
        }
        // Shown just before the request and dismissed in each callback, so it lasts exactly as
        // long as the request.
        dialog.show();
        OkHttpUtils.post().url(NewsUrlConstant.PUBLISH_NEWS_URL)
                .addParams("user_id", UserUtils.getUserId(this) + "")
                .addParams("title", title)
                .addParams("content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only closes the dialog, with no message; the fields keep their
                // text for another try.
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                JsonUtils jsonUtils = new JsonUtils(response, false);
                // The server's message shows on success and failure alike; the screen closes only
                // on success.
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
