package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads network images into image views.
 */
public final class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        }
    }
}
