/*
 * Bundles a dialog root with three tip text views and tvYes, all supplied by the caller; the class
 * only stores them and returns the root through getRoot.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of dialog_destiny_pool_remind.xml. */
public final class DialogDestinyPoolRemindBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvTip1;
    public final TextView tvTip2;
    public final TextView tvTip3;
    public final TextView tvYes;

    /**
     * Arguments are stored as given; the three tip views share a type, so only their position
     * tells them apart.
     */
    public DialogDestinyPoolRemindBinding(LinearLayout rootView, TextView tvTip1, TextView tvTip2, TextView tvTip3, TextView tvYes) {
        this.rootView = rootView;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
        this.tvTip3 = tvTip3;
        this.tvYes = tvYes;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
