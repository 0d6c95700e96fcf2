/*
 * Holds the short-video page's views: the video frame, the cover image and four rows (bottom, hi,
 * online, video). Its only constructor is public and takes views the caller has already found; no
 * lookup or null check happens here. It has the same shape as VideoShortItemBinding.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of fragment_short_video.xml. */
public final class ShortVideoBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout flVideo;
    public final ImageFilterView ivCover;
    public final LinearLayout llBottom;
    public final LinearLayout llHi;
    public final LinearLayout llOnline;
    public final LinearLayout llVideo;

    /**
     * The four LinearLayout parameters are positional, so their order at the call site decides
     * which field gets which row.
     */
    public ShortVideoBinding(ConstraintLayout rootView, FrameLayout flVideo, ImageFilterView ivCover, LinearLayout llBottom,
            LinearLayout llHi, LinearLayout llOnline, LinearLayout llVideo) {
        this.rootView = rootView;
        this.flVideo = flVideo;
        this.ivCover = ivCover;
        this.llBottom = llBottom;
        this.llHi = llHi;
        this.llOnline = llOnline;
        this.llVideo = llVideo;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
