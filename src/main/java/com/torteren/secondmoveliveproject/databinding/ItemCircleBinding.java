/*
 * Holds the views of one circle list item so callers reach them as fields instead of repeated
 * lookups. bind treats the given root as the ConstraintLayout and looks up each child through
 * find, which throws a NullPointerException naming the absent id rather than returning null. Once
 * bind returns, every field is therefore set, and getRoot hands back the same root.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.torteren.secondmoveliveproject.R;

/** Views of item_circle.xml. */
public final class ItemCircleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Group groupMain;
    public final TextView tvPay;
    public final LinearLayout llCreate;
    public final TextView tvTitle;
    public final ImageView ivCover;

    private ItemCircleBinding(ConstraintLayout rootView, Group groupMain, TextView tvPay, LinearLayout llCreate, TextView tvTitle, ImageView ivCover) {
        this.rootView = rootView;
        this.groupMain = groupMain;
        this.tvPay = tvPay;
        this.llCreate = llCreate;
        this.tvTitle = tvTitle;
        this.ivCover = ivCover;
    }

    /** Throws like generated view binding when a view is missing. */
    public static ItemCircleBinding bind(View root) {
        // Java evaluates the arguments left to right, so a root that is not a ConstraintLayout
        // fails the cast before any lookup. After that, the first missing child stops the call,
        // and a child of the wrong class fails its own cast.
        return new ItemCircleBinding((ConstraintLayout) root, (Group) find(root, R.id.group_main), (TextView) find(root, R.id.tv_pay), (LinearLayout) find(root, R.id.ll_create), (TextView) find(root, R.id.tv_title), (ImageView) find(root, R.id.iv_cover));
    }

    /**
     * findViewById searches the root and its descendants, so a view of the same id nested anywhere
     * below the root also counts.
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
