/*
 * Holds a LinearLayout root with a checkbox, two edit fields, an image view, a nested container
 * and three text views, all passed in by the caller. The class does no inflation or lookup, and
 * getRoot returns the root for use as content.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Views of dialog_circle_dynamic_pay_model.xml. */
public final class DynamicPayModelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CheckBox cbImage;
    public final EditText etPrice;
    public final EditText etTotal;
    public final ImageView ivOpenPay;
    public final LinearLayout llImage;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvTextImage;

    /**
     * Same-typed neighbours such as etPrice and etTotal, or tvCancel, tvConfirm and tvTextImage,
     * are told apart only by position, so the call site must keep this order.
     */
    public DynamicPayModelBinding(LinearLayout rootView, CheckBox cbImage, EditText etPrice, EditText etTotal, ImageView ivOpenPay, LinearLayout llImage, TextView tvCancel, TextView tvConfirm, TextView tvTextImage) {
        this.rootView = rootView;
        this.cbImage = cbImage;
        this.etPrice = etPrice;
        this.etTotal = etTotal;
        this.ivOpenPay = ivOpenPay;
        this.llImage = llImage;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTextImage = tvTextImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
