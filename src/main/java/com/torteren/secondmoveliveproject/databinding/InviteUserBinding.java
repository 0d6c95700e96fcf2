/*
 * Keeps a ConstraintLayout root with id and phone edit fields, a close icon and cancel, confirm
 * and title text views, all passed in by the caller.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_invite_bind_user.xml. */
public final class InviteUserBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final EditText etId;
    public final EditText etPhone;
    public final ImageView ivClose;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvTitle;

    /**
     * etId and etPhone, and the three trailing TextViews, must arrive in this exact order, because
     * the compiler cannot tell same-typed arguments apart.
     */
    public InviteUserBinding(ConstraintLayout rootView, EditText etId, EditText etPhone, ImageView ivClose, TextView tvCancel, TextView tvConfirm, TextView tvTitle) {
        this.rootView = rootView;
        this.etId = etId;
        this.etPhone = etPhone;
        this.ivClose = ivClose;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrowed to ConstraintLayout so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
