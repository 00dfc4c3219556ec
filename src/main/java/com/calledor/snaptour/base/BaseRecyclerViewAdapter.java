/*
 * Keeps an adapter-owned list of rows and reports taps through one optional listener; subclasses
 * supply the view holders and call this onBindViewHolder to get the tap wiring.
 */
package com.calledor.snaptour.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with a click listener on each row.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onClickListener;

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // A copy, so later changes to the caller's list do not reach the rows shown; getItems
        // hands out this copy.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void setOnClickListener(OnItemClickListener<T> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than taken from the bind argument, since the row may have
            // moved; taps at NO_POSITION are dropped.
            int pos = holder.getAdapterPosition();
            if (onClickListener != null && pos != RecyclerView.NO_POSITION) {
                onClickListener.onItemClick(pos, getItem(pos));
            }
        });
    }
}
