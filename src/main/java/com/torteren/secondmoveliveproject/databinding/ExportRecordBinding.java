/*
 * Keeps a ConstraintLayout root with a close icon, two time rows with their text views, and a
 * confirm view and a title view, all supplied by the caller.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_invite_export_record.xml. */
public final class ExportRecordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivClose;
    public final LinearLayout llEndTime;
    public final LinearLayout llStartTime;
    public final TextView tvConfirm;
    public final TextView tvEndTime;
    public final TextView tvStartTime;
    public final TextView tvTitle;

    /**
     * llEndTime precedes llStartTime, and tvEndTime precedes tvStartTime, so arguments must follow
     * this end-before-start order rather than start-then-end.
     */
    public ExportRecordBinding(ConstraintLayout rootView, ImageView ivClose, LinearLayout llEndTime, LinearLayout llStartTime, TextView tvConfirm, TextView tvEndTime, TextView tvStartTime, TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llEndTime = llEndTime;
        this.llStartTime = llStartTime;
        this.tvConfirm = tvConfirm;
        this.tvEndTime = tvEndTime;
        this.tvStartTime = tvStartTime;
        this.tvTitle = tvTitle;
    }

    /**
     * The covariant return gives callers the ConstraintLayout type without a cast, while the
     * ViewBinding contract still sees a View.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
