/*
 * Shows a message list screen. After the layout is set and bound, it colors the bar and fills a
 * vertical list with a MessageRvAdapter built from the context alone. Tapping either talk row
 * opens TalkMessageActivity; the first-talk row adds a "type" extra of 1, so the opened screen can
 * tell the two entries apart. back closes the screen.
 */
package com.zenrofen.birdnews.live.phonelive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.MessageRvAdapter;
import com.zenrofen.birdnews.utils.ActionBarTools;

public class LiveMessageActivity extends AppCompatActivity{

    @BindView(R.id.rv_msg) RecyclerView mMsgRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_message);
        // Must follow setContentView, because binding looks up views in the set layout; mMsgRv is
        // null until this runs.
        ButterKnife.bind(this);
        new ActionBarTools(this).setBarColor(getWindow(), 4);
        initMsgRv();
    }

    private void initMsgRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRv.setLayoutManager(manager);
        MessageRvAdapter messageRvAdapter = new MessageRvAdapter(this);
        mMsgRv.setAdapter(messageRvAdapter);
    }

    /**
     * Takes a View so it can serve as a click handler; it ignores the view and just closes this
     * screen.
     */
    public void back(View view){
        finish();
    }

    @OnClick({R.id.rl_talk, R.id.rl_first_talk})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rl_talk:
                // The rl_talk launch carries no extra, so the receiver finds no "type" key in this
                // case.
                Intent intent = new Intent(this, TalkMessageActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_first_talk:
                Intent intent1 = new Intent(this, TalkMessageActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
        }
    }
}
