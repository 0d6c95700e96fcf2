/*
 * Binds an already inflated item view to its cover image, a create row and a delete icon. bind is
 * the only entry, and find makes every lookup mandatory, so a returned binding has no null child.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

import com.torteren.secondmoveliveproject.R;

/** Views of item_circle_authetication.xml. */
public final class ItemCircleAuthBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView ivCover;
    public final LinearLayout llCreate;
    public final ImageView ivDel;

    private ItemCircleAuthBinding(FrameLayout rootView, ImageView ivCover, LinearLayout llCreate, ImageView ivDel) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.llCreate = llCreate;
        this.ivDel = ivDel;
    }

    /** Throws like generated view binding when a view is missing. */
    public static ItemCircleAuthBinding bind(View root) {
        // Lookups go cover, create row, delete icon, so the first absent id in that order is the
        // one reported. The root must be a FrameLayout or the cast fails.
        return new ItemCircleAuthBinding((FrameLayout) root, (ImageView) find(root, R.id.iv_cover), (LinearLayout) find(root, R.id.ll_create), (ImageView) find(root, R.id.iv_del));
    }

    private static View find(View root, int id) {
        View view = root.findViewById(id);
        // The message uses getResourceName, giving the id's package:type/entry name instead of the
        // raw integer.
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
