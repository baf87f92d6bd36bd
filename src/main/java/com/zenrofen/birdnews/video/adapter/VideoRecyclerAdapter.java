/*
 * Binds each related-video entry to a row that shows its thumbnail, loaded with Glide, and its
 * movie name, and shows a spacer view only on the last row. A tap on a thumbnail passes that row's
 * position to the listener registered through onVideoItemClick. The listener is read only at tap
 * time, so it can be registered after binding but must be set before the first tap.
 */
package com.zenrofen.birdnews.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.RoundImageView;
import com.zenrofen.birdnews.video.bean.VideoPlayBean;

import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied here, so every bind and getItemCount read the caller's current
     * list.
     */
    private List<VideoPlayBean.DataBean.AboutListBean> data;

    public VideoRecyclerAdapter(Context context,  List<VideoPlayBean.DataBean.AboutListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VideoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.item_recycler_video, null);
        return new VideoRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoRecyclerAdapter.ViewHolder holder, final int position) {
        // request the square thumbnail style from the image service
        String thumb=data.get(position).getThumb()+"?x-oss-process=style/square300";
        Glide.with(context).load(thumb).into(holder.image);
        holder.name.setText(data.get(position).getMovie_name());
        // trailing spacer is shown only after the last item
        if(position==data.size()-1){
            holder.rightView.setVisibility(View.VISIBLE);
        }else{
            holder.rightView.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, capturing the position bound now, so a recycled
        // view reports its current row.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setVideoItemClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rightView;
        RoundImageView image;
        TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            rightView= itemView.findViewById(R.id.right_view);
            image= itemView.findViewById(R.id.image);
            name= itemView.findViewById(R.id.name);

        }
    }

    /**
     * Assigned by onVideoItemClick and read only when a thumbnail is clicked.
     */
    public OnVideoItemClickListener mListener;

    public void onVideoItemClick(OnVideoItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnVideoItemClickListener {
        /**
         * Receives the adapter position of the tapped thumbnail, an index into the list given to
         * the constructor.
         */
        void setVideoItemClick(int position);
    }

}
