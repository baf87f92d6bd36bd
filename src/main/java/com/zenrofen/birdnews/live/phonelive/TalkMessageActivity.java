/*
 * Shows a message list screen. onCreate binds the views, sets the bar colour through
 * ActionBarTools, picks the title from the intent's integer extra "type" and fills a vertical
 * RecyclerView with a MessageRvAdapter.
 */
package com.zenrofen.birdnews.live.phonelive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.MessageRvAdapter;
import com.zenrofen.birdnews.utils.ActionBarTools;

public class TalkMessageActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.rv_msg)
    RecyclerView mMsgRv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_talk_message);
        ButterKnife.bind(this);
        new ActionBarTools(this).setBarColor(getWindow(), 4);
        // Defaults to 0 when the extra is missing; only 1 changes the title, and any other value
        // keeps the layout's title.
        int mMessageType = getIntent().getIntExtra("type", 0);
        switch (mMessageType){
            case 1:
                mTitleTv.setText("打招呼");
                break;
        }
        initMsgRv();
    }

    private void initMsgRv() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRv.setLayoutManager(llm);
        MessageRvAdapter messageRvAdapter = new MessageRvAdapter(this);
        mMsgRv.setAdapter(messageRvAdapter);
    }

    /**
     * Public and takes a View, so a layout onClick attribute can call it; it simply closes the
     * screen.
     */
    public void back(View v){
        finish();
    }
}
