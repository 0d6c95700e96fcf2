/*
 * Holds one world-class list item: background image, item layout and title. The caller passes the
 * views to the public constructor, which keeps them unchecked.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of item_world_class.xml (rlItem is its root). */
public final class WorldClassItemBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView ivBg;
    public final RelativeLayout rlItem;
    public final TextView tvTitle;

    /**
     * Because rlItem is the layout's root, callers can pass the same RelativeLayout as both
     * rootView and rlItem.
     */
    public WorldClassItemBinding(RelativeLayout rootView, ImageView ivBg, RelativeLayout rlItem, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.rlItem = rlItem;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
