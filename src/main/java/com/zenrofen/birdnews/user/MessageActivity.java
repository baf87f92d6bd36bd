package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenrofen.birdnews.R;

/**
 * 消息中心 (the app has no message source: it shows that there are none)
 */
public class MessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_user);
    }

    public void back(View view) {
        finish();
    }
}
