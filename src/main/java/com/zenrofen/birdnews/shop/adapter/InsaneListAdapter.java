package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.view.View;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.CrazyGoodsBean;

import java.util.List;

/**
 * The crazy-night items: picture, name, activity and shop price, and a like button with the
 * number of likes. A tap on the button goes to the OnLikeListener; a tap on the row to the screen.
 */
public class InsaneListAdapter extends ShopListAdapter<CrazyGoodsBean> {
    private OnLikeListener mListener;

    public InsaneListAdapter(Context context, List<CrazyGoodsBean> data) {
        super(context, data, R.layout.item_list_insane_shop);
    }

    @Override
    protected void bind(View view, final CrazyGoodsBean item, int position) {
        image(view, R.id.image, item.getOriginal_img());
        text(view, R.id.name, item.getGoods_name());
        text(view, R.id.price, "¥" + item.getCrazy_price());
        text(view, R.id.shop_price, "¥" + item.getShop_price());
        text(view, R.id.btn_like, "赞 " + item.getLike_num()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.like(item.getId());
            }
        });
    }

    public void onLike(OnLikeListener listener) {
        mListener = listener;
    }

    public interface OnLikeListener {
        void like(int id);
    }
}
