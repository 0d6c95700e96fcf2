/*
 * Holds the pay-mode dialog's three choice rows (forever, month, year), its cancel text and its
 * title. The caller finds each view and passes it to the public constructor, which stores them
 * unchecked.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_pay_model.xml. */
public final class PayModelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout llForever;
    public final LinearLayout llMonth;
    public final LinearLayout llYear;
    public final TextView tvCancel;
    public final TextView tvTitle;

    /**
     * Arguments are positional and several share a type, so swapping llMonth and llYear would
     * compile silently.
     */
    public PayModelBinding(LinearLayout rootView, LinearLayout llForever, LinearLayout llMonth, LinearLayout llYear, TextView tvCancel, TextView tvTitle) {
        this.rootView = rootView;
        this.llForever = llForever;
        this.llMonth = llMonth;
        this.llYear = llYear;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
