/*
 * Fills a grid with sale goods, each cell showing the image, name, spree and shop prices and the
 * share already sold. getView reuses recycled cells through a MyView holder kept as the view tag
 * and bound by ButterKnife. It refills every field from the GoodsBean at that position.
 * isAvailable is fixed per adapter and only changes the button text.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.GoodsBean;

import java.util.List;

public class KillGoodsGridAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsBean> data;
    /**
     * When false, every cell's button reads "想买"; when true, the text from the layout is kept.
     */
    private boolean isAvailable;

    public KillGoodsGridAdapter(Context context,List<GoodsBean> data,boolean isAvailable) {
        this.context = context;
        this.data = data;
        this.isAvailable =isAvailable;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyView myView;
        // A new cell is inflated, bound once and tagged with its holder. A recycled cell gets its
        // holder back from the tag, so view lookups run once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_second_kill, null);
            myView = new MyView(convertView);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        // The text is set only in the false case. Since isAvailable never changes within an
        // adapter, a recycled cell already carries the right text.
        if(!isAvailable){
            myView.confirm.setText("想买");
        }
        Glide.with(context).load(data.get(position).getOriginal_img()).into(myView.goodsImg);
        myView.goodsName.setText(data.get(position).getGoods_name());
        // Prices are shown as "¥" followed by the bean's value, with no formatting.
        myView.spreePrice.setText("¥"+data.get(position).getSpree_price());
        myView.shopPrice.setText("¥"+data.get(position).getShop_price());
        // The ratio is used as a whole percentage for both the label and the bar: 45 gives "已售45%"
        // and progress 45.
        int sale_ratio = data.get(position).getSale_ratio();
        myView.saleRatio.setText("已售"+ sale_ratio +"%");
        myView.progressBar.setProgress(sale_ratio);
        return convertView;
    }

    /**
     * Holder for one cell; each field's id must exist in item_grid_second_kill with the matching
     * view type.
     */
    class MyView {
        @BindView(R.id.name_goods)
        TextView goodsName;
        @BindView(R.id.img_goods)
        ImageView goodsImg;
        @BindView(R.id.shop_price)
        TextView shopPrice;
        @BindView(R.id.spree_price)
        TextView spreePrice;
        @BindView(R.id.sale_ratio)
        TextView saleRatio;
        @BindView(R.id.btn_confirm)
        TextView confirm;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        public MyView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
