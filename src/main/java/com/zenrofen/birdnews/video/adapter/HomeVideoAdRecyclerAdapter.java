/*
 * Binds each ad of a list held by reference to a card of image and text; a tap hands that ad's
 * link to AdUtils. Views are looked up once per holder, and every bind sets the click listener
 * again.
 */
package com.zenrofen.birdnews.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.AdUtils;
import com.zenrofen.birdnews.video.bean.AdListHomeBean;

import java.util.List;

/** The sideways ad strip of the video home page; a tapped ad opens what its link points to. */
public class HomeVideoAdRecyclerAdapter extends RecyclerView.Adapter<HomeVideoAdRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<AdListHomeBean> data;

    public HomeVideoAdRecyclerAdapter(Context context, List<AdListHomeBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_ad_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AdListHomeBean ad = data.get(position);
        // options2 is the app-wide Glide option set, the same one the video cells use.
        Glide.with(context).load(ad.getImg_url()).apply(MyApplication.options2).into(holder.image);
        holder.name.setText(ad.getAdvstext());
        // Set on every bind and capturing this position's ad, so a recycled card opens its new ad
        // and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdUtils(context, ad.getAd_link()).onAdClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        /**
         * Views are found once here and kept, so binding does no lookups.
         */
        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
