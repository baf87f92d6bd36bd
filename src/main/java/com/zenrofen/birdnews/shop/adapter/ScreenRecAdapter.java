/*
 * Lists the filter screen's area names in a RecyclerView and flips each name's selected flag when
 * it is tapped. The flag is stored in the AreaNameBean itself, so the caller's list always holds
 * the ticks, and a recycled row shows the right state after the row is rebound.
 */
package com.zenrofen.birdnews.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.AreaNameBean;

import java.util.List;

/** The area names of the filter screen; a tap ticks or unticks a name. */
public class ScreenRecAdapter extends RecyclerView.Adapter<ScreenRecAdapter.ViewHolder> {
    private Context context;
    private List<AreaNameBean> data;

    public ScreenRecAdapter(Context context, List<AreaNameBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_culture_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AreaNameBean bean = data.get(position);
        holder.name.setText(bean.getName());
        // The view's selected state comes from the bean on every bind, so a reused holder never
        // keeps another item's tick.
        holder.name.setSelected(bean.isSelected());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap changes the data first and the view follows on the rebind below, so the
                // bean stays the only place the choice is kept.
                bean.setSelected(!bean.isSelected());
                // getAdapterPosition gives the row's position at tap time, which is still correct
                // if items moved after this bind.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_city);
        }
    }
}
