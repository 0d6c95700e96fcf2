/*
 * Shows each string of the given list as one item_info_tag row, in list order.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;

import java.util.List;

/**
 * A user's profile facts, one tag a row.
 */
public class InfoTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> tags;

    public InfoTagAdapter(List<String> tags) {
        // The adapter keeps the caller's list itself, so later changes to it show once the adapter
        // is notified.
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be a TextView, because binding casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_tag, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
