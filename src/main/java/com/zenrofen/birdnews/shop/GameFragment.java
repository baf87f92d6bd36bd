/*
 * Backs the shop's game tab: both buttons share one click handler, which opens ShopWebActivity
 * with a "title" extra that tells the two pages apart.
 */
package com.zenrofen.birdnews.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrofen.birdnews.R;

/**
 * The shop's "游戏" tab: opens the game rules and the "learn more" page, the two ShopWebActivity
 * pages kept for it.
 */
public class GameFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_shop, container, false);
        view.findViewById(R.id.game_rule).setOnClickListener(this);
        view.findViewById(R.id.game_more).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only game_rule and game_more are registered, so any id other than game_rule means the
        // "learn more" button.
        Intent intent = new Intent(getActivity(), ShopWebActivity.class);
        intent.putExtra("title", v.getId() == R.id.game_rule ? "游戏说明" : "了解更多");
        startActivity(intent);
    }
}
