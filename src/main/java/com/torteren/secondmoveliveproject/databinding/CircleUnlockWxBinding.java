/*
 * Holds a dialog's views (cancel, confirm and content texts plus a spacer), given ready-found to
 * the public constructor.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_unlock_wx.xml. */
public final class CircleUnlockWxBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvContent;
    /**
     * vSpace is androidx.legacy.widget.Space, a view that takes up room but draws nothing.
     */
    public final Space vSpace;

    public CircleUnlockWxBinding(LinearLayout rootView, TextView tvCancel, TextView tvConfirm, TextView tvContent, Space vSpace) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.vSpace = vSpace;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
