/*
 * Pairs a LinearLayout root with its title and content text views, both supplied by the caller;
 * getRoot returns the root as a plain View.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of dialog_top_permission_layout.xml. */
public final class DialogTopPermissionLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvContent;
    public final TextView tvTitle;

    /**
     * tvContent precedes tvTitle and both are TextViews, so a swap at the call site compiles
     * silently.
     */
    public DialogTopPermissionLayoutBinding(LinearLayout rootView, TextView tvContent, TextView tvTitle) {
        this.rootView = rootView;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
