/*
 * Shows shop news articles in a RecyclerView, picking one of five row layouts for each item from
 * the item's show_type. getItemViewType returns that show_type. onCreateViewHolder turns it into a
 * layout and holder class. onBindViewHolder then fills the holder by its class with the title,
 * description and Glide-loaded thumbnails. Each bound row gets a click listener that keeps its
 * position and opens ShopWebActivity with that article's id. The constructor keeps the caller's
 * list reference, so later changes to that list show only after the caller notifies the adapter.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.ShopWebActivity;
import com.zenrofen.birdnews.shop.bean.ShopHomeBean;

import java.util.List;

public class ShopNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Each position is one row, and that item's show_type decides the row layout.
     */
    private List<ShopHomeBean.DataBean.ArticleListsBean> data;


    public ShopNewsRecyclerAdapter(Context context, List<ShopHomeBean.DataBean.ArticleListsBean> data) {
        this.context = context;
        this.data = data;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types 1 to 5 pick their layouts; any other show_type gets the text-only layout.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_news_1, null);
            holder = new OneRightImgViewHolder(view);

        } else if (viewType == 2 || viewType < 1 || viewType > 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_news_2, null);
            holder = new TextViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_news_3, null);
            holder = new ThreeImgViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_news_4, null);
            holder = new OneImgViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shop_news_5, null);
            holder = new OneVideoViewHolder(view);
        }
        // The branches cover every int, so holder is never null here: 7 or 0 falls into the second
        // branch, and 1, 3, 4 and 5 each have their own.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branches on the holder class rather than the view type; onCreateViewHolder gives each
        // view type exactly one class.
        if (holder instanceof OneRightImgViewHolder) {

            OneRightImgViewHolder viewHolder = (OneRightImgViewHolder) holder;

            viewHolder.title.setText(data.get(position).getTitle());
            viewHolder.descTv.setText(data.get(position).getDescription());

            // Only the first thumbnail is shown, so items of show_type 1 need at least one thumb
            // entry or get(0) throws.
            Glide.with(context).load(data.get(position).getThumb().get(0)).into(viewHolder.image);

            // Rebinding a recycled view replaces its listener, so a click always uses the position
            // this row was last bound to.
            viewHolder.item.setOnClickListener(new OnMyItemClickListener(position));

        } else if (holder instanceof TextViewHolder) {

            TextViewHolder viewHolder = (TextViewHolder) holder;

            // The text layout loads no image, so items with unknown show_type values need no
            // thumbnails.
            viewHolder.title.setText(data.get(position).getTitle());
            viewHolder.descTv.setText(data.get(position).getDescription());

            viewHolder.item.setOnClickListener(new OnMyItemClickListener(position));

        } else if (holder instanceof ThreeImgViewHolder) {

            ThreeImgViewHolder viewHolder = (ThreeImgViewHolder) holder;

            viewHolder.title.setText(data.get(position).getTitle());

            // Layout 3 needs three thumbnails; an item with only two thumb entries would throw at
            // get(2).
            Glide.with(context).load(data.get(position).getThumb().get(0)).into(viewHolder.image1);
            Glide.with(context).load(data.get(position).getThumb().get(1)).into(viewHolder.image2);
            Glide.with(context).load(data.get(position).getThumb().get(2)).into(viewHolder.image3);

            viewHolder.item.setOnClickListener(new OnMyItemClickListener(position));

        } else if (holder instanceof OneImgViewHolder) {

            OneImgViewHolder viewHolder = (OneImgViewHolder) holder;

            viewHolder.title.setText(data.get(position).getTitle());
            Glide.with(context).load(data.get(position).getThumb().get(0)).into(viewHolder.image);

            viewHolder.item.setOnClickListener(new OnMyItemClickListener(position));

        } else if (holder instanceof OneVideoViewHolder) {

            OneVideoViewHolder viewHolder = (OneVideoViewHolder) holder;

            viewHolder.title.setText(data.get(position).getTitle());
            // The video row loads only the first thumbnail into an ImageView; nothing here plays
            // video.
            Glide.with(context).load(data.get(position).getThumb().get(0)).into(viewHolder.image);

            viewHolder.item.setOnClickListener(new OnMyItemClickListener(position));

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The server's show_type is used unchanged as the view type, so RecyclerView reuses a view
        // only for items with the same show_type.
        int show_type = data.get(position).getShow_type();

        if (data.size() <= 0) {
            show_type = super.getItemViewType(position);
        }

        return show_type;
    }

    /**
     * 小程序新闻资讯，右边一张图片
     */
    class OneRightImgViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView descTv;
        ImageView image;
        /**
         * In this layout the view with id item is a RelativeLayout, while the other holders expect
         * a LinearLayout; each field type must match its own layout or the assignment fails with a
         * ClassCastException.
         */
        RelativeLayout item;

        /**
         * Looks up the child views once per inflation, so binding does not repeat findViewById.
         */
        public OneRightImgViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            descTv = itemView.findViewById(R.id.desc_tv);
            image = itemView.findViewById(R.id.image);
            item = itemView.findViewById(R.id.item);
        }
    }

    /**
     * 小程序新闻资讯，纯文字
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView descTv;
        LinearLayout item;

        public TextViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            descTv = itemView.findViewById(R.id.desc_tv);
            item = itemView.findViewById(R.id.item);
        }
    }

    /**
     * 小程序新闻资讯，三张图片
     */
    class ThreeImgViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        LinearLayout item;

        public ThreeImgViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            item = itemView.findViewById(R.id.item);
        }
    }

    /**
     * 小程序新闻资讯，一张图片
     */
    class OneImgViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;
        LinearLayout item;

        public OneImgViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            item = itemView.findViewById(R.id.item);

        }
    }

    /**
     * 小程序新闻资讯，一个视频
     */
    class OneVideoViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;
        LinearLayout item;

        public OneVideoViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
            item = itemView.findViewById(R.id.item);
        }
    }

    /**
     * Keeps the row's position from bind time and, on click, opens the detail page for the article
     * at that position.
     */
    private class OnMyItemClickListener implements View.OnClickListener {

        int position;

        public OnMyItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, ShopWebActivity.class);
            // The detail screen gets a fixed title together with the article id.
            intent.putExtra("title", "资讯详情");
            // The list is read at click time, so if it changed after binding, the id comes from
            // whichever item now sits at the stored position.
            intent.putExtra("id", data.get(position).getArticle_id());
            context.startActivity(intent);
        }
    }
}
