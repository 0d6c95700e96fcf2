/*
 * Keeps a layout root with its title, content, cancel and confirm text views and a Space, all
 * handed in by the caller; no inflation or lookup happens here.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_permission_layout.xml. */
public final class DialogPermissionLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvContent;
    public final TextView tvTitle;
    public final Space vSpace;

    /**
     * Four TextView parameters follow one another, so the order tvCancel, tvConfirm, tvContent,
     * tvTitle must match at the call site; the compiler cannot catch a swap.
     */
    public DialogPermissionLayoutBinding(LinearLayout rootView, TextView tvCancel, TextView tvConfirm, TextView tvContent, TextView tvTitle, Space vSpace) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.vSpace = vSpace;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
