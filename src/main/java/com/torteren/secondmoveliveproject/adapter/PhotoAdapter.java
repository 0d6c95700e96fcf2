/*
 * Lists photo URLs as image rows. Each photo loads in full when isVip is true and as a blurred
 * cover otherwise.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.ArrayList;

/**
 * A user's photos in a row; a viewer who is not a VIP sees them blurred.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<String> photos;
    /**
     * This is read at each bind, so after changing it the owner must notify the adapter for rows
     * already shown to switch between full and blurred.
     */
    public boolean isVip;

    public PhotoAdapter(Activity activity, ArrayList<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the activity given to the constructor rather than the parent's
        // context.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // item_photo's root must be an ImageView for this cast to hold.
        ImageView view = (ImageView) holder.itemView;
        if (isVip) ImageLoader.loadImage(photos.get(position), view);
        else ImageLoader.loadBlurCover(photos.get(position), view, 25);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
