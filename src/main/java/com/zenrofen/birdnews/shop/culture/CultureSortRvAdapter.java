/*
 * Shows a list of category names as tappable text items in a RecyclerView, with each item's
 * selected look taken from its bean's isSelect flag. Taps are not handled here: the tapped
 * position goes to the listener set through onSortClick, and the caller decides what to select.
 * The list passed to the constructor is the adapter's data, so the caller updates that list and
 * then notifies the adapter.
 */
package com.zenrofen.birdnews.shop.culture;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.shop.bean.CultureListBean;

import java.util.List;

public class CultureSortRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<CultureListBean.DataBean> data;

    public CultureSortRvAdapter(Context context, List<CultureListBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_culture_city, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both branches are needed because holders are recycled, and a holder that once showed a
        // selected row would otherwise keep that state.
        if (data.get(position).isSelect()) {
            viewHolder.mCityTv.setSelected(true);
        } else {
            viewHolder.mCityTv.setSelected(false);
        }
        viewHolder.mCityTv.setText(data.get(position).getName());
        // position is captured when the row is bound, and each bind installs a fresh listener. A
        // tap calls mListener directly, so a listener must be registered before the list is
        // tapped.
        viewHolder.mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSortClick(position);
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
            mCityTv = itemView.findViewById(R.id.tv_city);
        }
    }

    public OnSortClickListener mListener;

    /**
     * Despite its name, this only stores the listener that item taps are reported to.
     */
    public void onSortClick(OnSortClickListener listener) {
        mListener = listener;
    }

    public interface OnSortClickListener {
        void onSortClick(int position);
    }
}
