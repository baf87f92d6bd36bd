/*
 * Renders top-level area entries as text items, selected when the entry's isSelect is true, and
 * reports taps by position to one OnCityClickListener set through onCityClick. Selection is never
 * changed here. A new highlight appears only after other code updates the flags and the list is
 * rebound.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.CultureAreaBean;

import java.util.List;

public class CultureCityRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CultureAreaBean> data;
    public CultureCityRvAdapter.OnCityClickListener mListener;

    public CultureCityRvAdapter(Context context, List<CultureAreaBean> data) {
        super();
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context and a null parent, so the item root's layout params are
        // dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_culture_city, null);
        return new CultureCityRvAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CultureCityRvAdapter.ViewHolder viewHolder = (ViewHolder) holder;

        // Both branches are needed because a recycled holder keeps the selected state of the entry
        // it showed before.
        if (data.get(position).isSelect()) {
            viewHolder.mCityTv.setSelected(true);
        } else {
            viewHolder.mCityTv.setSelected(false);
        }

        viewHolder.mCityTv.setText(data.get(position).getName());

        viewHolder.mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The listener must be set through
                // onCityClick before any tap, or this throws NullPointerException.
                mListener.cityClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCityTv;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mCityTv = itemView.findViewById(R.id.tv_city);
        }
    }

    public void onCityClick(CultureCityRvAdapter.OnCityClickListener listener) {
        this.mListener = listener;
    }

    // 点击事件
    public interface OnCityClickListener {
        void cityClick(int position);
    }

}
