/*
 * Shows a grid of live rooms. onCreate sets the layout, binds the title and grid, colors the bar,
 * and gives the grid a LiveRoomGvAdapter with this activity as its item listener. Any item tap
 * opens PhoneLivePlayActivity, and back closes the screen.
 */
package com.zenrofen.birdnews.live.phonelive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.live.adapter.LiveRoomGvAdapter;
import com.zenrofen.birdnews.utils.ActionBarTools;
import com.zenrofen.birdnews.utils.NoScrollGridView;

public class LiveSortActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_title) TextView mTitleTv;
    @BindView(R.id.gv_sort_room) NoScrollGridView mSortRoomGv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_sort);
        ButterKnife.bind(this);
        new ActionBarTools(this).setBarColor(getWindow(), 4);
        mSortRoomGv.setAdapter(new LiveRoomGvAdapter(this));
        mSortRoomGv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are unused, so every cell opens the same player screen with no extras.
        startActivity(new Intent(this, PhoneLivePlayActivity.class));
    }

    public void back(View view){
        finish();
    }
}
