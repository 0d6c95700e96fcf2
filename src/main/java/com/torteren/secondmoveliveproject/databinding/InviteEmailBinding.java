/*
 * Keeps a ConstraintLayout root with an email edit field, a close icon and confirm and title text
 * views, all handed in by the caller.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_invite_bind_email.xml. */
public final class InviteEmailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final EditText etEmail;
    public final ImageView ivClose;
    public final TextView tvConfirm;
    public final TextView tvTitle;

    public InviteEmailBinding(ConstraintLayout rootView, EditText etEmail, ImageView ivClose, TextView tvConfirm, TextView tvTitle) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.ivClose = ivClose;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    /**
     * Returning ConstraintLayout narrows the ViewBinding return type, so callers reach
     * ConstraintLayout methods without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
