/*
 * Holds one recommended-circle row (cover, select icon, pay text and title), handed in ready-found
 * through the public constructor.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/** Views of item_circle_black_recommend.xml. */
public final class CircleRecommendItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * ShapeableImageView is the Material image view whose outline, for example rounded corners,
     * comes from its shape appearance.
     */
    public final ShapeableImageView ivCover;
    public final ImageView ivSelect;
    public final TextView tvPay;
    public final TextView tvTitle;

    /**
     * Stores each argument unchanged.
     */
    public CircleRecommendItemBinding(ConstraintLayout rootView, ShapeableImageView ivCover, ImageView ivSelect, TextView tvPay, TextView tvTitle) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivSelect = ivSelect;
        this.tvPay = tvPay;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
