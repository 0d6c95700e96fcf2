/*
 * Holds a LinearLayout root with a code row, left and right RelativeLayouts, a title and two plain
 * Views, all supplied by the caller.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of dialog_invite_share.xml. */
public final class InviteShareBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout llCode;
    public final RelativeLayout rlLeft;
    public final RelativeLayout rlRight;
    public final TextView tvTitle;
    public final View vLeft;
    public final View vRight;

    /**
     * rlLeft and rlRight, and vLeft and vRight, are same-typed pairs told apart only by position,
     * so the call site must keep this order.
     */
    public InviteShareBinding(LinearLayout rootView, LinearLayout llCode, RelativeLayout rlLeft, RelativeLayout rlRight, TextView tvTitle, View vLeft, View vRight) {
        this.rootView = rootView;
        this.llCode = llCode;
        this.rlLeft = rlLeft;
        this.rlRight = rlRight;
        this.tvTitle = tvTitle;
        this.vLeft = vLeft;
        this.vRight = vRight;
    }

    /**
     * Returning LinearLayout gives callers the concrete root type without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
