/*
 * Holds a ConstraintLayout root with an ImageFilterView avatar, a shade image, an info row and
 * four text views, all supplied by the caller; getRoot returns the root as a View.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of cssj_item_home.xml. */
public final class HomeItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageFilterView ivAvatar;
    public final ImageView ivShade;
    public final LinearLayout llInfo;
    public final TextView tvAge;
    public final TextView tvInfo;
    public final TextView tvName;
    public final TextView tvSign;

    /**
     * tvAge, tvInfo, tvName and tvSign are consecutive TextView parameters, so only their position
     * tells them apart, and a swapped call still compiles.
     */
    public HomeItemBinding(ConstraintLayout rootView, ImageFilterView ivAvatar, ImageView ivShade, LinearLayout llInfo,
            TextView tvAge, TextView tvInfo, TextView tvName, TextView tvSign) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivShade = ivShade;
        this.llInfo = llInfo;
        this.tvAge = tvAge;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
        this.tvSign = tvSign;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
