/*
 * Holds the root and eight child views of an already inflated layout, among them an
 * ImageFilterView avatar and a nested llInfo container. The caller finds the views and passes them
 * to the public constructor, and getRoot returns the LinearLayout root.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_open_red_pack.xml. */
public final class DialogOpenRedPackBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageFilterView ivAvatar;
    public final ImageView ivBg;
    public final ImageView ivClose;
    public final LinearLayout llInfo;
    public final TextView tvDesc;
    public final TextView tvDetail;
    public final TextView tvOpen;
    public final TextView tvTitle;

    /**
     * Parameters map one to one onto the fields in declaration order, and nothing is checked. ivBg
     * and ivClose share the type ImageView, so a swap at the call site would still compile.
     */
    public DialogOpenRedPackBinding(LinearLayout rootView, ImageFilterView ivAvatar, ImageView ivBg, ImageView ivClose,
                                    LinearLayout llInfo, TextView tvDesc, TextView tvDetail, TextView tvOpen, TextView tvTitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.llInfo = llInfo;
        this.tvDesc = tvDesc;
        this.tvDetail = tvDetail;
        this.tvOpen = tvOpen;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
