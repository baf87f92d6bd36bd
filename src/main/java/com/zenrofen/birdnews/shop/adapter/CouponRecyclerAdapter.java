/*
 * Binds a list of coupon entries to rows that show each coupon's name and report taps by position.
 * The host sets one OnItemClickListener through onItemClick before rows are tapped. getItemCount
 * reads the list directly, so later changes to that list show up only after a notify call.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.ShopHomeBean;

import java.util.List;

public class CouponRecyclerAdapter extends RecyclerView.Adapter<CouponRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<ShopHomeBean.DataBean.CouponListsBean> data;
    public CouponRecyclerAdapter.OnItemClickListener mListener;

    public CouponRecyclerAdapter(Context context, List<ShopHomeBean.DataBean.CouponListsBean> data) {
        super();
        this.context = context;
        this.data = data;
    }

    @Override
    public CouponRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // Inflating with a null parent means the row layout's root layout params are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_recycler_coupon, null);
        return new CouponRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponRecyclerAdapter.ViewHolder holder,
                                       final int position) {
        holder.name.setText(data.get(position).getName());

        // The click captures the position at bind time. A tap before onItemClick has set the
        // listener throws NullPointerException.
        holder.couponLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setItemClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        RelativeLayout couponLay;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.couponLay = itemView.findViewById(R.id.coupon_lay);
        }
    }

    /**
     * Stores the single listener; a second call replaces the first.
     */
    public void onItemClick(OnItemClickListener listener) {
        this.mListener = listener;
    }

    // 点击事件
    public interface OnItemClickListener {
        void setItemClick(int position);
    }

}
