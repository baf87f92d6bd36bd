package com.zenrofen.birdnews.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.birdnews.R;

/**
 * Rows of the live screens' placeholder lists: one row (layout) per entry of a string array, the
 * entry shown in R.id.tv_name; subclasses fill the rest of a row in bind.
 */
abstract class NameRvAdapter extends RecyclerView.Adapter<NameRvAdapter.ViewHolder> {
    protected Context context;
    protected String[] names;
    private int layout;

    NameRvAdapter(Context context, int arrayId, int layout) {
        this.context = context;
        this.names = context.getResources().getStringArray(arrayId);
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        bind(holder.itemView, position);
    }

    protected void bind(View row, int position) {
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    /** The entry of another array for this row, cycling when that array is shorter. */
    String pick(int arrayId, int position) {
        String[] all = context.getResources().getStringArray(arrayId);
        return all[position % all.length];
    }
}
