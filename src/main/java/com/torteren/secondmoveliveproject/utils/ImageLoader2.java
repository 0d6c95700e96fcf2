package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads network images into image views: Fresco's views through Fresco, others through Glide.
 */
public final class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }

    /** A user's avatar: into a Fresco view as loadImage does, else round through Glide. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        if (view instanceof SimpleDraweeView) loadImage(context, url, view);
        else ImageLoader.loadAvatar(url, view);
    }

    public static void loadPicture(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** A file on this device, by its path. */
    public static void loadLocalImage(Context context, String path, ImageView view) {
        Glide.with(context).load(new File(path)).into(view);
    }

    /** A head frame or medal drawn over or beside an avatar. */
    public static void loadFrame(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadIcon(Context context, String url, ImageView view) {
        Glide.with(context).load(url).fitCenter().into(view);
    }
}
