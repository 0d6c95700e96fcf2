/*
 * Holds the sign-in success dialog's root, its confirm text and the text where the diamond count
 * is shown; the caller supplies all three.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_sign_in_success.xml. */
public final class SignInSuccessBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvConfirm;
    public final TextView tvDiamondNumber;

    public SignInSuccessBinding(LinearLayout rootView, TextView tvConfirm, TextView tvDiamondNumber) {
        this.rootView = rootView;
        this.tvConfirm = tvConfirm;
        this.tvDiamondNumber = tvDiamondNumber;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
