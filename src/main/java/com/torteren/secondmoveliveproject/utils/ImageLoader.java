package com.torteren.secondmoveliveproject.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * Loads network images (and video frames) into image views with Glide.
 */
public final class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    /** suffix is appended to the url, e.g. an image service's resize parameters. */
    public static void loadImage(String url, ImageView view, String suffix) {
        Glide.with(view).load(url + suffix).into(view);
    }

    public static void loadAvatar(String url, ImageView view) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadContentImage(String url, ImageView view) {
        Glide.with(view).load(url).centerCrop().into(view);
    }

    /** An image (or a video's first frame), cropped to the view. */
    public static void loadCover(String url, ImageView view) {
        loadCover(url, view, "");
    }

    /** The first frame of a video (url + suffix), cropped to the view. */
    public static void loadCover(String url, ImageView view, String suffix) {
        Glide.with(view).load(url + suffix).apply(RequestOptions.frameOf(0)).centerCrop().into(view);
    }

    public static void loadThumb(String url, ImageView view) {
        Glide.with(view).load(url).apply(RequestOptions.frameOf(0)).centerCrop().into(view);
    }

    /** A video's first frame, blurred: shrunk by radius, then drawn back at size. */
    public static void loadBlurCover(String url, ImageView view, int radius) {
        Glide.with(view).load(url).apply(RequestOptions.frameOf(0)).transform(new Blur(radius)).into(view);
    }

    private static final class Blur extends BitmapTransformation {
        private final int radius;

        Blur(int radius) {
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / radius), Math.max(1, toTransform.getHeight() / radius), true);
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("blur" + radius).getBytes());
        }
    }
}
