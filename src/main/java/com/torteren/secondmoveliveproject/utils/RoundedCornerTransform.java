/*
 * Turns a corner radius in dp into pixels each time it transforms, then rounds the bitmap's
 * corners by it. equals, hashCode and updateDiskCacheKey all depend only on radiusDp. So Glide
 * treats two transforms with the same radius as one for memory and disk caching.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * A Glide transformation that rounds an image's corners by a radius in dp.
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private final int radiusDp;

    public RoundedCornerTransform(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the system display density. For example, 8dp at density 2.75 gives round(22.0) = 22
        // px.
        int radius = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        // A radius that rounds to zero or below becomes 1 px.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.max(1, radius));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, which keeps hashCode consistent with equals.
        return 31 * RoundedCornerTransform.class.getName().hashCode() + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Separates cached results by radius: a radius of 8 adds the bytes of "rounded8" to the
        // key.
        messageDigest.update(("rounded" + radiusDp).getBytes());
    }
}
