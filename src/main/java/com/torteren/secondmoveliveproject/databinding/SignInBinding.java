/*
 * Holds the circle sign-in dialog's root and its confirm text, supplied by the caller.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_sign_in.xml. */
public final class SignInBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvConfirm;

    public SignInBinding(LinearLayout rootView, TextView tvConfirm) {
        this.rootView = rootView;
        this.tvConfirm = tvConfirm;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
